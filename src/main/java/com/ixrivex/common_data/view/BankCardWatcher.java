/*
 * Starts a bank card lookup on every edit once the input has 16 or more characters, so lengths 16
 * to 19 each start a new lookup whose result reaches the limit label through
 * BankCardLookupCallback.
 */
package com.ixrivex.common_data.view;

import android.text.Editable;

import com.ixrivex.common_data.utils.BankCardUtils;

class BankCardWatcher extends InputBoxView1.EmptyTextWatcher {
  final InputBoxView1 inputView;

  BankCardWatcher(InputBoxView1 inputView) {
    inputView.super();
    this.inputView = inputView;
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (s.length() >= 16) {
      BankCardUtils.validateCard(inputView.editText.getText().toString(),
          new BankCardLookupCallback(this));
    }
  }
}
