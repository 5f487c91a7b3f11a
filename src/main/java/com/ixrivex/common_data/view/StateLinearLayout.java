/*
 * Keeps a checked flag for a LinearLayout and adds the checked state to its drawable state, so
 * state-list drawables can show it; setChecked and toggle both refresh the drawable state.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class StateLinearLayout extends LinearLayout implements Checkable {

    public StateLinearLayout(Context context) {
        this(context, null);
    }

    public StateLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean checked = false;

    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked, which is merged in only while checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        checked = !checked;
        // Goes through setChecked so that the drawable state is refreshed.
        setChecked(checked);
    }
}
