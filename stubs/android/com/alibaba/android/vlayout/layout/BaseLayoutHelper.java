// Stands in for vlayout's BaseLayoutHelper: adds the block's background colour and layout-view listeners.
package com.alibaba.android.vlayout.layout;

import android.view.View;

public abstract class BaseLayoutHelper extends MarginLayoutHelper {

    protected int mBgColor;

    public interface LayoutViewBindListener {
        void onBind(View layoutView, BaseLayoutHelper baseLayoutHelper);
    }

    public interface LayoutViewUnBindListener {
        void onUnbind(View layoutView, BaseLayoutHelper baseLayoutHelper);
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public int getBgColor() {
        return mBgColor;
    }
}
