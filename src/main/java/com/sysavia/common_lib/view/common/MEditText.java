package com.sysavia.common_lib.view.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a range selection that stays inside the text.
 */
public class MEditText extends AppCompatEditText {

    public MEditText(Context context) {
        super(context);
    }

    public MEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Selects from..to, both clamped to the text length.
     */
    public void setSelectionRange(int from, int to) {
        int length = length();
        setSelection(Math.max(0, Math.min(from, length)), Math.max(0, Math.min(to, length)));
    }
}
