// Stands in for vlayout's LayoutHelper: how one sub-adapter's range of positions is laid out.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    private int rangeStart = -1;
    private int rangeEnd = -1;
    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public android.util.Range<Integer> getRange() {
        return android.util.Range.create(rangeStart, rangeEnd);
    }

    void setRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
    }

    boolean contains(int position) {
        return position >= rangeStart && position <= rangeEnd;
    }

    int rangeStart() {
        return rangeStart;
    }

    int rangeEnd() {
        return rangeEnd;
    }

    /** Columns per row, out of which one item takes one. */
    protected int spanCount() {
        return 1;
    }

    protected boolean autoExpand() {
        return false;
    }

    /** Offsets (left, top, right, bottom) around the item at index within this helper's range. */
    protected void getItemOffsets(int index, int count, int[] out) {
        out[0] = out[1] = out[2] = out[3] = 0;
    }
}
