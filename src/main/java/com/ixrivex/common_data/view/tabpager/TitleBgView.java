/*
 * Custom view that shows a title over a background drawable, reading both from the TitleAdvView
 * attributes when inflated and applying them through setTitleAndIcon. The drawable is set as the
 * title view's own background, so forwarding setSelected to the title lets a selector background
 * and a stateful text color change together.
 */
package com.ixrivex.common_data.view.tabpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;

/**
 * Description:带背景图片的View
 */

public class TitleBgView extends BaseView {
    private TextView titleView;
    private String title;
    private int iconRes;

    public TitleBgView(@NonNull Context context) {
        this(context, null);
    }

    public TitleBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleAdvView);
        title = typedArray.getString(R.styleable.TitleAdvView_adv_title);
        iconRes = typedArray.getResourceId(R.styleable.TitleAdvView_adv_icon, 0);
        typedArray.recycle();
        titleView = (TextView) findView(R.id.tv_title);
        setTitleAndIcon(title, iconRes);
    }

    /**
     * With iconRes 0, as setText passes, the existing background and stored iconRes are kept; for
     * example setText("A") replaces only the text.
     */
    public void setTitleAndIcon(String title, @DrawableRes int iconRes) {
        this.title = title;
        if (iconRes != 0) {
            this.iconRes = iconRes;
            titleView.setBackgroundResource(iconRes);
        }
        titleView.setText(isEmptyText(title) ? "" : title);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        titleView.setSelected(selected);
    }

    public void setText(String text) {
        setTitleAndIcon(text, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_title_bg;
    }

    public void setTitleColorRes(@ColorRes int colorRes) {
        // Stateful color lists are passed whole so the text color tracks selection; plain colors
        // go through getColorValue.
        ColorStateList colorStateList = getResources().getColorStateList(colorRes);
        if (colorStateList.isStateful()) {
            titleView.setTextColor(colorStateList);
        } else {
            titleView.setTextColor(getColorValue(colorRes));
        }
    }
}
