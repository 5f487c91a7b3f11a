/*
 * Runs the same check as the clear-visibility watcher. The listener gets true for 1 to maxLength
 * characters, and the clear icon is shown for non-empty text only while clearing is enabled and
 * the count label is hidden.
 */
package com.ixrivex.common_data.view;

import android.text.Editable;
import android.view.View;

/**
 * 判断输入数字或者文字 是否合法
 */
class InputStateWatcher extends InputBoxView.EmptyTextWatcher {
    final InputBoxView inputBoxView;

    InputStateWatcher(InputBoxView inputBoxView) {
        // EmptyTextWatcher is an inner class, so its constructor needs the owning view as the
        // enclosing instance.
        inputBoxView.super();
        this.inputBoxView = inputBoxView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.inputBoxView.inputListener != null) {
            boolean valid = s.length() > 0 && s.length() <= this.inputBoxView.maxLength;
            this.inputBoxView.inputListener.onInputChanged(valid, s.toString());
        }

        if (s.length() > 0 && this.inputBoxView.clearEnabled) {
            if(this.inputBoxView.limitText.getVisibility() != View.VISIBLE){
                this.inputBoxView.clearIcon.setVisibility(View.VISIBLE);
            }
        } else {
            this.inputBoxView.clearIcon.setVisibility(View.GONE);
        }

    }
}
