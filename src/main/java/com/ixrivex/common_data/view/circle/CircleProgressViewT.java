/*
 * Draws progress as an arc whose sweep is its share of MAX, fitted inside the view's padding.
 * setProgress clamps the value to 0 to MAX and redraws; the stroke is 3 dp and the colour starts
 * as red.
 */
package com.ixrivex.common_data.view.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Ring that fills clockwise from the top as the progress goes from 0 to 100.
 */
public class CircleProgressViewT extends View {

    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressViewT(@NonNull Context context) {
        this(context, null);
    }

    public CircleProgressViewT(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.RED);
    }

    public void setProgColor(@ColorRes int colorRes) {
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke width so the round-capped stroke is not clipped at
        // the view's edges.
        oval.set(half + getPaddingLeft(), half + getPaddingTop(),
                getWidth() - half - getPaddingRight(), getHeight() - half - getPaddingBottom());
        // The arc starts at -90 degrees, the top; progress 25, for example, sweeps 90 degrees
        // round to the right side.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
