/*
 * A ViewPager subclass that adds no behaviour of its own: onMeasure simply delegates to ViewPager,
 * and the one-argument constructor passes null attributes to the two-argument one.
 */
package com.pelvotec.cn.ViewUtile;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager3 extends ViewPager {


    public MyViewPager3(Context context) {
        this(context, null);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MyViewPager3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
