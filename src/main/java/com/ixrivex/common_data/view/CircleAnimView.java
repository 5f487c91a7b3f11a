/*
 * Draws a stroked circle over the image, with a gradient shader that turns 30 degrees about the
 * center each frame to give a rotating sweep. The gradient, center and radius are built lazily on
 * the first draw from the view's size and are not rebuilt afterward. start sets running and
 * requests a draw, and each draw posts the next one 50 ms later only while running is true.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.sysavia.common_lib.R;

public class CircleAnimView extends AppCompatImageView {
    private Paint paint;
    private Matrix matrix;
    private LinearGradient gradient;
    private float strokeWidth;


    private boolean running = false;


    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
    }

    private float centerX, centerY, radius;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built here rather than in the constructor because the view's size is known only after
        // layout.
        if (gradient == null) {
            centerX = getWidth() / 2.0f;
            centerY = getHeight() / 2.0f;
            gradient = new LinearGradient(0, 0,
                    getWidth(), getHeight(), new int[]{
                    0x00000000,
                    0xFF17547D,
                    0x00000000,
                    0xFF17547D,
            }, new float[]{
                    0, 0.5f, 1, 0.5f
            },
                    Shader.TileMode.CLAMP);
            matrix = new Matrix();
            gradient.setLocalMatrix(matrix);
            paint.setShader(gradient);
            // Uses the width only, which keeps the stroke inside the left and right edges. A width
            // of 200 with a 10 px stroke gives center 100 and radius 95, so the outer edge of the
            // stroke lies 100 from the center.
            radius = centerX - strokeWidth / 2;
        }
        // preRotate adds to the kept matrix each time, so 12 frames make a full turn, about 600 ms
        // at the 50 ms delay.
        matrix.preRotate(30, centerX, centerY);
        gradient.setLocalMatrix(matrix);
        canvas.drawCircle(centerX, centerY, radius, paint);
        // start() sets the flag and asks for a draw, which resumes the loop. stop() leaves the
        // last frame on screen.
        if (running) {
            postInvalidateDelayed(50);
        }
    }


    public CircleAnimView(Context context) {
        this(context,null);

    }

    public CircleAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.common_padding_5dp);
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

    }
}
