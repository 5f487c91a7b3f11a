/*
 * Custom view showing a title, an icon and a hint view, configured from the TitleAdvView
 * attributes when inflated from XML and changed later through setTitleAndIcon and the color and
 * hint setters. The constructor reads the attributes, recycles the TypedArray, looks up the three
 * child views, then applies color, text size, title and icon in that order. Selection is forwarded
 * to the title and icon so their selector drawables and colors can follow it.
 */
package com.ixrivex.common_data.view.tabpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;

/**
 * Description:带图片的View
 */

public class TitleAdvView4 extends BaseView {
    private TextView titleView;
    private ImageView iconView;
    private TextView hintView;
    private String title;
    private int iconRes;
    private int titleColorRes;
    int textSize;

    public TitleAdvView4(@NonNull Context context) {
        this(context, null);
    }

    public TitleAdvView4(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleAdvView);
        title = typedArray.getString(R.styleable.TitleAdvView_adv_title);
        textSize = typedArray.getInteger(R.styleable.MLoopView_awv_textsize, 0);
        // The pixel size read here is the one used below; 0 means the attribute was absent, so the
        // layout's own text size is kept.
        textSize = typedArray.getDimensionPixelSize(R.styleable.TitleAdvView_adv_title_textsize, 0);
        iconRes = typedArray.getResourceId(R.styleable.TitleAdvView_adv_icon, 0);
        titleColorRes = typedArray.getResourceId(R.styleable.TitleAdvView_adv_title_textColor, 0);
        typedArray.recycle();
        hintView = (TextView) findView(R.id.tv_hind);
        iconView = (ImageView) findView(R.id.iv_icon);
        titleView = (TextView) findView(R.id.tv_title);


        if (titleColorRes != 0) {
            titleView.setTextColor(getColorValue(titleColorRes));
        }
        if (textSize != 0) {
            // COMPLEX_UNIT_PX keeps the already converted pixel value from being scaled again as
            // sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        setTitleAndIcon(title, iconRes);
    }

    /**
     * 只设置背景标识
     */
    public void setBackgroundSignRes(@DrawableRes int iconRes) {
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
    }

    /**
     * An iconRes of 0 leaves the current icon and stored iconRes untouched, so setText changes
     * only the title; a title that isEmptyText rejects is shown as an empty string.
     */
    public void setTitleAndIcon(String title, @DrawableRes int iconRes) {
        this.title = title;
        if (iconRes != 0) {
            this.iconRes = iconRes;
            iconView.setImageResource(iconRes);
        }
        titleView.setText(isEmptyText(title) ? "" : title);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        titleView.setSelected(selected);
        iconView.setSelected(selected);
    }

    public void setText(String text) {
        setTitleAndIcon(text, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_title_adv4;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden hint takes no space in the layout.
     */
    public void setTv_hind(boolean visible) {
        if (visible) {
            hintView.setVisibility(VISIBLE);
        } else {
            hintView.setVisibility(GONE);
        }
    }


    public void setTitleColorRes(@ColorRes int colorRes) {
        // A stateful ColorStateList, such as a selector, is applied whole so the title color can
        // follow setSelected; otherwise the single color is resolved through getColorValue.
        ColorStateList colorStateList = getResources().getColorStateList(colorRes);
        if (colorStateList.isStateful()) {
            titleView.setTextColor(colorStateList);
        } else {
            titleView.setTextColor(getColorValue(colorRes));
        }
    }
}
