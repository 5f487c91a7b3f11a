/*
 * Image view that, in circle mode, clips its drawing to the largest circle centred in the view and
 * then strokes an optional ring at the edge. Any other shape mode draws it as a plain image view.
 * The mode, border colour and border width setters each invalidate, so the next onDraw uses the
 * new value. The clip path is rebuilt on every draw from the current width and height, so size
 * changes need no extra handling.
 */
package com.ixrivex.common_data.view.img;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image clipped to a circle with an optional border ring. Shape mode 1 draws the image unclipped,
 * as for an empty seat or a mask picture.
 */
public class CircleImageView extends AppCompatImageView {

    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_NORMAL = 1;

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shapeMode = SHAPE_CIRCLE;
    private int borderWidth;
    private int borderColor;

    public CircleImageView(@NonNull Context context) {
        this(context, null);
    }

    public CircleImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Centre crop fills the whole view, so the inscribed circle is fully covered by the image.
        setScaleType(ScaleType.CENTER_CROP);
        // Stroke style makes drawCircle paint only the ring, not a filled disc.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any value other than SHAPE_CIRCLE, not only SHAPE_NORMAL, skips both the clip and the
        // border.
        if (shapeMode != SHAPE_CIRCLE) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller side sets the radius: a 100×60 view gets a circle of radius 30 centred at
        // (50, 30).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // The saved count lets the clip be undone exactly, so the border below is drawn on the
        // unclipped canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // The ring is drawn inside the circle, so a border never grows the view.
        if (borderWidth > 0 && borderColor != 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // Insetting the radius by half the stroke keeps the whole ring inside the circle: with
            // radius 30 and width 4 the stroke covers 26 to 30.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
