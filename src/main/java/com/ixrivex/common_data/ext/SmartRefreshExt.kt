package com.ixrivex.common_data.ext

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.b.f_2
import com.scwang.smartrefresh.layout.b.g_2
import com.scwang.smartrefresh.layout.b.j_2
import com.scwang.smartrefresh.layout.c.b_2
import com.scwang.smartrefresh.layout.d.c_2

/**
 * A null receiver does nothing; the default headerScroll ignores the distance.
 */
fun SmartRefreshLayout?.setOnScrollListener(headerScroll: (distance: Int) -> Unit = {}) {
    // Every callback except v ignores its arguments.
    this?.m(object : c_2 {
        override fun B(refreshlayout: j_2) {}

        override fun d(header: g_2?, headerHeight: Int, maxDragHeight: Int) {}

        override fun f(footer: f_2?, footerHeight: Int, maxDragHeight: Int) {}

        override fun g(refreshLayout: j_2, oldState: b_2, newState: b_2) {}

        override fun k(footer: f_2?, success: Boolean) {}

        override fun o(header: g_2?, success: Boolean) {}

        override fun t(header: g_2?, headerHeight: Int, maxDragHeight: Int) {}

        override fun v(
            header: g_2?,
            isDragging: Boolean,
            percent: Float,
            headerDragDistance: Int,
            headerHeight: Int,
            maxDragHeight: Int
        ) {
            // Forwards only headerDragDistance; isDragging, percent and the heights are dropped.
            headerScroll(headerDragDistance)
        }

        override fun x(
            footer: f_2?,
            isDragging: Boolean,
            percent: Float,
            footerDragDistance: Int,
            footerHeight: Int,
            maxDragHeight: Int
        ) {}

        override fun y(refreshLayout: j_2) {}

        override fun F(footer: f_2?, footerDragDistance: Int, footerHeight: Int) {}

    })
}
