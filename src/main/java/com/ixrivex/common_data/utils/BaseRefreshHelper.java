/*
 * Drives paged loading of a RecyclerView backed by a BaseQuickAdapter inside a SmartRefreshLayout.
 * The layout's pull and load-more gestures call onRefresh and onLoadMore, which set pageIndex and
 * ask the PageLoadListener to fetch that page. The fetched list comes back through loadData, which
 * replaces or appends adapter data and ends the layout's animation. pageIndex is the state these
 * calls share, so loadData must answer the page most recently requested. Subclasses supply the
 * status, empty and error views.
 */
package com.ixrivex.common_data.utils;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * T is the adapter's item type.
 */
public abstract class BaseRefreshHelper<T> implements OnRefreshLoadMoreListener {
    private final String tag = "BaseRefreshHelper";
    protected final Context context;
    private final SmartRefreshLayout refreshLayout;
    protected final BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout pageRefreshLayout = null;

    /**
     * Registers this helper for both pull-to-refresh and load-more on refreshLayout.
     */
    protected BaseRefreshHelper(Context context, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
        this.context = context;
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        this.recyclerView = recyclerView;

        //给布局添加监听
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }
    }

    /**
     * Only load-more is registered on refreshLayout. First-page completion is ended on
     * pageRefreshLayout, whose refresh listener is not set by this class.
     */
    protected BaseRefreshHelper(Context context, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, SmartRefreshLayout pageRefreshLayout, BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
        this.context = context;
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.pageRefreshLayout = pageRefreshLayout;

        //给布局添加监听
        if (refreshLayout != null) {
            refreshLayout.setOnLoadMoreListener(this);
        }
    }

    /**
     * Leaves recyclerView null, so setLayoutManager has no effect with this constructor.
     */
    protected BaseRefreshHelper(Context context, SmartRefreshLayout refreshLayout, BaseQuickAdapter<T, BaseViewHolder> adapter) {
        this.context = context;
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;

        //给布局添加监听
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }
    }

    /**
     * Subclass hook for status views; msg may be null and res 0 when it is reached through the
     * helper methods below.
     */
    public abstract void showState(String msg, @DrawableRes int res, boolean clickable);

    public abstract void showStateColored(String msg, @DrawableRes int res, boolean clickable, @ColorInt int textColor);

    public abstract void setEmptyLayout(Context context, int layoutResId);

    public abstract void setErrorLayout(Context context, int layoutResId, int emptyViewId);

    /**
     * 刷新监听
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull always restarts from page 1, so loadData then replaces the data instead of
        // appending it.
        pageIndex = 1;
        if (null != pageLoadListener) {
            pageLoadListener.loadPage(pageIndex);
        }
    }

    /**
     * 加载监听
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Without a listener nothing will load, so the increment is undone to keep pageIndex on
        // the last loaded page.
        pageIndex++;
        if (null != pageLoadListener) {
            pageLoadListener.loadPage(pageIndex);
        } else {
            pageIndex--;
        }
    }

    /**
     * 主动刷新: the layout shows its header and its refresh listener loads page 1.
     */
    public void bindRefresh(SmartRefreshLayout layout) {
        if (layout != null) {
            layout.autoRefresh();
        }
    }

    //是否可以进行下拉刷新
    public void setRefreshEnabled(boolean enabled) {
        if (null != refreshLayout) {
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    //是否可以进行加载更多
    public void setLoadMoreEnabled(boolean enabled) {
        if (null != refreshLayout) {
            refreshLayout.setEnableLoadMore(enabled);
        }
    }

    //页标
    private int pageIndex = 1;

    public int getPageIndex() {
        return pageIndex;
    }

    //刷新时间
    private int delay = 1000;

    /**
     * Handles the result for the page in pageIndex. A null list returns without finishing refresh
     * or load-more. An empty list after page 1 means there is no more data: if load-more moved
     * pageIndex to 3, the empty list moves it back to 2 and ends the load-more, so the next
     * attempt asks for 3 again. Page 1 replaces the adapter data, and later pages append to it.
     */
    public void loadData(List<T> list) {
        if (null == list) {
            LogUtils.info(tag, "loadData: mList == null");
            return;
        }
        if (pageIndex > 1 && list.isEmpty()) {
            decrementPageIndex();
            finishLoadMore();
            return;
        }
        if (null == adapter) {
            LogUtils.info(tag, "loadData: baseQuickAdapter == null");
            return;
        }
        if (pageIndex == 1) {
            adapter.setNewData(list);
            // When a separate page layout exists, the refresh animation is ended there instead of
            // on refreshLayout.
            if (pageRefreshLayout != null) {
                pageRefreshLayout.finishRefresh(delay);
            } else {
                finishRefresh();
            }
        } else {
            adapter.addData(list);
            finishLoadMore();
        }

    }

    //减小页标
    public void decrementPageIndex() {
        // loadData uses this on an empty page; callers can also use it to undo a page request that
        // failed.
        --pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 默认展示Layout
     */
    public void showDefaultState() {
        // Passes no text and resource 0, and the subclass decides how to render that.
        showState(null, 0, false);
    }

    /**
     * 展示带有图片的Layout
     *
     * @param emptyImageId 图片资源ID
     */
    public void showStateImage(@DrawableRes int emptyImageId) {
        showState(null, emptyImageId, false);
    }

    /**
     * 展示带有图片的Layout
     *
     * @param emptyImageId 图片资源ID
     */
    public void showStateText(String msg, @DrawableRes int emptyImageId) {
        // Unlike the image-only variant, this one makes the state clickable.
        showState(msg, emptyImageId, true);
    }

    /**
     * 设置LayoutManager
     *
     * @param layoutManager LayoutManager
     */
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager) {
        // The adapter is attached together with the layout manager, so items appear only after
        // this call.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    //设置监听器来加载页面
    public interface PageLoadListener {
        /**
         * 页标变化，需要加载
         *
         * @param pageIndex 页标
         */
        void loadPage(int pageIndex);
    }

    //设置加载页面的监听器
    public void setPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    /**
     * Null until set, and onLoadMore checks for that to roll back pageIndex.
     */
    private PageLoadListener pageLoadListener;

    /**
     * Milliseconds passed to the layout's finish calls; the default is 1000.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void finishLoadMore() {
        if (null != refreshLayout) {
            refreshLayout.finishLoadMore(delay);
        }
    }

    public void finishRefresh() {
        if (null != refreshLayout) {
            refreshLayout.finishRefresh(delay);
        }
    }
}
