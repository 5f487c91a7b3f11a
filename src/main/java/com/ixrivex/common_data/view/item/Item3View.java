/*
 * Simpler row with an icon, a title and a count badge, built from the layout returned by
 * getLayoutId. The constructor reads item3_icon and item3_title, looks up the three child views,
 * applies the icon only when one is given, sets the title and starts with the badge hidden. The
 * setters can change each part later.
 */
package com.ixrivex.common_data.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;

/**
 * 一般固定样式的代替
 */
public class Item3View extends BaseView {

    private final int iconResId;
    /**
     * 0 无 1上 2 下 3 都有
     */
    private int lineState;
    private final String title;
    private ImageView iconView;
    private final TextView titleView;
    private TextView redPointView;

    public Item3View(@NonNull Context context) {
        this(context, null);
    }

    public Item3View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Item3View);
        iconResId = array.getResourceId(R.styleable.Item3View_item3_icon, 0);
        title = array.getString(R.styleable.Item3View_item3_title);
        array.recycle();
        iconView = (ImageView) findView(R.id.iv_item_3_icon);
        titleView = (TextView) findView(R.id.tv_item_3_title);
        redPointView = (TextView) findView(R.id.tv_item_3_red_point);

        // Without an icon attribute the image view keeps the layout's default image and stays
        // visible.
        if (iconResId != 0) {
            setIcon(iconResId);
        }
        setTitle(title);
        setShowRedCount(0);
    }

    /**
     * 获取布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_item_3;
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
     * 设置红点
     */
    public void setShowRedCount(int redCount) {
        // Zero or negative hides the badge; counts above 99 are capped, e.g. 150 shows 99+ while 7
        // shows 7.
        if (redCount > 0) {
            redPointView.setText(redCount > 99 ? "99+" : "" + redCount);
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

}
