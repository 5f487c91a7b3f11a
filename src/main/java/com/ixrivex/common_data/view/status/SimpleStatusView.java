/*
 * Wraps the CheckBox found in its layout and swaps its label between a checked and an unchecked
 * text whenever its state changes. The constructor reads the texts, initial state, background,
 * text color and padding from XML attributes. It installs the internal change handler, then calls
 * setTexts to show the starting text and state. An outside listener set with setCheckedListener is
 * called after the label is updated. setClickable and isClickable act on the CheckBox rather than
 * on this container.
 */
package com.ixrivex.common_data.view.status;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;

/**
 * 根据 状态改变 显示 文字和颜色
 */
public class SimpleStatusView extends BaseView {

    /**
     * Called from onCheckChanged after the text swap; null means no outside callback.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private String checkedText;
    private String uncheckedText;
    private final CheckBox checkBox;
    /**
     * The state that setTexts restores on every call, discarding any check made by the user.
     */
    private final boolean defaultChecked;
    private final boolean changeDefaultPadding;

    public SimpleStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleStatusView);
        checkedText = typedArray.getString(R.styleable.SimpleStatusView_status_checked_text);
        uncheckedText = typedArray.getString(R.styleable.SimpleStatusView_status_uncheck_text);
        defaultChecked = typedArray.getBoolean(R.styleable.SimpleStatusView_status_default_check, false);

        int btnBackgroundRes = typedArray.getResourceId(R.styleable.SimpleStatusView_status_background_button, 0);
        int textColorMapRes = typedArray.getResourceId(R.styleable.SimpleStatusView_status_text_color_state, 0);
        changeDefaultPadding = typedArray.getBoolean(R.styleable.SimpleStatusView_status_change_default_padding, false);

        typedArray.recycle();//资源回收

        checkBox = (CheckBox) findView(R.id.checkbox);
        // Installed before setTexts, so the setChecked call there already updates the label.
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> onCheckChanged(compoundButton, isChecked));

        if (btnBackgroundRes != 0) {
            setBgRes(btnBackgroundRes);
        }
        if (textColorMapRes != 0) {
            setTextColor(textColorMapRes);
        }
        if (changeDefaultPadding) {
            // 8 dp left and right, 5 dp top and bottom.
            checkBox.setPadding(CommonUtils.dpToPxInt(8), CommonUtils.dpToPxInt(5), CommonUtils.dpToPxInt(8), CommonUtils.dpToPxInt(5));
        }
        setTexts(checkedText, uncheckedText);
    }

    private void onCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        compoundButton.setText(isChecked ? checkedText : uncheckedText);
        if (checkedChangeListener != null) checkedChangeListener.onCheckedChanged(compoundButton, isChecked);
    }

    public void check(){
        checkBox.setChecked(true);
    }

    public void applyChecked(boolean isChecked){
        checkBox.setChecked(isChecked);
    }

    public void setTexts(String checkedText, String uncheckedText) {
        // Set directly because setChecked calls the listener only when the state actually changes;
        // if the state already equals defaultChecked, the label would otherwise keep the old text.
        checkBox.setText(defaultChecked ? checkedText : uncheckedText);
        this.checkedText = checkedText;
        this.uncheckedText = uncheckedText;
        // If this changes the state, onCheckChanged runs now and shows the new text pair.
        checkBox.setChecked(defaultChecked);
    }

    /**
     * True when either text is null or empty, for example when its XML attribute was omitted.
     */
    public boolean hasEmptyText() {
        return TextUtils.isEmpty(checkedText) || TextUtils.isEmpty(uncheckedText);
    }

    public void uncheck(){
        checkBox.setChecked(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_checkbox;
    }

    @Override
    public boolean isClickable() {
        return checkBox.isClickable();
    }


    public void setBgRes(@DrawableRes int imgRes) {
        checkBox.setBackgroundResource(imgRes);
    }

    public void setChecked(boolean newCheck) {
        checkBox.setChecked(newCheck);
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    /**
     * Sets view's clickable status.
     *
     * @param clickable status to set
     */
    @Override
    public void setClickable(boolean clickable) {
        checkBox.setClickable(clickable);
    }

    /**
     * A stateful list lets the text color follow the CheckBox state, while a plain color resource
     * is applied as one color. A missing resource only prints the stack trace and leaves the color
     * unchanged.
     */
    public void setTextColor(@ColorRes int colorMap){
        ColorStateList colorList;
        try {
            colorList = getResources().getColorStateList(colorMap);
            if (colorList.isStateful()) {
                checkBox.setTextColor(colorList);
            } else {
                checkBox.setTextColor(getResources().getColor(colorMap));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    public CheckBox getCheckBox() {
        return checkBox;
    }
}
