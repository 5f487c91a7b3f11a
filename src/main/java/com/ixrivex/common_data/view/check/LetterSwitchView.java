/*
 * Draws a fixed column of rows whose height comes from the text size, and maps touch positions
 * back to those rows. Measuring, drawing and touch handling all use the same rowHeight and
 * rowCount, so a new text size or top icon keeps them in step; setTopIcon and setTxtSize request a
 * new layout because they change the measured size. A pick is reported only when the touched row
 * differs from the last one, and lastRow is reset when the gesture ends, so the first row of the
 * next touch is always reported.
 */
package com.ixrivex.common_data.view.check;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Vertical index bar: an optional icon on top, then the letters A to Z, one row each. Touching or
 * sliding over a row reports it once: the icon row as "up", a letter row with its letter.
 */
public class LetterSwitchView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable topIcon;
    private PickLetterTouchListener pickLetterTouchListener;
    /**
     * -2 matches no row, since rows start at 0, so the first row touched in each gesture is always
     * reported.
     */
    private int lastRow = -2;

    public LetterSwitchView(@NonNull Context context) {
        this(context, null);
    }

    public LetterSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        setTxtSize(12);
    }

    public void setTopIcon(@DrawableRes int icon) {
        topIcon = ContextCompat.getDrawable(getContext(), icon);
        requestLayout();
    }

    public void setTxtColor(@ColorRes int color) {
        paint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    /**
     * In sp.
     */
    public void setTxtSize(int size) {
        // Converts sp to pixels with the scaled density, so 12 on a scaled density of 2 gives a 24
        // px text size.
        paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
    }

    public void setPickLetterTouchListener(PickLetterTouchListener pickLetterTouchListener) {
        this.pickLetterTouchListener = pickLetterTouchListener;
    }

    private int rowHeight() {
        // Each row is 1.4 times the text size, truncated: 24 px text gives rows of 33 px.
        return (int) (paint.getTextSize() * 1.4f);
    }

    private int rowCount() {
        return LETTERS.length + (topIcon != null ? 1 : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar is twice the text size wide plus padding, leaving room around a single centred
        // letter.
        int width = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = rowHeight() * rowCount() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rowHeight = rowHeight();
        float cx = getWidth() / 2f;
        int top = getPaddingTop();
        if (topIcon != null) {
            int size = (int) paint.getTextSize();
            // Centres a square icon, as wide as the text size, inside the first row.
            topIcon.setBounds((int) cx - size / 2, top + (rowHeight - size) / 2, (int) cx + size / 2, top + (rowHeight + size) / 2);
            topIcon.draw(canvas);
            top += rowHeight;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Offset from a row's top to a baseline that centres the glyphs: ascent is negative, so
        // subtracting the mean of ascent and descent moves down by half the glyph height.
        float baseline = rowHeight / 2f - (fm.ascent + fm.descent) / 2;
        for (String letter : LETTERS) {
            canvas.drawText(letter, cx, top + baseline, paint);
            top += rowHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastRow = -2;
            return true;
        }
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        // Row from the touch height: with 33 px rows and no padding, y = 70 gives row 2, and
        // touches above or below the bar are clamped to the first or last row.
        int row = (int) ((event.getY() - getPaddingTop()) / rowHeight());
        row = Math.max(0, Math.min(row, rowCount() - 1));
        if (row != lastRow) {
            lastRow = row;
            if (pickLetterTouchListener != null) {
                if (topIcon != null && row == 0) {
                    pickLetterTouchListener.onPickLetter(true, null);
                } else {
                    // With the icon present the letter rows are shifted by one, so row 2 maps to
                    // LETTERS[1], which is B.
                    pickLetterTouchListener.onPickLetter(false, LETTERS[topIcon != null ? row - 1 : row]);
                }
            }
        }
        return true;
    }

    public interface PickLetterTouchListener {
        void onPickLetter(boolean isUp, String selectedLetter);
    }
}
