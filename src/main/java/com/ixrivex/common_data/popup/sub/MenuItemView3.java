/*
 * Another variant of MenuItemView with its own layout resource and its own icon, title and badge
 * fields, filled from the same ids once the parent constructor has finished. All public parent
 * methods but setTv_zhuangtai are overridden to work on these fields, so the status label still
 * goes through the parent's field, and the parent's other fields are reached only by
 * super.setEnabled. Its placeholder lives in a separate field that only the overridden setIcon
 * reads.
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

public class MenuItemView3 extends MenuItemView {

    /**
     * This class's own placeholder; while it is -1, setIcon loads with no placeholder.
     */
    private int defaultPicRes3 = -1;
    private final ImageView icon3;
    private final TextView title3;
    private final TextView redCount3;

    public MenuItemView3(@NonNull Context context) {
        super(context);
        // Filled only after the parent constructor has returned; until then these fields are null.
        icon3 = (ImageView) findView(R.id.iv_item_icon);
        title3 = (TextView) findView(R.id.tv_title);
        redCount3 = (TextView) findView(R.id.tv_red_count);
    }

    public MenuItemView3(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        icon3 = (ImageView) findView(R.id.iv_item_icon);
        title3 = (TextView) findView(R.id.tv_title);
        redCount3 = (TextView) findView(R.id.tv_red_count);
    }

    @Override
    public void bindItem(Object object, String titleString) {
        // Dispatches to this class's setTitle and setIcon, title first.
        setTitle(titleString);
        setIcon(object);
    }

    @Override
    public void setTitleColor(@ColorInt int color) {
        title3.setTextColor(color);
    }

    @Override
    public void setIconSquareSize(int iconSize) {
        ViewGroup.LayoutParams layoutParams = icon3.getLayoutParams();
        // The early return checks the width alone, so a call with the current width keeps the old
        // height even when it differs.
        if (layoutParams.width  == iconSize) {
            // 已经是相同的大小了
            return;
        }
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        icon3.setLayoutParams(layoutParams);
    }


    @Override
    public void setIconSize(int width,int height) {
        ViewGroup.LayoutParams layoutParams = icon3.getLayoutParams();
        // Both values are written into the icon's LayoutParams unchanged, so pixel sizes and
        // LayoutParams constants are both accepted.
        if (layoutParams.width  == width && layoutParams.height == height) {
            // 已经是相同的大小了
            return;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        icon3.setLayoutParams(layoutParams);
    }

    @Override
    public void setIconAndTitleVisibility(int iconViewVisibilityInt,
                                              int titleViewVisibilityInt) {
        // A child is updated only when its current visibility differs from the requested View
        // constant.
        if (icon3.getVisibility() != iconViewVisibilityInt) {
            icon3.setVisibility(iconViewVisibilityInt);
        }
        if (title3.getVisibility() != titleViewVisibilityInt) {
            title3.setVisibility(titleViewVisibilityInt);
        }
    }

    @Override
    public void setIconPadding(int pad) {
        icon3.setPadding(pad, pad, pad, pad);
    }

    @Override
    public void setSize(int w,int h) {
        // Needs LayoutParams already present on this view, as they are changed without a null
        // check.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        setLayoutParams(layoutParams);
    }
    @Override
    public void hideRedCount() {
        redCount3.setVisibility(GONE);
    }

    /**
     * 纯小红点模式
     */
    @Override
    public void resetRedCount() {
        redCount3.setText("");
        redCount3.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = redCount3.getLayoutParams();
        if (layoutParams != null) {
           // The empty badge gets the same width and height; a later setRedCount switches both
           // back to WRAP_CONTENT.
           layoutParams.width = layoutParams.height = CommonUtils.dpToPxInt(8);
           redCount3.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setIconScaleType(ImageView.ScaleType scaleType) {
        icon3.setScaleType(scaleType);
    }



    @Override
    public int getLayoutId() {
        // The layout resource specific to this variant.
        return R.layout.view_item_image_title3;
    }

    @Override
    public void setDefaultHolderPicRes(int defaultHolderPicRes) {
        this.defaultPicRes3 = defaultHolderPicRes;
    }

    @Override
    public void setEnabled(boolean isEnable) {
        // The parent's setEnabled runs first through super and switches its own icon and title
        // fields, then these two follow.
        super.setEnabled(isEnable);
        icon3.setEnabled(isEnable);
        title3.setEnabled(isEnable);
    }

    @Override
    public void setIcon(Object iconSource) {
        try {
            // Depends on defaultPicRes3, so setDefaultHolderPicRes on this class must run before
            // the icon is bound.
            if (defaultPicRes3 == -1) {
                loadImage(iconSource, icon3);
            } else {
                loadImageWithPlaceholder(iconSource, icon3, defaultPicRes3);
            }
        }catch (Exception e) {
           // Logged under the BaseView tag and not rethrown.
           LogUtils.error("BaseView","setIcon: ", e);
        }
    }

    @Override
    public void setRedCount(int count) {
        // A count of 0 hides the badge but its text is still set; 2000 shows 999+, 7 shows 7.
        redCount3.setVisibility(count == 0 ? GONE : VISIBLE);
        redCount3.setText(count > 999 ? "999+" : String.valueOf(count));
        ViewGroup.LayoutParams layoutParams = redCount3.getLayoutParams();
        if (layoutParams != null) {
            // Clears the fixed dot size from resetRedCount so the digits can wrap.
            layoutParams.width = layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            redCount3.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setTitle(String text) {
        this.title3.setText(text);
    }
}
