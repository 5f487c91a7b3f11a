/*
 * Turns SmartRefreshLayout's many-callback listener into one lambda that receives the header's
 * drag distance whenever the header moves. Refresh, load-more, footer and state events are
 * accepted and dropped.
 */
package com.ixrivex.common_data.ext

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener

/**
 * A null receiver installs nothing; with the default lambda the listener is still registered but
 * passes the distance to a no-op.
 */
fun SmartRefreshLayout?.setOnScrollListener(headerScroll: (distance: Int) -> Unit = {}) {
    // Every callback except onHeaderMoving ignores its arguments.
    this?.setOnMultiPurposeListener(object : OnMultiPurposeListener {
        override fun onRefresh(refreshlayout: RefreshLayout) {}

        override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {}

        override fun onFooterReleased(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {}

        override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {}

        override fun onFooterFinish(footer: RefreshFooter?, success: Boolean) {}

        override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {}

        override fun onHeaderStartAnimator(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {}

        override fun onHeaderMoving(
            header: RefreshHeader?,
            isDragging: Boolean,
            percent: Float,
            headerDragDistance: Int,
            headerHeight: Int,
            maxDragHeight: Int
        ) {
            // The distance is passed on whether or not isDragging is true, so the lambda also
            // receives header movement that the user's finger is not driving.
            headerScroll(headerDragDistance)
        }

        // Footer movement is not reported, so pulling up to load more never reaches the lambda.
        override fun onFooterMoving(
            footer: RefreshFooter?,
            isDragging: Boolean,
            percent: Float,
            footerDragDistance: Int,
            footerHeight: Int,
            maxDragHeight: Int
        ) {}

        override fun onLoadMore(refreshLayout: RefreshLayout) {}

        override fun onFooterStartAnimator(footer: RefreshFooter?, footerDragDistance: Int, footerHeight: Int) {}

    })
}
