/*
 * Draws a vertical wheel of item titles centred on the selected index and lets a drag move it.
 * onTouchEvent accumulates dragOffset, onDraw shifts every row by it, and on release the offset is
 * rounded to whole rows and passed to setSelectedIndex, which clamps it and calls the listener
 * only if the index changed. setItems replaces the list and resets the selection to 0 without a
 * callback.
 */
package com.sysavia.common_lib.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel column: shows its items' titles around the selected one, which a vertical drag moves
 * (snapping to the nearest item on release).
 */
public class MLoopView extends View {

    /**
     * An entry of a column: its title and, for cascading pickers, the entries of the next column.
     */
    public interface Item {
        String getColumnSubTitle();

        List<? extends Item> getChildList();
    }

    /**
     * Entry of a wheel list (WheelListDialog).
     */
    public interface LoopItem extends Item {
    }

    public interface OnItemSelectedListener {
        void onItemSelected(MLoopView view, int index);
    }

    private static final int VISIBLE_COUNT = 5;

    private final List<Item> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex;
    private float itemHeight;
    private float dragOffset;
    private float lastY;
    private OnItemSelectedListener listener;

    public MLoopView(Context context) {
        this(context, null);
    }

    public MLoopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        // Row height follows the text size: at 16sp on a density of 2 the text is 32px, so rows
        // are 76.8px.
        itemHeight = paint.getTextSize() * 2.4f;
    }

    public void setItems(@Nullable List<? extends Item> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Keeps selectedIndex inside the new list; the listener is not told, even if the old index
        // differed.
        selectedIndex = 0;
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    public List<Item> getItems() {
        return items;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        if (items.isEmpty()) {
            return;
        }
        // Clamps to the list bounds, so over-dragging stops at the ends: for 10 items, 12 becomes
        // 9 and -3 becomes 0.
        int target = Math.max(0, Math.min(items.size() - 1, index));
        boolean changed = target != selectedIndex;
        selectedIndex = target;
        invalidate();
        if (changed && listener != null) {
            listener.onItemSelected(this, selectedIndex);
        }
    }

    /**
     * The item under the centre line, or null when the column is empty.
     */
    @Nullable
    public Item getSelectOriginTitle() {
        // setItems resets the index to 0 and setSelectedIndex clamps it, so it stays in range
        // unless the list from getItems is shrunk directly.
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_COUNT), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        for (int i = 0; i < items.size(); i++) {
            // Rows sit one itemHeight apart relative to the selection: with selection 2, row 4 is
            // drawn two rows below centre plus the drag.
            float y = centerY + (i - selectedIndex) * itemHeight + dragOffset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            boolean center = i == selectedIndex;
            paint.setColor(center ? Color.BLACK : Color.GRAY);
            String title = items.get(i).getColumnSubTitle();
            // ascent is negative, so subtracting half of descent+ascent moves the baseline down
            // and centres the glyphs on y.
            canvas.drawText(title == null ? "" : title, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops ancestors, such as MConstraintLayout, from intercepting the rest of this
                // gesture; returning true keeps later events coming here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds the drag to whole rows, negated because dragging up shows later items: up
                // 100px at 76.8px rows gives 1 step; down 40px gives -0.52, rounded to -1; exactly
                // half a row down, -0.5, rounds to 0.
                int steps = Math.round(-dragOffset / itemHeight);
                // Cleared before setSelectedIndex, so a listener that redraws sees the settled
                // position; on an empty column the offset is still dropped.
                dragOffset = 0;
                setSelectedIndex(selectedIndex + steps);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
