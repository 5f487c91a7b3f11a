/*
 * Shows a single ImageView that is checked or unchecked, using the selection behaviour of
 * CheckableItemView. Its background can be a selector drawable taken from the
 * common_check_background attribute or set in code. After each setChecked, the view's drawable
 * state is pushed into the image, so the selector follows the checked flag. setSelectorListener
 * connects clicks to toggle and then reports the new state to a callback.
 */
package com.ixrivex.common_data.view.item_check;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;

public class CommonCheckView extends CheckableItemView {

    /**
     * Looked up through BaseView's findView by R.id.iv_common_check, so the layout from
     * getLayoutId must contain that id.
     */
    private final ImageView imageView;
    private int backgroundResId;
    /**
     * When this is non-null, setChecked copies the view's drawable state into the image. It stays
     * null unless setSelectorBackground has been called.
     */
    private Drawable selectorDrawable;

    public CommonCheckView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_common_check_view;
    }

    public CommonCheckView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonCheckView);
        // A value of 0 means the attribute was not set, and the background is then left as the
        // layout defines it.
        backgroundResId = typedArray.getResourceId(R.styleable.CommonCheckView_common_check_background, 0);
        typedArray.recycle();
        imageView = (ImageView) findView(R.id.iv_common_check);
        if (backgroundResId != 0) {
            setSelectorBackground(backgroundResId);
        }

    }

    /**
     * This overloads View.setBackground with a resource id and leaves selectorDrawable unchanged,
     * so later setChecked calls do not push state to the image unless a selector was set some
     * other way.
     */
    public void setBackground(@DrawableRes int resId) {
        imageView.setBackgroundResource(resId);
        // With merge set to true, the view's current drawable state, including state_checked, is
        // merged into the image's own state.
        imageView.setImageState(getDrawableState(), true);

    }

    @Override
    public void setChecked(boolean checked) {
        // The parent updates the flag and the drawable state first, so getDrawableState already
        // reflects the new value when it is copied below.
        super.setChecked(checked);
        if (selectorDrawable != null) {
            imageView.setImageState(getDrawableState(), true);
            imageView.refreshDrawableState();
        }
    }

    public void setImageBackground(@DrawableRes int resId) {
        imageView.setImageResource(resId);
    }

    public interface SelectorListener {
        void onSelected(CommonCheckView v, boolean isSelected);
    }

    public void setSelectorBackground(@DrawableRes int resId) {
        // The drawable is loaded and kept each time this is called, which turns on the state sync
        // in setChecked.
        selectorDrawable = getResources().getDrawable(resId);
        imageView.setBackground(selectorDrawable);
        imageView.setImageState(getDrawableState(), true);
    }

    public void setSelectorListener(SelectorListener listener) {
        // The click listener replaces any previously set one. The view toggles even when the
        // listener is null.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs before the callback, so onSelected receives the state after the
                // click, for example true on the first click from unchecked.
                toggle();
                if (listener != null) {
                    listener.onSelected(CommonCheckView.this, CommonCheckView.this.isChecked());
                }
            }
        });
    }
}
