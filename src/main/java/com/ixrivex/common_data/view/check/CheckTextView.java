/*
 * The checked flag lives in a field, and setChecked or toggle ask the view to rebuild its drawable
 * state, but only when the value actually changes. onCreateDrawableState then adds state_checked
 * whenever the flag is set.
 */
package com.ixrivex.common_data.view.check;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView with a checked state, so state_checked selectors for background and text colour apply.
 */
public class CheckTextView extends AppCompatTextView implements Checkable {

    private static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};
    private boolean checked;

    public CheckTextView(@NonNull Context context) {
        this(context, null);
    }

    public CheckTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is asked for so state_checked can be merged into the array without
        // running out of room.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again skips the drawable refresh.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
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
}
