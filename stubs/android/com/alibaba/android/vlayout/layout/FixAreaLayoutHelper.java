// Stands in for vlayout's FixAreaLayoutHelper: base of helpers whose views stay at a fixed place.
package com.alibaba.android.vlayout.layout;

public abstract class FixAreaLayoutHelper extends BaseLayoutHelper {

    protected boolean mSketchMeasure;

    /** Measure the fixed views at their own size rather than the list's width. */
    public void setSketchMeasure(boolean sketchMeasure) {
        mSketchMeasure = sketchMeasure;
    }
}
