/*
 * A FrameLayout whose height follows its width. The three-argument constructor, which the shorter
 * constructors chain into, reads widthScale and widthOffset once from the MyFrameLayout2
 * styleable, defaulting to 1 and 0. onMeasure then forces an exact height computed from the
 * parent's width.
 */
package com.pelvotec.cn.ViewUtile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvotec.cn.R;

public class MyFrameLayout2 extends FrameLayout {

    private final float widthScale;
    private final float widthOffset;

    public MyFrameLayout2(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Height is width * widthScale + widthOffset, truncated by the cast. For example, 300 px
        // with scale 0.5 and offset 20 gives 170 px, and the defaults give a square.
        int height = (int) (widthSize * widthScale + widthOffset);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public MyFrameLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFrameLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyFrameLayout2);

        widthScale = ta.getFloat(R.styleable.MyFrameLayout2_widthScale2, 1f);
        widthOffset = ta.getDimension(R.styleable.MyFrameLayout2_widthOffset2,  0);
        ta.recycle();
    }
}
