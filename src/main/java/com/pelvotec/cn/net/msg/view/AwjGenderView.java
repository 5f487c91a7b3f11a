/*
 * A gender toggle view that gives its checkbox (from the view_awj_item_gender layout) a background
 * from the GenderView styled attribute, and checks it either by comparing a value with the
 * configured male sex or by matching an age against a setting.
 */
package com.pelvotec.cn.net.msg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.DataCenter;
import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;

public class AwjGenderView extends BaseView {

    private final CheckBox checkBox;

    public AwjGenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the GenderView attributes supplies the drawable, and selector_awj_gender_bg
        // is used when that attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GenderView);
        //背景
        int bgDrawableId = a.getResourceId(0, com.pelvotec.cn.R.drawable.selector_awj_gender_bg);
        a.recycle();

        checkBox = (CheckBox) findView(com.pelvotec.cn.R.id.cb_gender);
        // A resolved id of 0 leaves the checkbox background from the layout untouched.
        if (bgDrawableId != 0) {
            checkBox.setBackgroundResource(bgDrawableId);
        }
    }

    public void setText(String text) {
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_awj_item_gender;
    }



    public void setCheckValue(int value, int cost) {
        setCheckForValue(value, String.valueOf(cost));
    }

    /**
     * The box is checked only when value equals DataCenter's male sex; with a male sex of 1, value
     * 1 checks and 2 unchecks.
     */
    public void setCheckForValue(int value, String cost) {
        checkBox.setChecked(value == DataCenter.getConfig().getMaleSex());
    }

    public void setCheck(boolean check) {
        checkBox.setChecked(check);
    }


    public void setCheckParse(int age) {
        setCheck(DataCenter.getSetting().matches(age));
    }
}
