/*
 * Lays children out left to right in wrapped rows, reading column spacing, row spacing and a
 * last-item-averaging flag from XML attributes. onMeasure measures each child and groups the
 * children into FlowRow objects kept in the rows list. onLayout then walks that same list,
 * stacking rows top to bottom with rowSpace between them, so a measure pass must run before
 * layout. Children come from direct addView calls or from a FlowAdapter, which rebuilds them on
 * each refresh once it is attached through setAdapter.
 */
package com.ixrivex.common_data.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.flowlayout.adapter.FlowAdapter;
import com.ixrivex.common_data.view.flowlayout.row.FlowRow;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout2 extends ViewGroup {

    private float        rowSpace;   // 行间距
    private float        columnSpace;// 列间距
    private boolean      lastAvg;    // 每行最后一个是否均分宽度
    private FlowAdapter  adapter;    // 数据适配器
    /**
     * Cleared and rebuilt on every measure pass and read by onLayout, so it reflects the children
     * as of the last measure.
     */
    private List<FlowRow> rows = new ArrayList<>();

    public FlowLayout2(Context context) {
        this(context, null);
    }

    public FlowLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FlowLayout2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    /**
     * The three- and four-argument constructors both route here. Missing attributes default to
     * zero spacing and lastAvg off, and the TypedArray is recycled once read.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout2);
        columnSpace = typedArray.getDimension(R.styleable.FlowLayout2_fl2_column_space, 0);
        rowSpace = typedArray.getDimension(R.styleable.FlowLayout2_fl2_row_space, 0);
        lastAvg = typedArray.getBoolean(R.styleable.FlowLayout2_fl2_is_last_avg, false);
        typedArray.recycle();
    }

    /**
     * 对所有item进行测量，生成行信息，存在rows里
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    private void layoutRows(int widthMeasureSpec, int heightMeasureSpec, int width) {
        FlowRow row = null;
        rows.clear();
        // Rows get the width left inside horizontal padding; for example, 400 wide with 16 padding
        // on each side gives 368.
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // The first child, and any child the current row rejects, opens a new row with the
            // same width, spacing and lastAvg settings.
            boolean success = row != null && row.addChild(childView);
            if (!success) {
                row = new FlowRow(childWidth, columnSpace, lastAvg);
                if (i == childCount - 1) {
                    row.setLast(true);
                }
                row.addChild(childView);
                rows.add(row);
            }

            // Marks the row holding the final child as last, whether that child joined an existing
            // row or opened a new one.
            if (i == childCount - 1) {
                row.setLast(true);
            }

        }
    }

    private int computeHeight() {
        int height = getPaddingTop() + getPaddingBottom();
        for (FlowRow row : rows) {
            height += row.getHeight();
        }

        // 会多算一个rowSpan的高度，所以这里减去
        height = (int) (height + Math.max(rows.size() - 1, 0) * rowSpace);
        return height;
    }

    public boolean isLastAvg() {
        return lastAvg;
    }

    public FlowAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();

        for (int i = 0; i < rows.size(); i++) {
            FlowRow row = rows.get(i);
            row.layoutChildren(top, left);
            top += row.getHeight();
            // No spacing follows the last row, which matches the height computed in computeHeight.
            top += i == rows.size() - 1 ? 0 : rowSpace;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the width spec is used, whatever its mode, so the layout always claims
        // the full offered width and derives its height from the rows.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        layoutRows(widthMeasureSpec, heightMeasureSpec, width);
        setMeasuredDimension(width, computeHeight());
    }

    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        // attachTo makes this layout the adapter's parent and rebuilds its children immediately.
        adapter.attachTo(this);
    }

    public void setLastAvg(boolean lastAvg) {
        this.lastAvg = lastAvg;
        // requestLayout triggers a fresh measure, so the rows are rebuilt with the new flag.
        requestLayout();
    }

}
