/*
 * Draws its text with a two-colour linear gradient shader whose colours are colour resource ids
 * read from XML. The gradient is built in onLayout once the size is known. It runs from the left
 * edge across the measured width when horizontal, or from the top down one text size when
 * vertical.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sysavia.common_lib.R;

public class GradientColorTextView extends AppCompatTextView {
    public final static int ORIENTATION_VERTICAL = 1;
    public final static int ORIENTATION_HORIZONTAL = 0;

    //渐变颜色布局
    private LinearGradient gradient;
    //渐变色起始色
    private int startColorRes;
    //渐变色结束色
    private int endColorRes;
    private int orientation = ORIENTATION_HORIZONTAL;

    /**
     * Leaves both colour ids at 0, so a view made with this constructor never gets a gradient.
     */
    public GradientColorTextView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The gradient is built only at the first layout, and only when both colours are set. Later
        // layouts reuse it even if the width has changed.
        if (gradient == null && startColorRes != 0 && endColorRes != 0) {
            //渐变方向
            gradient = new LinearGradient(
                    0, 0,
                    orientation == ORIENTATION_HORIZONTAL ? getMeasuredWidth() : 0,
                    orientation == ORIENTATION_VERTICAL ? getPaint().getTextSize() : 0,
                    getResources().getColor(startColorRes),
                    getResources().getColor(endColorRes),
                    Shader.TileMode.CLAMP);
        }

        // With no gradient this sets a null shader, so the text is drawn in its plain text colour.
        getPaint().setShader(gradient);
        invalidate();
    }

    public GradientColorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientColorTextView);
        // An id of 0 means the attribute is unset, and both ids must be nonzero for a gradient.
        // Example: horizontal with a measured width of 300 px runs from (0,0) to (300,0), and
        // CLAMP keeps the end colour past x = 300.
        startColorRes = array.getResourceId(R.styleable.GradientColorTextView_gradient_start_color, 0);
        endColorRes = array.getResourceId(R.styleable.GradientColorTextView_gradient_end_color, 0);
        orientation = array.getInteger(R.styleable.GradientColorTextView_gradient_orientation, ORIENTATION_HORIZONTAL);
        array.recycle();
    }
}
