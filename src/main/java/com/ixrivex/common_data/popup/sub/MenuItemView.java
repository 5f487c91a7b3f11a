/*
 * A menu entry view whose layout holds an icon, a title, a count badge and a status label, all
 * looked up once in the constructors and kept in final fields. Callers bind a title and an icon
 * source through bindItem, then tune icon size, padding, scale type and visibility, the badge and
 * the status label; each setter changes only its own child view. The badge has two modes:
 * setRedCount shows a wrapped number, while resetRedCount turns it into a fixed-size empty dot,
 * and each mode resets the sizing left by the other. A placeholder resource set beforehand decides
 * how setIcon loads images.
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
import com.ixrivex.common_data.view.BaseView;

public class MenuItemView extends BaseView {

    /**
     * Placeholder resource read only by setIcon; -1 means setIcon loads without a placeholder.
     */
    private int defaultPicRes = -1;
    private final ImageView icon;
    private final TextView title;
    private final TextView redCount;
    private final TextView tv_zhuangtai;

    public MenuItemView(@NonNull Context context) {
        super(context);
        // Both constructors look up the same four ids; the later setters use these fields without
        // null checks.
        icon = (ImageView) findView(R.id.iv_item_icon);
        title = (TextView) findView(R.id.tv_title);
        redCount = (TextView) findView(R.id.tv_red_count);
        tv_zhuangtai = (TextView) findView(R.id.tv_zhuangtai);
    }

    public MenuItemView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        icon = (ImageView) findView(R.id.iv_item_icon);
        title = (TextView) findView(R.id.tv_title);
        redCount = (TextView) findView(R.id.tv_red_count);
        tv_zhuangtai = (TextView) findView(R.id.tv_zhuangtai);
    }

    public void bindItem(Object object, String titleString) {
        // The title is set before the icon, and both calls go through the overridable setters, so
        // a subclass's setTitle and setIcon are what run here.
        setTitle(titleString);
        setIcon(object);
    }

    public void setTitleColor(@ColorInt int color) {
        title.setTextColor(color);
    }

    public void setIconSquareSize(int iconSize) {
        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        // Only the width is compared, so when it already equals iconSize the method returns and
        // leaves the height as it is, even if it differs.
        if (layoutParams.width  == iconSize) {
            // 已经是相同的大小了
            return;
        }
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        // Writing the changed params back through setLayoutParams is what makes the view request a
        // new layout; changing the fields alone does not.
        icon.setLayoutParams(layoutParams);
    }


    /**
     * A matching width and height skip the whole call.
     */
    public void setIconSize(int width,int height) {
        // The values go straight into the icon's LayoutParams, so they are pixels or LayoutParams
        // constants such as WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        if (layoutParams.width  == width && layoutParams.height == height) {
            // 已经是相同的大小了
            return;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        icon.setLayoutParams(layoutParams);
    }

    public void setIconAndTitleVisibility(int iconViewVisibilityInt,
                                              int titleViewVisibilityInt) {
        // Each child is touched only when its visibility differs; both ints are View constants
        // such as VISIBLE, INVISIBLE or GONE.
        if (icon.getVisibility() != iconViewVisibilityInt) {
            icon.setVisibility(iconViewVisibilityInt);
        }
        if (title.getVisibility() != titleViewVisibilityInt) {
            title.setVisibility(titleViewVisibilityInt);
        }
    }

    public void setIconPadding(int pad) {
        icon.setPadding(pad, pad, pad, pad);
    }

    public void setSize(int w,int h) {
        // Changes this view's own params with no null check, so the view must already have
        // LayoutParams, as it does once added to a parent.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        setLayoutParams(layoutParams);
    }
    public void hideRedCount() {
        // Hides the badge without clearing its text or size, so a later setRedCount or
        // resetRedCount sets both again.
        redCount.setVisibility(GONE);
    }

    /**
     * 纯小红点模式
     */
    public void resetRedCount() {
        redCount.setText("");
        redCount.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = redCount.getLayoutParams();
        if (layoutParams != null) {
           // Width and height get the same value from CommonUtils.dpToPxInt(8); setRedCount later
           // puts both back to WRAP_CONTENT.
           layoutParams.width = layoutParams.height = CommonUtils.dpToPxInt(8);
           redCount.setLayoutParams(layoutParams);
        }
    }

    public void setIconScaleType(ImageView.ScaleType scaleType) {
        icon.setScaleType(scaleType);
    }



    @Override
    public int getLayoutId() {
        return R.layout.view_item_image_title;
    }

    public void setDefaultHolderPicRes(int defaultHolderPicRes) {
        // Only setIcon reads this value, so it must be set before the icon is bound.
        this.defaultPicRes = defaultHolderPicRes;
    }

    @Override
    public void setEnabled(boolean isEnable) {
        super.setEnabled(isEnable);
        // Only this view, the icon and the title are switched; the badge and the status label keep
        // their state.
        icon.setEnabled(isEnable);
        title.setEnabled(isEnable);
    }

    public void setIcon(Object iconSource) {
        // Any exception from image loading is logged under the tag BaseView and swallowed, so a
        // bad source never reaches the caller.
        try {
            if (defaultPicRes == -1) {
                loadImage(iconSource, icon);
            } else {
                loadImageWithPlaceholder(iconSource, icon, defaultPicRes);
            }
        }catch (Exception e) {
           LogUtils.error("BaseView","setIcon: ", e);
        }
    }

    public void setRedCount(int count) {
        // Zero hides the badge, but the text below is still written; negative counts are shown as
        // they are. Example: 1500 gives 999+, 42 gives 42.
        redCount.setVisibility(count == 0 ? GONE : VISIBLE);
        redCount.setText(count > 999 ? "999+" : String.valueOf(count));
        ViewGroup.LayoutParams layoutParams = redCount.getLayoutParams();
        if (layoutParams != null) {
            // Undoes the fixed dot size from resetRedCount so the number can wrap its text.
            layoutParams.width = layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            redCount.setLayoutParams(layoutParams);
        }
    }

    public void setTitle(String text) {
        this.title.setText(text);
    }

    public void setTv_zhuangtai(String zhuangtai){
        // A null argument throws here; an empty string hides the label and leaves its text and
        // background unchanged.
        if (zhuangtai.isEmpty()){
            tv_zhuangtai.setVisibility(View.GONE);
        }else {
            // Only this exact literal picks the first background; any other non-empty text picks
            // the second.
            if (zhuangtai.equals("已关闭")){
                tv_zhuangtai.setBackgroundResource(R.mipmap.gongnneg_guanbi);
            }else {
                tv_zhuangtai.setBackgroundResource(R.mipmap.gongnneg_kaiqii);
            }
            tv_zhuangtai.setVisibility(View.VISIBLE);
            tv_zhuangtai.setText(zhuangtai);
        }

    }
}
