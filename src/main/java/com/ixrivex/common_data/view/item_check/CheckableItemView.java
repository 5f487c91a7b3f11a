/*
 * Holds a checked flag for a custom view and exposes it through the Checkable interface. The flag
 * is also added to the view's drawable state as state_checked, so selector drawables can style the
 * checked look. Subclasses supply the content on top of BaseView.
 */
package com.ixrivex.common_data.view.item_check;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.BaseView;

/**
 * 能定制选中状态样式的item
 */

public abstract class CheckableItemView extends BaseView implements Checkable {

    /**
     * Shared by onCreateDrawableState and readable by subclasses. Callers must not modify the
     * array.
     */
    public static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};

    public CheckableItemView(@NonNull Context context) {
        this(context, null);
    }

    public CheckableItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean checked = false;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so there is room to merge state_checked into the returned
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            FrameLayout.mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // refreshDrawableState makes Android call onCreateDrawableState again, so the new flag
        // shows up in the drawable state at once.
        refreshDrawableState();
        invalidate();
    }

    @Override
    public void toggle() {
        // The flipped value is passed back through setChecked, so any subclass override such as
        // CommonCheckView's also runs on a toggle.
        checked = !checked;
        setChecked(checked);
    }
}
