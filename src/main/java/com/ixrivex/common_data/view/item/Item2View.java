/*
 * Settings-style row built from the layout returned by getLayoutId: an icon, title, hint, time,
 * message-count badge and red dot. The constructor reads the item2_* attributes, looks up the
 * child views by id, inflates the top and/or bottom divider stubs for the line mode, then applies
 * the icon, title, hint colour, a hidden count badge and a background colour. After construction
 * the public setters change each part, and the getters hand out the child views for direct
 * changes.
 */
package com.ixrivex.common_data.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.chat.ease.EaseImageView;

/**
 * 一般固定样式的代替
 */
public class Item2View extends BaseView implements Cloneable {

    /**
     * Values of the item2_line_mode attribute; any other value, including the default 0, inflates
     * no divider.
     */
    public static final int LINE_MODE_TOP = 1;
    public static final int LINE_MODE_BOTTOM = 2;
    public static final int LINE_MODE_BOTH = 3;

    private final int iconResId;
    private final int lineMode;
    private final View parentView;

    /**
     * 0 无 1上 2 下 3 都有
     */
    private int lineState;
    private final String title;
    private final String hint;
    private final EaseImageView iconView;
    private final TextView titleView;
    private final TextView hintView;
    private final TextView timeView;
    private final TextView redCountView;
    private final TextView redPointView;

    public Item2View(@NonNull Context context) {
        this(context, null);
    }

    public Item2View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With the one-argument constructor attrs is null, so every read below returns its
        // default: no icon id, line mode 0, null title and hint, and no colours.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Item2View);
        iconResId = array.getResourceId(R.styleable.Item2View_item2_icon, 0);
        lineMode = array.getInteger(R.styleable.Item2View_item2_line_mode, 0);
        title = array.getString(R.styleable.Item2View_item2_title);
        hint = array.getString(R.styleable.Item2View_item2_hint);
        int hintColorRes = array.getResourceId(R.styleable.Item2View_item2_hint_color, 0);
        int bgColorRes = array.getResourceId(R.styleable.Item2View_item2_background_color, 0);
        // Recycled only after the last read, since a recycled array cannot be read again.
        array.recycle();
        iconView = (EaseImageView) findView(R.id.eiv_item_icon);
        titleView = (TextView) findView(R.id.tv_item_title);
        hintView = (TextView) findView(R.id.tv_item_hint);
        timeView = (TextView) findView(R.id.tv_time);
        redCountView = (TextView) findView(R.id.tv_msg_count);
        redPointView = findViewById(R.id.red_point);
        // ll_parent, not this view itself, is the one that receives the background colour.
        parentView = findView(R.id.ll_parent);

        ViewStub topLineStub = (ViewStub) findView(R.id.top_line);
        ViewStub bottomLineStub = (ViewStub) findView(R.id.bottom_line);

        // A ViewStub can be inflated only once, so this runs only from the constructor.
        inflateLineStubs(topLineStub, bottomLineStub);

        // With no attributes the icon keeps whatever the layout shows; with attributes, a missing
        // icon id hides the icon view, and a later setIcon call does not make it visible again.
        if (attrs != null) {
            if (iconResId == 0) {
                iconView.setVisibility(View.GONE);
            } else {
                setIcon(iconResId);
            }
        }
        setTitle(title);
        // 属性给的是颜色资源id，需要先解析成颜色值
        setHintText(hint, hintColorRes == 0 ? 0 : getResources().getColor(hintColorRes));
        // Starts with the count badge hidden, since 0 takes the GONE branch.
        setShowRedCount(0);

        // A missing background colour falls back to white rather than to the layout's own
        // background.
        if (bgColorRes == 0) {
            parentView.setBackgroundColor(Color.WHITE);
        } else {
            parentView.setBackgroundColor(getResources().getColor(bgColorRes));
        }

    }

    /**
     * 根据属性值填充线条
     */
    private void inflateLineStubs(ViewStub topLineStub, ViewStub bottomLineStub) {
        switch (lineMode) {
            case LINE_MODE_TOP:
                topLineStub.inflate();
                break;
            case LINE_MODE_BOTTOM:
                bottomLineStub.inflate();
                break;
            case LINE_MODE_BOTH:
                topLineStub.inflate();
                bottomLineStub.inflate();
                break;
        }
    }

    /**
     * 隐藏标题右边的小红点
     */
    public void hideRedPoint() {
        redPointView.setVisibility(GONE);
    }

    /**
     * 默认文字提示
     */
    public void setHintText(String hint, @ColorInt int textColor) {
        hintView.setText(hint);
        // 0 means keep the current colour, so a fully transparent colour cannot be set through
        // this method.
        if (textColor != 0) {
            hintView.setTextColor(textColor);
        }
    }

    /**
     * 显示标题右边的小红点
     */
    public void showRedPoint() {
        redPointView.setVisibility(VISIBLE);
    }

    /**
     * 获取默认文字提示view
     */
    public TextView getHintView() {
        return hintView;
    }

    /**
     * 获取默认图标view
     */
    public EaseImageView getIconView() {
        return iconView;
    }

    /**
     * 获取布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_item_2;
    }

    /**
     * 获取标题文字
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 设置背景
     */
    public void setBgColor(@ColorInt int color) {
        if (parentView != null) {
            parentView.setBackgroundColor(color);
        }
    }

    /**
     * 设置头像
     */
    public void setHead(String url) {
        CommonUtils.loadImage(getContext(), url, iconView);
    }

    public void setHint(String hint) {
        // Passing 0 leaves the hint colour unchanged.
        setHintText(hint, 0);
    }

    /**
     * 设置图标
     */
    public void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * 设置红点数量
     */
    public void setShowRedCount(int redCount) {
        // Zero or negative hides the badge; counts above 999 are capped, e.g. 1200 shows 999+
        // while 42 shows 42.
        if (redCount > 0) {
            redCountView.setText(redCount > 999 ? "999+" : "" + redCount);
            redCountView.setVisibility(View.VISIBLE);
        } else {
            redCountView.setVisibility(GONE);
        }
    }

    /**
     * 设置时间
     */
    public void setTime(String time) {
        timeView.setText(time);
    }

    /**
     * 设置title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置title 粗体
     */
    public void setTitleBold(String title) {
        titleView.setText(title);
        // Only the text and a fixed #333333 colour are set; the typeface is left as it is.
        titleView.setTextColor(DensityUtils.parseColor("#333333"));
    }

}
