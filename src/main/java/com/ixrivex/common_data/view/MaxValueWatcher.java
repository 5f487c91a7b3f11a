/*
 * Caps numeric input at maxValue. With maxValue 250, typing "300" replaces the text with "250";
 * this watcher then runs again and stops, because 250 is not greater than the maximum.
 */
package com.ixrivex.common_data.view;

import android.text.Editable;

/**
 * 输入值超过最大值时改为最大值
 */
class MaxValueWatcher extends InputBoxView.EmptyTextWatcher {
    final InputBoxView inputBoxView;

    MaxValueWatcher(InputBoxView inputBoxView) {
        inputBoxView.super();
        this.inputBoxView = inputBoxView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is skipped, so parsing never sees an empty string.
        if (s.length() == 0) {
            return;
        }
        int value = Integer.valueOf(s.toString());
        if (value > this.inputBoxView.maxValue) {
            this.inputBoxView.editText.setText(String.valueOf(this.inputBoxView.maxValue));
        }
    }
}
