/*
 * Paints the text a second time beneath the normal text: a bold white copy built from the view's
 * paint is drawn centred first, and super.onDraw then paints the regular text over it. The copy's
 * paint and its vertical offset are created on the first draw and reused after that.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带描边的TextView
 */
public class StrokeView extends AppCompatTextView {

    private static final String TAG = "StrokeView";

    private TextPaint strokePaint;
    private float strokeWidth;

    public StrokeView(Context context) {
        this(context, null);
    }

    public StrokeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built once, so a later text size change does not reach the copy.
        if (strokePaint == null) {
            TextPaint paint = this.getPaint();

            strokePaint = new TextPaint(paint);

            strokePaint.setTypeface(Typeface.DEFAULT_BOLD);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setAntiAlias(true);
            strokePaint.setTextSize(paint.getTextSize());
            // Set on the view's own paint, not the copy, so it affects the regular text that
            // super.onDraw paints.
            paint.setTextScaleX(1.01f);
            strokeWidth = strokePaint.getTextSize() / 10.0f;
        }

        String text = this.getText().toString();

        float realLength = strokePaint.measureText(text);

        float realStart = getWidth() / 2.0f - realLength / 2.0f;

        this.getPaint().measureText(text);

        // The baseline is the centre plus half the text size minus a tenth of it; size 40 in a
        // view 100 pixels high gives 50 + 20 - 4 = 66.
        canvas.drawText(this.getText().toString(), realStart, getHeight() / 2.0f + strokePaint.getTextSize() / 2.0f - strokeWidth, strokePaint);

        super.onDraw(canvas);
    }
}
