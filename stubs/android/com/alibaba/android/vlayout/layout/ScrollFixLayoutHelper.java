// Stands in for vlayout's ScrollFixLayoutHelper: here its items are laid out in the list at their place, one per row, offset by x and y.
package com.alibaba.android.vlayout.layout;

public class ScrollFixLayoutHelper extends FixAreaLayoutHelper {

    public static final int SHOW_ALWAYS = 0;
    public static final int SHOW_ON_ENTER = 1;
    public static final int SHOW_ON_LEAVE = 2;

    private final int mX;
    private final int mY;

    private int mShowType = SHOW_ALWAYS;

    public ScrollFixLayoutHelper(int x, int y) {
        this(0, x, y);
    }

    public ScrollFixLayoutHelper(int alignType, int x, int y) {
        mX = x;
        mY = y;
    }

    /** Kept: the items stay in the list here, whatever the scroll position. */
    public void setShowType(int showType) {
        mShowType = showType;
    }

    @Override
    protected void getItemOffsets(int index, int count, int[] out) {
        out[0] = mX;
        out[1] = mY;
        out[2] = 0;
        out[3] = 0;
    }
}
