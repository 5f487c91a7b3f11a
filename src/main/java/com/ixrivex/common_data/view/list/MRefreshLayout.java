package com.ixrivex.common_data.view.list;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.d.d_2;

/**
 * 封装SmartRefreshLayout基本属性
 */

public class MRefreshLayout extends SmartRefreshLayout {

    public MRefreshLayout(Context context) {
        this(context, null);
    }

    public MRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.Y(false);

        this.I(false);

        this.A(false);

        this.n(false);

        this.C(false);

        this.H(false);

        this.M(false);

        // Touches are not split among child views, so one gesture stays with one target.
        this.setMotionEventSplittingEnabled(false);
    }

    @Override
    public SmartRefreshLayout i0(d_2 listener) {
        // Y is switched to true, against the false set in the constructor, before the listener is
        // handed on.
        this.Y(true);
        return super.i0(listener);
    }
}
