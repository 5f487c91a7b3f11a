/*
 * Drawable that paints two lines of text: a large bold-italic top line, filled with a three-stop
 * vertical gradient unless a solid color is given, and a smaller bottom line right-aligned beneath
 * it. updateText stores the strings, switches paints from the gradient to solid colors when needed
 * and resizes the bounds to fit the text. draw then lays out both lines from those bounds.
 */
package com.ixrivex.common_data.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;

public class GradientTextDrawable extends Drawable {
    private final TextPaint topPaint;
    private final TextPaint bottomPaint;
    private LinearGradient gradient;
    private String topText = "x52000";
    private String bottomText = "去围观 ";
    @ColorInt
    private int topColor, bottomColor;
    private boolean bottomEmpty;
    /**
     * The constructor replaces these defaults with dimension resources.
     */
    private int topTextSize = 50, bottomTextSize = 30;

    public GradientTextDrawable(Context context) {
        Resources res = context.getResources();
        topTextSize = res.getDimensionPixelSize(R.dimen.plan_reward_gradient_text_top_size);
        bottomTextSize = res.getDimensionPixelSize(R.dimen.plan_reward_gradient_text_bottom_size);
        topPaint = new TextPaint();
        topPaint.setTextSize(topTextSize);
        topPaint.setTextScaleX(0.9f);
        topPaint.setAntiAlias(true);
        topPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));
        bottomPaint = new TextPaint();
        bottomPaint.setTextSize(bottomTextSize);
        bottomPaint.setTextScaleX(0.9f);
        bottomPaint.setColor(0xFFFFFFFF);
        bottomPaint.setAntiAlias(true);
        if (gradient == null) {
            // The gradient runs from y 0 to the top text size, which matches the top line's height
            // when the drawable's top is 0, as updateText sets it.
            gradient = new LinearGradient(0, 0, 0, topPaint.getTextSize(),
                    new int[] {
                            0xFFF0D968,
                            0xFFF5BC45,
                            0xFFF5911C,
                    },
                    new float[]{0.1f, 0.4f, 1}, Shader.TileMode.CLAMP);
        }
        topPaint.setShader(gradient);
    }

    public void updateText(String top, @ColorInt int topColor, String bottom, @ColorInt int bottomColor) {
        topText = top;
        this.topColor = topColor;
        bottomText = bottom;
        this.bottomColor = bottomColor;
        // Color.TRANSPARENT keeps the paint as it is; any other color replaces the shader with a
        // solid fill, and only the constructor sets the gradient.
        if (topColor != Color.TRANSPARENT) {
            topPaint.setColor(topColor);
            topPaint.setShader(null);
        }
        if (bottomColor != Color.TRANSPARENT) {
            bottomPaint.setColor(bottomColor);
            bottomPaint.setShader(null);
        }
        float topWidth = topPaint.measureText(top);
        float bottomWidth = bottomPaint.measureText(bottom);
        bottomEmpty = TextUtils.isEmpty(bottom);
        // Width is the wider of the two lines; height is the top size alone, or the top size plus
        // 1.3 × the bottom size, e.g. 50 + 30 + 9 = 89 px.
        setBounds(getBounds().left, 0,
                getBounds().left + (int) (topWidth > bottomWidth ? topWidth : bottomWidth),
                (int) (bottomEmpty ? topPaint.getTextSize() : topPaint.getTextSize() + bottomPaint.getTextSize() + bottomPaint.getTextSize() * 0.3f));
        invalidateSelf();
    }

    public void setTexts(String top, String bottom) {
        // Transparent colors keep the current paint colors or gradient.
        updateText(top, Color.TRANSPARENT, bottom, Color.TRANSPARENT);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The top line's baseline sits one top text size below the top edge.
        float top = getBounds().top + topPaint.getTextSize();
        canvas.drawText(topText, getBounds().left, top, topPaint);
        if (TextUtils.isEmpty(bottomText)) {
            return;
        }
        float bottomW = bottomPaint.measureText(bottomText);
        // The bottom line is right-aligned to the bounds, and its baseline sits one bottom text
        // size below the top baseline.
        canvas.drawText(bottomText, getBounds().right - bottomW, top + bottomPaint.getTextSize(), bottomPaint);
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
