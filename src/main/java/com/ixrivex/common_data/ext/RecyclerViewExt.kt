/*
 * Sets up RecyclerView lists and grids on first use and refreshes them on later calls. init and
 * initGrid first end any refresh or load-more on a SmartRefreshLayout that directly wraps the
 * list. If no adapter exists yet, they set the layout manager, nested scrolling and animator, then
 * pass the view to the caller's callback to attach an adapter; otherwise they only call
 * notifyDataSetChanged.
 */
package com.ixrivex.common_data.ext

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.sysavia.common_lib.CommonConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Zero durations make inserts, removals and moves appear at once, and turning off change
 * animations stops notifyItemChanged from cross-fading item views.
 */
fun RecyclerView.closeDefaultAnimator() {
    itemAnimator?.addDuration = 0
    itemAnimator?.changeDuration = 0
    itemAnimator?.moveDuration = 0
    itemAnimator?.removeDuration = 0
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

private fun RecyclerView.finishRefreshAndLoad() {
    // Only a direct SmartRefreshLayout parent is finished; any other parent, or none, makes this a
    // no-op.
    val recyclerParent = parent ?: return
    val parentRefreshLayout = recyclerParent as? SmartRefreshLayout ?: return
    parentRefreshLayout.finishLoadMore()
    parentRefreshLayout.finishRefresh()
}

fun RecyclerView.init(isHorizontal: Boolean = false,setAdapter:(RecyclerView)->Unit) {
    finishRefreshAndLoad()
    // The adapter serves as the already-set-up flag, so if the callback assigns no adapter, the
    // next call configures the list again.
    if (adapter == null) {
        isNestedScrollingEnabled = false
        layoutManager = LinearLayoutManager(context).apply {
            orientation =
                if (isHorizontal) LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL
        }
        closeDefaultAnimator()
        setAdapter(this)
    }else{
        adapter?.notifyDataSetChanged()
    }
}

/** The names callers use for init(): a vertical linear list. */
fun RecyclerView.initLinearLayout(setAdapter: (RecyclerView) -> Unit) = init(false, setAdapter)

/**
 * Without its own JVM name, this top-level function would compile to the same static signature as
 * the extension above.
 */
@JvmName("initLinearLayoutOf")
fun initLinearLayout(recyclerView: RecyclerView, setAdapter: (RecyclerView) -> Unit) = recyclerView.init(false, setAdapter)

fun RecyclerView.setupLayout(setAdapter: (RecyclerView) -> Unit) = init(false, setAdapter)

fun RecyclerView.initGrid(count: Int = 3,setAdapter: (RecyclerView) -> Unit) {
    finishRefreshAndLoad()
    if (adapter == null) {
        isNestedScrollingEnabled = false
        layoutManager = GridLayoutManager(context, count)
        closeDefaultAnimator()
        setAdapter(this)
    }else{
        adapter?.notifyDataSetChanged()
    }
}

fun RecyclerView.removeAllDecorations() {
    val itemDecorationCount = itemDecorationCount
    if (itemDecorationCount <= 0) return
    // Removing from the last index downward keeps the remaining indices valid.
    for (i in itemDecorationCount - 1 downTo 0) {
        removeItemDecorationAt(i)
    }
}

fun RecyclerView.scrollToBottom(delay: Long = 50) {
    if ((adapter?.itemCount ?: 0) - 1 < 0) return
    postDelayed({
        // The count is read again here because the items may have changed during the delay.
        val lastPosition = (adapter?.itemCount ?: 0) - 1
        if (lastPosition >= 0) smoothScrollToPosition(lastPosition)
    }, delay)
}

/**
 * 设置网格之间的间距
 * @param spanCount Int 列数
 * @param space Int 间距 单位dp
 * @param includeEdge Boolean 是否包含边缘 true左右都要间距
 */
fun RecyclerView.setSpaceBetweenCols(spanCount: Int, space: Int, includeEdge: Boolean = false) {
    // Spacing is added only for a GridLayoutManager, and each call adds one more decoration, so
    // repeated calls stack unless removeAllDecorations runs first.
    when (layoutManager) {
        is GridLayoutManager -> {
            addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount,
                    DensityUtils.dpToPx(space),
                    includeEdge
                )
            )
        }

        else -> {}
    }
}

fun RecyclerView.showNoNet(baseAdapter:BaseQuickAdapter<*, *>){
    if (adapter == null) {//没网状态显示提示
        baseAdapter.setEmptyView(context?.getStatusView(
            CommonConfig.getInstance().noNetIconRes,
            "现在网络不太好哦，请刷新后重试"
        ))
    }
    finishRefreshAndLoad()
}
