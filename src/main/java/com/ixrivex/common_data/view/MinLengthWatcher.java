/*
 * SMS code watcher that tells the InputListener whether the code length is acceptable.
 */
package com.ixrivex.common_data.view;

import android.text.Editable;

class MinLengthWatcher extends InputBoxView1.EmptyTextWatcher {
  final InputBoxView1 inputView;

  MinLengthWatcher(InputBoxView1 inputView) {
    inputView.super();
    this.inputView = inputView;
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (inputView.inputListener != null) {
      // With the SMS cap of 6, lengths 4, 5 and 6 count as valid.
      boolean valid = s.length() >= 4 && s.length() <= inputView.maxLength;
      inputView.inputListener.onInputChanged(valid, s.toString());
    }
  }
}
