/*
 * After each edit, writes the current length over maxLength into the count label. With 3
 * characters and maxLength 20 it shows "3/20".
 */
package com.ixrivex.common_data.view;

import android.text.Editable;

/**
 * 显示已输入字数
 */
class CountLimitWatcher extends InputBoxView.EmptyTextWatcher {

    final InputBoxView inputBoxView;

    CountLimitWatcher(InputBoxView inputBoxView) {
        inputBoxView.super();
        this.inputBoxView = inputBoxView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.inputBoxView.limitText.setText(String.format("%s/%s", s.length(), this.inputBoxView.maxLength));
    }
}
