/*
 * Shows one gender option as a checkbox styled with the gender_background drawable, which defaults
 * to selector_gender_bg. Callers set its text and its checked state directly, by comparing a value
 * with CommonConfig's male sex value, or through the provider's hasFeature check.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;

public class GenderView extends BaseView {
    private final CheckBox checkBox;
    public GenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GenderView);

        int mBgRes = typedArray.getResourceId(R.styleable.GenderView_gender_background, R.drawable.selector_gender_bg);
        typedArray.recycle();
        checkBox = (CheckBox) findView(R.id.cb_gender);

        // A zero id skips the call and keeps the layout's own background.
        if (mBgRes != 0) {
            // 用图片资源去作为复选框
            checkBox.setBackgroundResource(mBgRes);
        }
    }

    /**
     * The int is shown as the checkbox text; for example, value 2 displays "2".
     */
    public void setCheckedByValue(int selectedValue, int value) {
        bindOption(selectedValue, String.valueOf(value));
    }

    public void bindOption(int selectedValue, String text) {
        checkBox.setText(text);
        // The checked state depends only on selectedValue equalling CommonConfig's male sex value.
        // The text plays no part.
        checkBox.setChecked(selectedValue == CommonConfig.getInstance().getMaleSex());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_gender;
    }

    public void setCheck(boolean isChecked){
        checkBox.setChecked(isChecked);
    }

    /**
     * The box is checked exactly when the provider's hasFeature reports true for xb.
     */
    public void setCheckParse(int xb){
        boolean check = CommonConfig.getProvider().hasFeature(xb);
        setCheck(check);
    }


    public void setText(String text){
        checkBox.setText(text);
    }
}
