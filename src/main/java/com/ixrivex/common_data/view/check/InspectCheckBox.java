package com.ixrivex.common_data.view.check;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * CheckBox whose click first asks its listener whether the change is allowed; a refused click
 * leaves the state as it was. setCheckedEx sets the state from code without asking.
 */
public class InspectCheckBox extends AppCompatCheckBox {

    private OnClickCheckListener onClickCheckListener;

    public InspectCheckBox(@NonNull Context context) {
        this(context, null);
    }

    public InspectCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickCheckListener(OnClickCheckListener onClickCheckListener) {
        this.onClickCheckListener = onClickCheckListener;
    }

    public void setCheckedEx(boolean checked) {
        super.setChecked(checked);
    }

    @Override
    public void toggle() {
        if (onClickCheckListener == null) {
            super.toggle();
            return;
        }
        if (!onClickCheckListener.isCheckAllowed()) {
            return;
        }
        super.toggle();
        onClickCheckListener.onClickCheck(this);
    }

    public interface OnClickCheckListener {
        void onClickCheck(CheckBox buttonView);

        boolean isCheckAllowed();
    }
}
