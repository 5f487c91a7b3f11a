/*
 * Checkable mic-seat item showing an avatar, a sign label and a top sign label, with a
 * caller-supplied model object attached. Callers choose between two label styles. showSignWithRes
 * sets the sign background and the top text, while setSignItem and setSignItemWithSize hide the
 * top sign and size the sign to its drawable's aspect ratio. Sizing runs in runnables posted to
 * the sign view so that they read heights measured after layout. setChecked passes the checked
 * state to both labels, and that state selects between the colors in the state_checked lists built
 * by the tint and color setters.
 */
package com.pelvotec.cn.activity.room.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.check.CheckTextView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.item_check.CheckableItemView;
import com.pelvotec.cn.R;

/**
 * description：麦位的item view<br>
 */
public class MicCheckItemView<M> extends CheckableItemView {
    private CheckTextView signView;
    private CircleImageView avatarView;
    private CheckTextView topSignView;
    /**
     * Caller-owned payload that getModel returns unchanged; nothing in this class reads it.
     */
    private M model;

    public MicCheckItemView(@NonNull Context context) {
        this(context, null);
    }

    public MicCheckItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        signView = findView(R.id.ct_sign_check);
        avatarView = findView(R.id.civ_head_portrait);
        topSignView = findView(R.id.ct_top_sign);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_item_mic_check;
    }


    public void clearTopSignTint() {
        // Removes any tint list set by setTopSignTint so the top sign background draws in its own
        // colors; nothing happens when there is no background.
        Drawable background = topSignView.getBackground();
        if (background != null)
            background.setTintList(null);
    }

    /**
     * 重置topsign 背景
     */
    public void clearTopSignBackgroundTint() {
        // Has the same effect as clearTopSignTint.
        Drawable background = topSignView.getBackground();
        if (background != null)
            background.setTintList(null);
    }

    /**
     * 设置标记背景和顶部文字，标记宽度按控件高度比例调整
     *
     * @param drawableRes
     * @param text
     */
    public void showSignWithRes(@DrawableRes int drawableRes, String text) {
        this.signView.setBackground(getResources().getDrawable(drawableRes));
        this.topSignView.setText(text);
        // Runs after layout because getMeasuredHeight is 0 before the first measure; it uses this
        // item's height, not the sign's, so a 44 px item gets a sign 80 px wide (44 × 1.82 =
        // 80.08, truncated).
        signView.post(() -> {
            int mHeight = getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = this.signView.getLayoutParams();
            layoutParams.width = (int) (mHeight * 1.82f);
            this.signView.setLayoutParams(layoutParams);
        });


    }


    /**
     * Loads the avatar through the base class with defaultRes as placeholder and sets the top text
     * without resizing the sign.
     */
    public void setAvatarAndTopSign(Object avatarUrl, String text, @DrawableRes int defaultRes) {
        loadImageWithPlaceholder(avatarUrl, avatarView, defaultRes);
        topSignView.setText(text);
    }


    /**
     * 设置标记，高度使用测量高度
     *
     * @param resId
     * @param text
     */
    public void setSignItem(@DrawableRes int resId, String text, @ColorRes int color) {
        setSignItemWithSize(resId, text, color, -1);
    }

    /**
     * 隐藏顶部标记并设置标记，宽度按背景图比例适配高度
     *
     * @param resId
     * @param text
     * @param height 目标高度，-1 时使用测量高度
     */
    public void setSignItemWithSize(@DrawableRes int resId, String text, @ColorRes int color, int height) {
        topSignView.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(resId);
        signView.setBackground(drawable);
        // A stateful resource (a selector) is applied whole so it follows the checked state, while
        // a plain color is resolved to one int through getColorValue.
        ColorStateList stateList = getResources().getColorStateList(color);
        if (stateList.isStateful()) {
            signView.setTextColor(stateList);
        } else {
            int colorValue = getColorValue(color);
            signView.setTextColor(colorValue);
        }

        signView.setLines(1);
        signView.setText(text);
        // The intrinsic size is read outside the runnable and fixes the aspect ratio: for a 120×40
        // drawable and a target height of 30, scale is 0.75 and the width becomes 90.
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        LogUtils.info("BaseView", intrinsicHeight + " initRect: " + intrinsicWidth);
        this.signView.post(() -> {
                    int targetHeight = height;
                    // A value of -1 falls back to the sign's own measured height, which is known
                    // only once this posted runnable runs.
                    if (targetHeight == -1)
                        targetHeight = signView.getMeasuredHeight();
                    float scale = (float) targetHeight / intrinsicHeight;
                    ViewGroup.LayoutParams layoutParams = this.signView.getLayoutParams();
                    layoutParams.width = (int) (intrinsicWidth * scale);
                    // The resolved target height is written here, so -1 stores the measured height.
                    layoutParams.height = targetHeight;
                    this.signView.setLayoutParams(layoutParams);
                }
        );

    }


    /**
     * Sets both backgrounds from resources; a tint set earlier through setSignTint or
     * setTopSignTint stayed with the old drawables, so it has to be applied again.
     */
    public void setSelectorRes(@DrawableRes int borderSignSelectorRes, @DrawableRes int topSignSelectorRes) {
        setBorderSignSelectorRes(borderSignSelectorRes);
        setTopSignSelectorRes(topSignSelectorRes);
    }

    /**
     * @param checkColor   可以是color
     * @param unCheckColor
     */
    public void setSignTint(@ColorInt int checkColor, @ColorInt int unCheckColor) {
        Drawable background = signView.getBackground();
        if (background != null) {
            // Order matters because ColorStateList takes the first matching entry: checked items
            // get checkColor, and the empty set {} matches every other state.
            int[][] stateArray = new int[][]{{android.R.attr.state_checked}, {}};
            int[] colorArray = new int[]{checkColor, unCheckColor};
            ColorStateList stateList = new ColorStateList(stateArray, colorArray);
            background.setTintList(stateList);
        }
    }

    public void setTextColors(@ColorInt int checkColor, @ColorInt int unCheckColor) {
        int[][] stateArray = new int[][]{{android.R.attr.state_checked}, {}};
        // Uses the same checked-first ordering as setSignTint, applied to the text color instead
        // of the background.
        signView.setTextColor(new ColorStateList(stateArray, new int[]{checkColor, unCheckColor}));
    }

    public void setTopSignTint(@ColorInt int checkColor, @ColorInt int unCheckColor) {
        Drawable background = topSignView.getBackground();
        // Tints only when a background already exists, for example after setTopSignSelectorRes.
        if (background != null) {
            int[][] stateArray = new int[][]{{android.R.attr.state_checked}, {}};
            int[] colorArray = new int[]{checkColor, unCheckColor};
            ColorStateList stateList = new ColorStateList(stateArray, colorArray);
            background.setTintList(stateList);
        }
    }

    public void setTopSignVisibility(int visibility) {
        topSignView.setVisibility(visibility);
    }


    public M getModel() {
        return model;
    }

    public String getTopSign() {
        // Returns the trimmed top text; any exception is logged and turned into an empty string.
        try {
            return topSignView.getText().toString().trim();
        } catch (Exception e) {
            LogUtils.error("BaseView", "getTopSign: ", e);
        }
        return "";
    }

    public void setBorderSignSelectorRes(@DrawableRes int borderSignRes) {
        signView.setBackground(getResources().getDrawable(borderSignRes));
    }

    @Override
    public void setChecked(boolean checked) {
        // Both labels receive the same value right after the item's own state, so their checked
        // tints and text colors switch together.
        super.setChecked(checked);
        signView.setChecked(checked);
        topSignView.setChecked(checked);
    }

    public void setTopSignSelectorRes(@DrawableRes int topSignRes) {
        Drawable drawable = getResources().getDrawable(topSignRes);
        topSignView.setBackground(drawable);
    }

    public void setImageShapeMode(int shapeWear) {
        avatarView.setShapeMode(shapeWear);
    }

    public void setModel(M model) {
        this.model = model;
    }


}
