/*
 * Builds the background and text colours at run time from a single colour: two rounded drawables
 * that share corner radius and stroke, chosen by checked state, plus a matching text colour list.
 * The view keeps the default check box look until setWireframeColor is called.
 */
package com.ixrivex.common_data.view.check;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * CheckBox drawn as a rounded frame in one colour: framed text when unchecked, filled with the
 * colour and white text when checked.
 */
public class TextRandomColorView extends AppCompatCheckBox {

    public TextRandomColorView(@NonNull Context context) {
        this(context, null);
    }

    public TextRandomColorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWireframeColor(@ColorInt int wireframeColor) {
        float density = getResources().getDisplayMetrics().density;
        // The corners use a 15 dp radius; the stroke is 1 dp but at least one pixel, e.g. a
        // density of 1.5 gives a 1 px stroke.
        float radius = 15 * density;
        int stroke = Math.max(1, (int) density);

        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(radius);
        normal.setStroke(stroke, wireframeColor);

        GradientDrawable checked = new GradientDrawable();
        checked.setCornerRadius(radius);
        checked.setStroke(stroke, wireframeColor);
        checked.setColor(wireframeColor);

        StateListDrawable background = new StateListDrawable();
        // The checked entry comes first because a StateListDrawable uses the first matching entry,
        // and the empty state set matches every state.
        background.addState(new int[]{android.R.attr.state_checked}, checked);
        background.addState(new int[]{}, normal);
        setBackground(background);

        // Same order as the background: white text on the filled checked frame, the frame colour
        // otherwise.
        setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{Color.WHITE, wireframeColor}));
    }
}
