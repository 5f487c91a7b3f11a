/*
 * Updates the count label to "length/maxLength" after each edit. In the 18-character mode, 5
 * characters show "5/18".
 */
package com.ixrivex.common_data.view;

import android.text.Editable;

/**
 * 显示已输入字数
 */
class TextLimitWatcher extends InputBoxView.EmptyTextWatcher {
    final InputBoxView inputBoxView;

    TextLimitWatcher(InputBoxView inputBoxView) {
        inputBoxView.super();
        this.inputBoxView = inputBoxView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.inputBoxView.limitText.setText(String.format("%s/%s", s.length(), this.inputBoxView.maxLength));
    }
}
