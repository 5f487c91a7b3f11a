/*
 * Image view that carries a checked flag and an arbitrary model object. setChecked stores the flag
 * and refreshes the drawable state, and onCreateDrawableState adds state_checked while the flag is
 * set, so a checked selector on the image or background redraws. The model is only held for
 * callers to read back through getModel.
 */
package com.ixrivex.common_data.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView holding a checked state and the item it shows; the state changes only through
 * setChecked, a click does not flip it.
 */
public class CheckImage1View extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};
    private boolean checked;
    private Object model;

    public CheckImage1View(@NonNull Context context) {
        this(context, null);
    }

    public CheckImage1View(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public Object getModel() {
        return model;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is asked for so that merging the single checked state below has room in
        // the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Every call refreshes the drawable state, even when the value does not change, and no
        // listener is told.
        this.checked = checked;
        refreshDrawableState();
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
