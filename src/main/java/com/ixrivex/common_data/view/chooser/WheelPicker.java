/*
 * Keeps a data list, a selected index and a drag offset in pixels; each item is drawn at the
 * centre, moved by its distance in rows from the selection plus the offset. A drag changes only
 * the offset, and on release the offset is rounded to whole rows and turned into a new selection.
 * Selection changes from setDataList, selectPosition and the end of a drag go through
 * changePosition, which informs the listener. Row height comes from the text size, so measurement
 * and drawing agree.
 */
package com.ixrivex.common_data.view.chooser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of items: the selected item sits in the middle row, VISIBLE_ITEMS rows are shown,
 * dragging moves the wheel and it settles on the nearest row when released. Every change of the
 * selected position, by touch or from code, is reported to the wheel change listener.
 */
public class WheelPicker<T> extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curtainPaint = new Paint();
    /**
     * Never null, because setDataList swaps a null list for an empty one; the list passed in is
     * kept as it is, not copied.
     */
    private List<T> dataList = new ArrayList<>();
    private int currentPosition;
    private boolean showCurtain = true;
    @ColorInt
    private int textColor = Color.GRAY;
    @ColorInt
    private int selectedItemTextColor = Color.BLACK;
    private OnWheelChangeListener<T> onWheelChangeListener;
    private float lastY;
    /**
     * Pixels the wheel has been dragged since it last settled; a positive value means dragged
     * down.
     */
    private float scrollOffset;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        curtainPaint.setColor(0x22000000);
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        // When the new list is shorter than the selection, the selection moves to the last item
        // and the listener is told; an empty list resets it to 0 with no call. A selection still
        // in range is kept and not reported.
        if (currentPosition >= this.dataList.size()) {
            if (this.dataList.isEmpty()) {
                currentPosition = 0;
            } else {
                changePosition(this.dataList.size() - 1);
            }
        }
        requestLayout();
        invalidate();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setCurrentPosition(int position) {
        selectPosition(position, true);
    }

    /**
     * @param smoothScroll kept for the callers' form; the wheel jumps to the row either way
     */
    public void selectPosition(int position, boolean smoothScroll) {
        // On an empty list there is nothing to select, so the call does nothing.
        if (dataList.isEmpty()) {
            return;
        }
        // Out-of-range positions are clamped, e.g. 9 on a 5-item list selects index 4; the
        // listener is called even if the position did not change.
        position = Math.max(0, Math.min(position, dataList.size() - 1));
        scrollOffset = 0;
        changePosition(position);
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Nullable
    public T getCurrentItem() {
        if (currentPosition < 0 || currentPosition >= dataList.size()) {
            return null;
        }
        return dataList.get(currentPosition);
    }

    public void setShowCurtain(boolean showCurtain) {
        this.showCurtain = showCurtain;
        invalidate();
    }

    public void setSelectedItemTextColor(@ColorInt int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    private void changePosition(int position) {
        currentPosition = position;
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelSelected(dataList.get(position), position);
        }
    }

    private float itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Each row is twice the font's full line height, and five such rows make up the measured
        // height.
        return (fm.bottom - fm.top) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        if (showCurtain) {
            canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, curtainPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < dataList.size(); i++) {
            // With 60 px rows, selection 3 and no drag, item 5 is drawn 120 px below the centre
            // line.
            float y = centerY + (i - currentPosition) * itemHeight + scrollOffset;
            // Items more than one row outside the view are skipped rather than drawn.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            textPaint.setColor(i == currentPosition ? selectedItemTextColor : textColor);
            canvas.drawText(String.valueOf(dataList.get(i)), getWidth() / 2f, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging down by n rows moves the selection n rows up.
                int target = currentPosition - Math.round(scrollOffset / itemHeight());
                // For example, with 60 px rows a 100 px downward drag rounds to 2 rows, so
                // selection 5 becomes 3.
                scrollOffset = 0;
                // Clamping keeps long drags inside the list: from selection 1, a drag of 3 rows
                // down gives -2 and selects 0.
                target = Math.max(0, Math.min(target, dataList.size() - 1));
                if (target != currentPosition) {
                    changePosition(target);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }
}
