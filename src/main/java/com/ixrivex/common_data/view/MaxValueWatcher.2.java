package com.ixrivex.common_data.view;

import android.text.Editable;

/**
 * Clamps to maxValue: with 500, typing 789 becomes 500. Empty text is skipped.
 */
class MaxValueWatcher extends InputBoxView1.EmptyTextWatcher {
  final InputBoxView1 inputView;

  MaxValueWatcher(InputBoxView1 inputView) {
    inputView.super();
    this.inputView = inputView;
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (s.length() == 0) return;
    if (Integer.valueOf(s.toString()) > inputView.maxValue) {
      int markTemp = inputView.maxValue;
      inputView.editText.setText(String.valueOf(markTemp));

    }
  }
}
