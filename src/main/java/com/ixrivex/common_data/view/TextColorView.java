/*
 * TextView that paints its background color as a filled rounded rectangle drawn under the text,
 * not as a background drawable. setBackgroundColor only recolors the paint and redraws, and onDraw
 * fills the shape before the text.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixrivex.common_data.utils.CommonUtils;

/**
 * 颜色界面
 */
public class TextColorView extends AppCompatTextView {

    /**
     * Overwritten in the constructor with 2 dp in pixels.
     */
    private float cornerRadius = 10f;
    private Paint paint;

    public TextColorView(Context context) {
        this(context, null);
    }

    public TextColorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        cornerRadius = CommonUtils.dipToPx(this.getContext(), 2);
        paint = new Paint();
        // Transparent until setBackgroundColor is called, so by default no fill is visible.
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The float-coordinate drawRoundRect overload needs API 21; older devices get square
        // corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }

        // Text is drawn after the fill so it stays on top.
        super.onDraw(canvas);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }
}
