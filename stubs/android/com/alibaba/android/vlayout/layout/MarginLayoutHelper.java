// Stands in for vlayout's MarginLayoutHelper: margins and paddings around a helper's block of items.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public abstract class MarginLayoutHelper extends LayoutHelper {

    protected int mMarginLeft, mMarginTop, mMarginRight, mMarginBottom;
    protected int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;

    public void setMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        mMarginLeft = leftMargin;
        mMarginTop = topMargin;
        mMarginRight = rightMargin;
        mMarginBottom = bottomMargin;
    }

    public void setMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
    }

    public void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
    }

    public void setMarginBottom(int marginBottom) {
        mMarginBottom = marginBottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        mPaddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        mPaddingRight = paddingRight;
    }

    public void setPaddingTop(int paddingTop) {
        mPaddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        mPaddingBottom = paddingBottom;
    }

    /** Block edges: outer sides get margin + padding, rows after the first get rowGap on top. */
    protected void blockOffsets(int index, int count, int columns, int columnGap, int rowGap, int[] out) {
        int column = index % columns;
        int row = index / columns;
        int lastRow = (count - 1) / columns;
        int left = mMarginLeft + mPaddingLeft;
        int right = mMarginRight + mPaddingRight;
        out[0] = column == 0 ? left : column * columnGap / columns;
        out[2] = column == columns - 1 ? right : columnGap - (column + 1) * columnGap / columns;
        out[1] = row == 0 ? mMarginTop + mPaddingTop : rowGap;
        out[3] = row == lastRow ? mMarginBottom + mPaddingBottom : 0;
    }
}
