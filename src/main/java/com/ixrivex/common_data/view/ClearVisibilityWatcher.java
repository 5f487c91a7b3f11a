/*
 * Reports to the view's InputListener whether the text is non-empty and no longer than maxLength.
 * It shows the clear icon only while there is text, clearing is enabled and the count label is
 * hidden.
 */
package com.ixrivex.common_data.view;

import android.text.Editable;
import android.view.View;

/**
 * 判断输入是否合法，并切换清除按钮显示
 */
class ClearVisibilityWatcher extends InputBoxView.EmptyTextWatcher {
    final InputBoxView inputBoxView;

    ClearVisibilityWatcher(InputBoxView inputBoxView) {
        inputBoxView.super();
        this.inputBoxView = inputBoxView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.inputBoxView.inputListener != null) {
            boolean valid = s.length() > 0 && s.length() <= this.inputBoxView.maxLength;
            InputBoxView.InputListener listener = this.inputBoxView.inputListener;
            String text = s.toString();
            listener.onInputChanged(valid, text);
        }

        // If there is text but the count label is visible, the icon keeps whatever state it had.
        // For example, "ab" with limitText VISIBLE changes nothing here.
        if (s.length() > 0 && this.inputBoxView.clearEnabled) {
            if(this.inputBoxView.limitText.getVisibility() != View.VISIBLE){
                this.inputBoxView.clearIcon.setVisibility(View.VISIBLE);
            }
        } else {
            this.inputBoxView.clearIcon.setVisibility(View.GONE);
        }

    }
}
