/*
 * Image view that draws its image normally and then, while activated, paints a red dot of 3 dp
 * radius touching the edges its dot gravity names. The gravity, top-end by default, has its
 * horizontal part resolved against the layout direction, so START and END follow right-to-left
 * layouts. setDotGravity invalidates so the dot moves on the next draw.
 */
package com.ixrivex.common_data.view.img;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that draws a small red dot in the corner given by its dot gravity while it is
 * activated (setActivated(true)).
 */
public class DotImageView extends AppCompatImageView {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotGravity = Gravity.TOP | Gravity.END;

    public DotImageView(@NonNull Context context) {
        this(context, null);
    }

    public DotImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.RED);
    }

    public void setDotGravity(int dotGravity) {
        this.dotGravity = dotGravity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isActivated()) {
            return;
        }
        // 3 dp in pixels; at a density of 2 the radius is 6 px.
        float radius = 3 * getResources().getDisplayMetrics().density;
        int horizontal = Gravity.getAbsoluteGravity(dotGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = dotGravity & Gravity.VERTICAL_GRAVITY_MASK;
        // LEFT puts the dot's centre one radius from the left edge and CENTER_HORIZONTAL puts it
        // in the middle. Anything else, including END resolved to RIGHT and no horizontal gravity
        // at all, puts it one radius from the right edge.
        float cx = horizontal == Gravity.LEFT ? radius : horizontal == Gravity.CENTER_HORIZONTAL ? getWidth() / 2f : getWidth() - radius;
        // BOTTOM and CENTER_VERTICAL are matched; any other vertical gravity, including none, puts
        // the dot at the top.
        float cy = vertical == Gravity.BOTTOM ? getHeight() - radius : vertical == Gravity.CENTER_VERTICAL ? getHeight() / 2f : radius;
        canvas.drawCircle(cx, cy, radius, dotPaint);
    }
}
