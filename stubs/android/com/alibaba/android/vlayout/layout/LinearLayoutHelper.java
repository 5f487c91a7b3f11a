// Stands in for vlayout's LinearLayoutHelper: one item per row, dividerHeight apart.
package com.alibaba.android.vlayout.layout;

public class LinearLayoutHelper extends BaseLayoutHelper {

    private int mDividerHeight;

    public LinearLayoutHelper() {
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = Math.max(0, dividerHeight);
    }

    @Override
    protected void getItemOffsets(int index, int count, int[] out) {
        blockOffsets(index, count, 1, 0, mDividerHeight, out);
    }
}
