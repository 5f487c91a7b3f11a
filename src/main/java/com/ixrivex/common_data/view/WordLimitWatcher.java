/*
 * Shows the typed length against maxLength in the count label after every change. For example,
 * with maxLength 20 it shows "0/20" once the text is cleared.
 */
package com.ixrivex.common_data.view;

import android.text.Editable;

/**
 * 显示已输入字数
 */
class WordLimitWatcher extends InputBoxView.EmptyTextWatcher {
    final InputBoxView inputBoxView;

    WordLimitWatcher(InputBoxView inputBoxView) {
        inputBoxView.super();
        this.inputBoxView = inputBoxView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.inputBoxView.limitText.setText(String.format("%s/%s", s.length(), this.inputBoxView.maxLength));
    }
}
