/*
 * Wraps a CheckBox found by id in view_item_checkbox_1 and exposes its check listener, its text
 * and the CheckBox itself.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;

public class MCheckbox extends BaseView {
    private CheckBox checkBox;
    public MCheckbox(@NonNull Context context) {
        this(context, null);

    }

    public MCheckbox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        checkBox = (CheckBox) findView(R.id.checkbox);
        // Placeholder text shown until setText gets a non-empty value.
        checkBox.setText("----");
    }

    public CheckBox getCheckBox(){
        return checkBox;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_checkbox_1;
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener){
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setText(String text){
        // Null or empty text is ignored, so the placeholder or the previous text stays visible.
        if (TextUtils.isEmpty(text))return;
        checkBox.setText(text);
    }
}
