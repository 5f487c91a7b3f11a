/*
 * Keeps the limit label at current length over maxLength in card mode; for example, 5 characters
 * with the card cap of 18 shows 5/18.
 */
package com.ixrivex.common_data.view;

import android.text.Editable;

class CountLabelWatcher extends InputBoxView1.EmptyTextWatcher {
  final InputBoxView1 inputView;

  CountLabelWatcher(InputBoxView1 inputView) {
    inputView.super();
    this.inputView = inputView;
  }

  @Override
  public void afterTextChanged(Editable s) {
    inputView.limitText.setText(String.format("%s/%s", s.length(), inputView.maxLength));
  }
}
