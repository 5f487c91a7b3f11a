/*
 * Draws lines of text that scroll from right to left with a gradient fill. On the first draw with
 * a nonzero height it builds one BarrageItem per text row, spaced one line height apart, each with
 * a random start x, the next text in rotation and a random speed level. Every frame, each item
 * steps left, any item whose text has fully passed the left edge restarts further right, and a
 * redraw is posted 10 ms later, so the loop keeps itself going. setTexts discards the rows so the
 * next draw rebuilds them.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BarrageView extends View {
    String[] texts = {"长得好看的人说话都温柔~", "多聊几句才知道合适不合适"};
    /**
     * getRandomNumber yields speed levels 0 to 2; BarrageItem adds 3, so each row moves 3, 4 or 5
     * pixels per frame.
     */
    private static final int SPEED_LEVELS = 3;
    private ArrayList<BarrageItem> items;
    private Random random;
    /**
     * A value of 0 means rows are not built yet; onDraw sets it to the view height, and setTexts
     * puts it back to 0.
     */
    private int layoutHeight = 0;
    private int lineSpacing = 20;
    private int textSize = 20;

    public BarrageView(Context context) {
        this(context, null);
    }


    private int getRandomNumber() {
        return random.nextInt(SPEED_LEVELS);  // 生成0到2之间的随机整数
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here also skips postInvalidateDelayed, so an empty list stops the animation
        // until setTexts calls invalidate again. It also keeps the i % texts.length below from
        // dividing by zero.
        if (texts.length <= 0) {
            return;
        }
        if (layoutHeight == 0) {
            layoutHeight = getHeight();
            float lineHeight = textSize + lineSpacing;
            // Example: height 400, textSize 42 and lineSpacing 60 give lineHeight 102 and
            // lineCount ceil(3.92) = 4. The loop starts at 1, so rows sit at baselines 102, 204
            // and 306, and no text has its baseline on the top edge.
            int lineCount = (int) Math.ceil(getHeight() / lineHeight);
            int width = getWidth();
            for (int i = 1; i < lineCount; i++) {
                float x = random.nextInt(width);
                BarrageItem barrageItem =
                    BarrageItem.create(x, i * lineHeight, texts[i % texts.length], textSize, getRandomNumber());
                items.add(barrageItem);
            }
        }
        for (BarrageItem item : items) {
            // Once the right end of the text is past the left edge, reset moves the item back to
            // the x returned by CommonUtils.getScreenWidth.
            if (item.x <= -item.textWidth) {
                item.reset();
            }
            // advance() runs before the text is drawn, so every frame draws at the already-moved
            // position.
            canvas.drawText(item.text, item.advance(), item.y, item.paint);
        }
        postInvalidateDelayed(10);
    }

    public BarrageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textSize = CommonUtils.dipToPx(context, 14);
        lineSpacing = CommonUtils.dipToPx(context, 20);
        items = new ArrayList<>();
        random = new Random();
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    static class BarrageItem {
        private TextPaint paint;
        private LinearGradient gradient;
        private float x, y, textWidth;
        private float speed = 0;
        private float step = 3;
        private String text;
        private Matrix matrix;

        static BarrageItem create(float x, float y, String text, int size, float speed) {
            return new BarrageItem(x, y, text, size, speed);
        }

        private BarrageItem(float x, float y, String text, int size, float speed) {
            this.x = x;
            this.y = y;
            this.text = text;
            this.speed = speed;
            // speed is 0 to 2 from getRandomNumber, so step is 3 to 5.
            this.step = 3 + speed;
            paint = createPaint(size);
            textWidth = paint.measureText(text);
            applyGradient(x, y, paint);
        }

        private void applyGradient(float x, float y, TextPaint paint) {
            gradient = new LinearGradient(-textWidth, y, 0, y, new int[] {0xFFFB71FF, 0xFF67C9FF},
                new float[] {0.0f, 1.0f}, Shader.TileMode.CLAMP);
            matrix = new Matrix();
            // The gradient is defined from -textWidth to 0; shifting it by x + textWidth makes it
            // cover x to x + textWidth. For x = 50 and a width of 200 that is 50 to 250, the span
            // of the text.
            matrix.preTranslate(x + textWidth, 0);
            gradient.setLocalMatrix(matrix);
            paint.setShader(gradient);
        }

        private TextPaint createPaint(int size) {
            TextPaint paint = new TextPaint();
            paint.setColor(Color.BLUE);
            paint.setStrokeWidth(3);
            paint.setTextSize(size);
            paint.setStyle(Paint.Style.FILL);
            return paint;
        }

        /**
         * Shifts the gradient's local matrix by step, moves x left by the same amount and returns
         * the new x for drawing.
         */
        public float advance() {
            matrix.preTranslate(step, 0);
            gradient.setLocalMatrix(matrix);
            x -= step;
            return x;
        }

        /**
         * Clears the gradient matrix to identity and places the item at the screen width, so it
         * enters again from the right.
         */
        public void reset() {
            matrix.reset();
            x = CommonUtils.getScreenWidth(AppBase.getAppContext());
        }
    }

    /**
     * Clears the rows and layoutHeight so the next onDraw builds rows from the new list;
     * invalidate restarts drawing even if an empty list had stopped it. An empty list stops
     * drawing on the next frame.
     */
    public void setTexts(List<String> texts) {
        layoutHeight = 0;
        items.clear();
        this.texts = texts.toArray(new String[0]);
        invalidate();
    }
}
