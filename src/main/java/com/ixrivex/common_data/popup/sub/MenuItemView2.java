/*
 * A variant of MenuItemView that returns its own layout resource and keeps its own references to
 * the icon, title and badge, looked up by the same ids after the parent constructor has run. Every
 * public method of the parent except setTv_zhuangtai is overridden to act on these fields instead,
 * so the parent's fields for the same ids are reached only through the super.setEnabled call. The
 * status label therefore is still driven through the parent's field. The placeholder is kept in a
 * separate field too, read only by the overridden setIcon.
 */
package com.ixrivex.common_data.popup.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;

public class MenuItemView2 extends MenuItemView {

    /**
     * Used in place of the parent's placeholder field; -1 means setIcon loads without a
     * placeholder.
     */
    private int defaultPicRes2 = -1;
    private final ImageView icon2;
    private final TextView title2;
    private final TextView redCount2;

    public MenuItemView2(@NonNull Context context) {
        super(context);
        // Runs after super(context) has looked up the same ids; these fields are null until this
        // point.
        icon2 = (ImageView) findView(R.id.iv_item_icon);
        title2 = (TextView) findView(R.id.tv_title);
        redCount2 = (TextView) findView(R.id.tv_red_count);
    }

    public MenuItemView2(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        icon2 = (ImageView) findView(R.id.iv_item_icon);
        title2 = (TextView) findView(R.id.tv_title);
        redCount2 = (TextView) findView(R.id.tv_red_count);
    }

    @Override
    public void bindItem(Object object, String titleString) {
        // Same body as the parent; setTitle and setIcon here resolve to this class's versions.
        setTitle(titleString);
        setIcon(object);
    }

    @Override
    public void setTitleColor(@ColorInt int color) {
        title2.setTextColor(color);
    }

    @Override
    public void setIconSquareSize(int iconSize) {
        ViewGroup.LayoutParams layoutParams = icon2.getLayoutParams();
        // Compares only the width, so a matching width returns early and leaves a different height
        // untouched.
        if (layoutParams.width  == iconSize) {
            // 已经是相同的大小了
            return;
        }
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        icon2.setLayoutParams(layoutParams);
    }


    @Override
    public void setIconSize(int width,int height) {
        ViewGroup.LayoutParams layoutParams = icon2.getLayoutParams();
        // The values go straight into the icon's LayoutParams, so either pixels or constants such
        // as WRAP_CONTENT work.
        if (layoutParams.width  == width && layoutParams.height == height) {
            // 已经是相同的大小了
            return;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        icon2.setLayoutParams(layoutParams);
    }

    @Override
    public void setIconAndTitleVisibility(int iconViewVisibilityInt,
                                              int titleViewVisibilityInt) {
        // Skips a child whose visibility already matches; both ints are View visibility constants.
        if (icon2.getVisibility() != iconViewVisibilityInt) {
            icon2.setVisibility(iconViewVisibilityInt);
        }
        if (title2.getVisibility() != titleViewVisibilityInt) {
            title2.setVisibility(titleViewVisibilityInt);
        }
    }

    @Override
    public void setIconPadding(int pad) {
        icon2.setPadding(pad, pad, pad, pad);
    }

    @Override
    public void setSize(int w,int h) {
        // As in the parent, this view needs existing LayoutParams, since they are changed without
        // a null check.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        setLayoutParams(layoutParams);
    }
    @Override
    public void hideRedCount() {
        redCount2.setVisibility(GONE);
    }

    /**
     * 纯小红点模式
     */
    @Override
    public void resetRedCount() {
        redCount2.setText("");
        redCount2.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = redCount2.getLayoutParams();
        if (layoutParams != null) {
           // Fixed equal width and height for the empty dot; setRedCount resets both to
           // WRAP_CONTENT.
           layoutParams.width = layoutParams.height = CommonUtils.dpToPxInt(8);
           redCount2.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setIconScaleType(ImageView.ScaleType scaleType) {
        icon2.setScaleType(scaleType);
    }



    @Override
    public int getLayoutId() {
        // Returns this variant's own layout resource in place of the parent's.
        return R.layout.view_item_image_title2;
    }

    @Override
    public void setDefaultHolderPicRes(int defaultHolderPicRes) {
        this.defaultPicRes2 = defaultHolderPicRes;
    }

    @Override
    public void setEnabled(boolean isEnable) {
        // super.setEnabled also runs the parent's version, which switches the parent's icon and
        // title fields before these two are switched.
        super.setEnabled(isEnable);
        icon2.setEnabled(isEnable);
        title2.setEnabled(isEnable);
    }

    @Override
    public void setIcon(Object iconSource) {
        try {
            // Reads defaultPicRes2, so the placeholder must be set through this class's
            // setDefaultHolderPicRes before the icon is bound.
            if (defaultPicRes2 == -1) {
                loadImage(iconSource, icon2);
            } else {
                loadImageWithPlaceholder(iconSource, icon2, defaultPicRes2);
            }
        }catch (Exception e) {
           // Failures are logged with the same BaseView tag as the parent and are not rethrown.
           LogUtils.error("BaseView","setIcon: ", e);
        }
    }

    @Override
    public void setRedCount(int count) {
        // Zero hides the badge while still writing 0 as text; above 999 the text is capped, so
        // 1000 shows 999+.
        redCount2.setVisibility(count == 0 ? GONE : VISIBLE);
        redCount2.setText(count > 999 ? "999+" : String.valueOf(count));
        ViewGroup.LayoutParams layoutParams = redCount2.getLayoutParams();
        if (layoutParams != null) {
            // Drops any dot size left by resetRedCount so the number wraps its content.
            layoutParams.width = layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            redCount2.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setTitle(String text) {
        this.title2.setText(text);
    }
}
