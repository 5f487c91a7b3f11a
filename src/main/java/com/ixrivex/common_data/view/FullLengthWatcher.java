/*
 * Phone-prefix watcher that reports to the InputListener whether the number is complete and shows
 * the clear icon for non-empty text.
 */
package com.ixrivex.common_data.view;

import android.text.Editable;
import android.view.View;

class FullLengthWatcher extends InputBoxView1.EmptyTextWatcher {
  final InputBoxView1 inputView;

  FullLengthWatcher(InputBoxView1 inputView) {
    inputView.super();
    this.inputView = inputView;
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (inputView.inputListener != null) {
      // Valid only at exactly maxLength: with the phone cap of 11, ten digits report false.
      boolean valid = s.length() == inputView.maxLength;
      inputView.inputListener.onInputChanged(valid, s.toString());
    }
    // When showClear is false, the icon's visibility is left as it is.
    if (!inputView.showClear) {
      return;
    }
    if (s.length() > 0) inputView.clearIcon.setVisibility(View.VISIBLE);
    else inputView.clearIcon.setVisibility(View.GONE);
  }
}
