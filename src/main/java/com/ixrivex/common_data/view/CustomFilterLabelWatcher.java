/*
 * Writes length/maxLength into the limit label after each edit in custom filter mode; 3 characters
 * with the default maxLength of 20 shows 3/20.
 */
package com.ixrivex.common_data.view;

import android.text.Editable;

class CustomFilterLabelWatcher extends InputBoxView1.EmptyTextWatcher {
  final InputBoxView1 inputView;

  CustomFilterLabelWatcher(InputBoxView1 inputView) {
    inputView.super();
    this.inputView = inputView;
  }

  @Override
  public void afterTextChanged(Editable s) {
    inputView.limitText.setText(String.format("%s/%s", s.length(), inputView.maxLength));
  }
}
