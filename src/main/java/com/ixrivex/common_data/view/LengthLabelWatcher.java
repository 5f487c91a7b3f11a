/*
 * Updates the limit label to length/maxLength after each edit in limited text mode; 12 characters
 * with maxLength 50 shows 12/50.
 */
package com.ixrivex.common_data.view;

import android.text.Editable;

class LengthLabelWatcher extends InputBoxView1.EmptyTextWatcher {
  final InputBoxView1 inputView;

  LengthLabelWatcher(InputBoxView1 inputView) {
    inputView.super();
    this.inputView = inputView;
  }

  @Override
  public void afterTextChanged(Editable editable) {
    inputView.limitText.setText(String.format("%s/%s", editable.length(), inputView.maxLength));
  }
}
