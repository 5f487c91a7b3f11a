/*
 * TextView that reports every setSelected call to one optional listener after the new state is
 * applied, even when the state did not change.
 */
package com.sysavia.common_lib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 选中状态变化时回调监听的 TextView.
 */
public class MTextView extends AppCompatTextView {


    private OnSelectedListener listener;

    public MTextView(@NonNull Context context) {
        this(context, null);
    }

    public MTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (listener != null) {
            listener.onSelectedChanged(this, selected);
        }
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops notifications.
     */
    public void setViewListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onSelectedChanged(MTextView mTextView, boolean selected);
    }

}
