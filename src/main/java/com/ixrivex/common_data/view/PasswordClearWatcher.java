/*
 * Password mode watcher that reports length validity to the InputListener and only ever hides the
 * clear icon.
 */
package com.ixrivex.common_data.view;

import android.text.Editable;
import android.view.View;

class PasswordClearWatcher extends InputBoxView1.EmptyTextWatcher {
  final InputBoxView1 inputView;

  PasswordClearWatcher(InputBoxView1 inputView) {
    inputView.super();
    this.inputView = inputView;
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (inputView.inputListener != null) {
      boolean valid = s.length() > inputView.minLengthLimit && s.length() <= inputView.maxLength;
      inputView.inputListener.onInputChanged(valid, s.toString());
    }
    // Non-empty text hides the icon only while the limit label is not GONE; empty text always
    // hides it.
    if (s.length() > 0) {
      if (inputView.limitText.getVisibility() != View.GONE) {
        inputView.clearIcon.setVisibility(View.GONE);
      }
    } else {
      inputView.clearIcon.setVisibility(View.GONE);
    }
  }
}
