/*
 * Reports input as valid when its length is between 4 and maxLength. In code mode maxLength is 6,
 * so "123" is false and "1234" is true.
 */
package com.ixrivex.common_data.view;

import android.text.Editable;

/**
 * 判断输入验证码 是否合法
 */
class InputValidWatcher extends InputBoxView.EmptyTextWatcher {
    final InputBoxView inputBoxView;

    InputValidWatcher(InputBoxView inputBoxView) {
        inputBoxView.super();
        this.inputBoxView = inputBoxView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.inputBoxView.inputListener != null) {
            boolean valid = s.length() >= 4 && s.length() <= this.inputBoxView.maxLength;
            this.inputBoxView.inputListener.onInputChanged(valid, s.toString());
        }
    }
}
