/*
 * Image span that draws its drawable vertically centered on the text's font box instead of on the
 * baseline.
 */
package com.ixrivex.common_data.danmu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Bitmap b) {
        super(b);
    }

    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable dr = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Midpoint of the ascent and descent lines minus half the drawable height; with y 100,
        // ascent -40, descent 10 and bounds bottom 30, this gives 85 - 15 = 70.
        int transY = ((y + fm.descent + y + fm.ascent) / 2 - dr.getBounds().bottom / 2);

        canvas.save();
        canvas.translate(x, transY);
        dr.draw(canvas);
        canvas.restore();
    }
}
