/*
 * Image view whose checked flag flips on each click and drives the state_checked drawable state.
 * performClick toggles before the normal click handling, toggle goes through setChecked, and
 * setChecked returns at once on an unchanged value. Otherwise it refreshes the drawable state and
 * then tells the registered CheckChangeListener. The listener therefore hears only real changes,
 * whether they come from a click or from a direct call.
 */
package com.ixrivex.common_data.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with a checked state that flips on every click, so a state_checked selector swaps the
 * icon. T is the type of the item the view stands for.
 */
public class CheckImageView<T> extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};
    private boolean checked;
    private CheckChangeListener checkChangeListener;

    public CheckImageView(@NonNull Context context) {
        this(context, null);
    }

    public CheckImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    @Override
    public boolean performClick() {
        // Toggling first means an OnClickListener run by super.performClick already sees the new
        // state.
        toggle();
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the checked state can be merged into the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // The early return keeps the listener from firing on a no-op, such as setChecked(true) on
        // a view that is already checked.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        refreshDrawableState();
        if (checkChangeListener != null) {
            checkChangeListener.onCheckChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public interface CheckChangeListener {
        /**
         * The view is passed along so that one listener can tell which of several views changed.
         */
        void onCheckChanged(CheckImageView view, boolean checked);
    }
}
