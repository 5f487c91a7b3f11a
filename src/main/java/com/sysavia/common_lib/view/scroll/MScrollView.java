package com.sysavia.common_lib.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

/**
 * ScrollView that grows with its content up to a maximum height, with a fading vertical edge.
 */
public class MScrollView extends ScrollView {

    private int maxHeight;

    public MScrollView(Context context) {
        super(context);
    }

    public MScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param maxHeight px; 0 or less means no limit
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    /**
     * Fades the top and bottom edges over length px.
     */
    public void setEdgeFadingVertical(int length) {
        setVerticalFadingEdgeEnabled(length > 0);
        setFadingEdgeLength(length);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int limit = maxHeight;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                limit = Math.min(limit, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
