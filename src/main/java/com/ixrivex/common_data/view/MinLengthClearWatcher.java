package com.ixrivex.common_data.view;

import android.text.Editable;
import android.view.View;

/**
 * Limited text mode watcher that reports to the InputListener whether the length is in range, and
 * shows the clear icon only for non-empty text while the count label is hidden.
 */
class MinLengthClearWatcher extends InputBoxView1.EmptyTextWatcher {
  final InputBoxView1 inputView;

  MinLengthClearWatcher(InputBoxView1 inputView) {
    inputView.super();
    this.inputView = inputView;
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (inputView.inputListener != null) {
      // With minLengthLimit 0 and maxLength 30, any length from 1 to 30 passes and an empty box
      // fails.
      boolean valid = s.length() > inputView.minLengthLimit && s.length() <= inputView.maxLength;
      inputView.inputListener.onInputChanged(valid, s.toString());
    }
    if (s.length() > 0 && inputView.showClear) {
      if (inputView.limitText.getVisibility() != View.VISIBLE) {
        inputView.clearIcon.setVisibility(View.VISIBLE);
      }
    } else {
      inputView.clearIcon.setVisibility(View.GONE);
    }
  }
}
