/*
 * A SmartRefreshLayout with every pull, load-more and overscroll behaviour switched off at
 * construction, so by default it acts as a plain container. Refresh is switched back on only when
 * a refresh listener is set.
 */
package com.ixrivex.common_data.view.list;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 封装SmartRefreshLayout基本属性
 */

public class MRefreshLayout extends SmartRefreshLayout {

    public MRefreshLayout(Context context) {
        // The shorter constructors chain to the three-argument one, so the defaults apply however
        // the view is created.
        this(context, null);
    }

    public MRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setEnableRefresh(false);

        this.setEnableLoadMore(false);

        this.setEnableOverScrollBounce(false);

        this.setEnableAutoLoadMore(false);

        this.setEnableOverScrollDrag(false);

        this.setEnableScrollContentWhenLoaded(false);

        this.setEnableLoadMoreWhenContentNotFull(false);

        // Stops a multi-touch gesture from being split across different children.
        this.setMotionEventSplittingEnabled(false);
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        // Refresh is switched on, against the false set in the constructor, before the listener is
        // handed on.
        this.setEnableRefresh(true);
        // Only refresh is switched on; load-more stays off. The superclass result is returned so
        // calls can still be chained.
        return super.setOnRefreshListener(listener);
    }
}
