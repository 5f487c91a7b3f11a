// Stands in for vlayout's GridLayoutHelper: spanCount items per row with gaps; autoExpand widens a short last row.
package com.alibaba.android.vlayout.layout;

public class GridLayoutHelper extends BaseLayoutHelper {

    private final int mSpanCount;
    private int mHGap;
    private int mVGap;
    private boolean mIsAutoExpand = true;

    public GridLayoutHelper(int spanCount) {
        if (spanCount < 1) throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        mSpanCount = spanCount;
    }

    public void setGap(int gap) {
        setVGap(gap);
        mHGap = Math.max(0, gap);
    }

    public void setVGap(int vGap) {
        mVGap = Math.max(0, vGap);
    }

    public void setAutoExpand(boolean isAutoExpand) {
        mIsAutoExpand = isAutoExpand;
    }

    @Override
    protected int spanCount() {
        return mSpanCount;
    }

    @Override
    protected boolean autoExpand() {
        return mIsAutoExpand;
    }

    @Override
    protected void getItemOffsets(int index, int count, int[] out) {
        blockOffsets(index, count, mSpanCount, mHGap, mVGap, out);
    }
}
