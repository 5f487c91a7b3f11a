/*
 * Marks input as valid only when its length equals maxLength exactly, so with maxLength 11 a
 * 10-character entry reports false. While clearing is enabled, it shows or hides the clear icon
 * depending on whether the text is empty.
 */
package com.ixrivex.common_data.view;

import android.text.Editable;
import android.view.View;

/**
 * 判断输入手机号码 是否合法，并切换清除按钮显示
 */
class ExactLengthWatcher extends InputBoxView.EmptyTextWatcher {
    final InputBoxView inputBoxView;

    ExactLengthWatcher(InputBoxView inputBoxView) {
        inputBoxView.super();
        this.inputBoxView = inputBoxView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.inputBoxView.inputListener != null) {
            boolean valid = s.length() == this.inputBoxView.maxLength;
            this.inputBoxView.inputListener.onInputChanged(valid, s.toString());
        }

        // When clearing is disabled, this watcher leaves the icon untouched.
        if (this.inputBoxView.clearEnabled) {
            if (s.length() > 0) {
                this.inputBoxView.clearIcon.setVisibility(View.VISIBLE);
            } else {
                this.inputBoxView.clearIcon.setVisibility(View.GONE);
            }
        }

    }
}
