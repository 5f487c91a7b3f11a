/*
 * Icon-and-title row built from the layout returned by getLayoutId, with no badge or dividers. The
 * constructor reads item4_icon and item4_title, finds the two child views, applies the icon when
 * given and sets the title; setIcon and setTitle can replace them later.
 */
package com.ixrivex.common_data.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;

/**
 * 一般固定样式的代替
 */
public class Item4View extends BaseView {

    private final int iconResId;
    private final String title;
    private ImageView iconView;
    private final TextView titleView;

    public Item4View(@NonNull Context context) {
        this(context, null);
    }

    public Item4View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Item4View);
        iconResId = array.getResourceId(R.styleable.Item4View_item4_icon, 0);
        title = array.getString(R.styleable.Item4View_item4_title);
        array.recycle();

        iconView = (ImageView) findView(R.id.iv_item_icon);
        titleView = (TextView) findView(R.id.tv_item_title);

        // A missing icon id is only logged; the image view keeps the layout's default image and
        // stays visible.
        if (iconResId != 0) {
            setIcon(iconResId);
        } else {
            LogUtils.info("BaseView", "Item4View: itemIconId 0");
        }

        // A missing title attribute passes null here, which leaves the title showing empty text.
        setTitle(title);
    }

    /**
     * 获取布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_item_4;
    }

    /**
     * 获取标题文字
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 设置图标
     */
    public void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * 设置title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

}
