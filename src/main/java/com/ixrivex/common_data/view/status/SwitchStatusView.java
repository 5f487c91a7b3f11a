/*
 * Shows either an icon or a title inside a row whose layout height is forced to 45 dp; setting one
 * hides the other. The constructor applies an optional text color, text size and title from XML
 * attributes, skipping zero values and titles rejected by isEmptyText.
 */
package com.ixrivex.common_data.view.status;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;

public class SwitchStatusView extends BaseView {
    private ImageView iconView;
    private TextView titleView;

    public SwitchStatusView(@NonNull Context context) {
        this(context, null);
    }

    public SwitchStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchStatusView);
        // The same attribute is read both as a resource id and as a resolved color. A color
        // resource reference goes through both branches below, while a literal color yields id 0
        // and is applied only through setTextColor.
        int textColorRes = array.getResourceId(R.styleable.SwitchStatusView_switch_text_color, 0);
        int textColor = array.getColor(R.styleable.SwitchStatusView_switch_text_color, 0);
        float textSize = array.getDimensionPixelSize(R.styleable.SwitchStatusView_switch_text_size, 0);
        String title = array.getString(R.styleable.SwitchStatusView_switch_title);
        array.recycle();
        iconView = (ImageView) findView(R.id.iv_switch_icon);
        titleView = (TextView) findView(R.id.tv_content);
        if (textColorRes != 0) {
            titleView.setTextColor(getResources().getColor(textColorRes));
        }
        if (textSize != 0) {
            // The size is in pixels and is set on the TextView's paint directly, not through
            // setTextSize.
            titleView.getPaint().setTextSize(textSize);
        }
        if (textColor != 0) {
            setTextColor(textColor);
        }
        if (!isEmptyText(title)) {
            setText(title);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_switch_status;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Each call overwrites the height in the returned params with 45 dp; when there are no
        // params yet, null is returned.
        ViewGroup.LayoutParams params = super.getLayoutParams();
        if (params != null) {
            params.height = CommonUtils.dipToPx(getContext(), 45);
        }
        return params;
    }

    public void setImage(@DrawableRes int imgRes) {
        // A value of 0 is rejected with a warning and leaves the current icon and visibility as
        // they are.
        if (imgRes == 0) {
            LogUtils.warn("BaseView", "setImage: imgRes == 0");
            return;
        }
        iconView.setImageResource(imgRes);
        iconView.setVisibility(View.VISIBLE);
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setText(String content) {
        // Content rejected by isEmptyText is logged and ignored, so a visible icon stays visible.
        if (isEmptyText(content)) {
            LogUtils.warn("BaseView", "setText: content empty");
            return;
        }
        titleView.setText(content);
        titleView.setVisibility(View.VISIBLE);
        if (iconView.getVisibility() == View.VISIBLE) {
            iconView.setVisibility(View.GONE);
        }
    }

    public void setTextColor(@ColorInt int color) {
        // 0 is ignored, so Color.TRANSPARENT cannot be set through this method.
        if (color == 0) return;
        titleView.setTextColor(color);
    }
}
