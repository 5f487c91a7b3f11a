/*
 * Base for vlayout adapter sections that hold a list of items and an optional PagingHelper.
 * Methods that change items copy into or append to the existing list, report to a
 * PageStateListener, then notify RecyclerView. The PagingHelper is created by the first
 * initLoadMore, bindPageListener or bindRefreshListener call and takes the page count and list
 * view set before that call. updateItems and updateItemsNotify use the helper's isUpdate to choose
 * between replacing and appending. Subclasses must assign items a non-null list, because the data
 * methods leave this.items untouched while it is null.
 */
package com.ixrivex.common_data.view.list.adapter;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

import java.util.List;

public abstract class BaseAdapter<T> extends DelegateAdapter.Adapter<SparseViewHolder> implements DataSource<T> {
    public static final String TAG = "BaseAdapter";

    /**
     * Owned list whose reference stays the same: setItems copies into it, so a caller holding this
     * list sees later changes.
     */
    protected List<T> items;
    protected PagingHelper pageLoader;

    /* 分页器使用的页数 */
    private int pageCount = 0;

    /**
     * Passed to the PagingHelper only when it is created; setting it afterwards does not reach an
     * existing helper.
     */
    private MListView listView;

    private LoadCountListener loadCountListener;
    private PageStateListener<T> dataListener;
    /**
     * Only stored and returned here.
     */
    private BaseAdapter parentAdapter;

    /**
     * Set only when setItems copies a different list in; stays 0 until then.
     */
    private long lastUpdateTime;

    public interface LoadCountListener {
        /**
         * 加载数量类型变化
         *
         * @param type 加载类型
         */
        void onLoadTypeChanged(int type);
    }

    public interface PageStateListener<T> {

        /**
         * items变化时回调
         *
         * @param adapter BaseAdapter
         * @param items   新数据
         * @param notify  是否刷新adapter
         */
        void onItemsChanged(BaseAdapter<T> adapter, List<T> items, boolean notify);

        /**
         * 占位图标变化时回调
         *
         * @param iconIdRes 错误图标
         */
        void onPlaceholderChanged(@DrawableRes int iconIdRes);
    }

    /**
     * 首次使用时创建分页器
     *
     * @param type 加载类型: 0 刷新, 1 分页, 2 加载下一页, 3 加载上一页
     */
    private void ensurePageLoader(int type) {
        // Only the first call creates the helper and reports a type. If bindRefreshListener runs
        // before initLoadMore, the LoadCountListener hears 0 and never 2.
        if (pageLoader == null) {
            // Takes the pageCount known now; setPageCount forwards later changes.
            pageLoader = new PagingHelper(pageCount);
            pageLoader.setListView(listView);
            if (loadCountListener != null) {
                loadCountListener.onLoadTypeChanged(type);
            }
        }
    }

    private void notifyItemsListener(List<T> items, boolean notify) {
        if (dataListener != null) {
            dataListener.onItemsChanged(this, items, notify);
        }
    }

    /**
     * 通知使用Adapter的View更新错误图标
     *
     * @param iconIdRes 错误图标
     */
    private void notifyPlaceholder(@DrawableRes int iconIdRes) {
        if (dataListener != null) {
            dataListener.onPlaceholderChanged(iconIdRes);
        }
    }

    @Nullable
    public View getHeaderView() {
        return null;
    }

    public void setListView2(MListView listView) {
        this.listView = listView;
    }

    public void setLoadCountListener(LoadCountListener loadCountListener) {
        this.loadCountListener = loadCountListener;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        if (pageLoader != null) {
            pageLoader.setPageCount(pageCount);
        }
    }

    public void setDataListener(PageStateListener<T> dataListener) {
        this.dataListener = dataListener;
    }

    public void setParentAdapter(BaseAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
    }

    public void showDefaultPlaceholder() {
        showPlaceholder(CommonConfig.getInstance().getHeaderIconRes());
    }

    public void showPlaceholder(@DrawableRes int iconIdRes) {
        notifyPlaceholder(iconIdRes);
        // Sends null items with notify false, so the listener can show the placeholder in place of
        // the list.
        notifyItemsListener(null, false);
    }

    /**
     * 刷新数据
     *
     * @return items 为空时返回 true
     */
    public boolean refreshData() {
        // True means there is nothing to report, and refreshItems then skips notifyDataSetChanged.
        if (items == null)
            return true;
        notifyItemsListener(items, false);
        return false;
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            // Passes the same list, so setItems takes its identity branch: it notifies but does
            // not update lastUpdateTime.
            setItems(items, true);
        }
    }

    @Override
    public void setItems(List<T> items, boolean needRefresh) {
        // The listener hears of the new list first, with notify false, even when this.items is
        // null and nothing changes.
        notifyItemsListener(items, false);
        if (items != null && this.items != null) {
            // Without this check, clear() followed by addAll on the same list would empty it and
            // lose every item.
            if (items == this.items) {
                if (needRefresh)
                    notifyDataSetChanged();
                return;
            }
            // An empty incoming list just clears the items.
            if (items.size() > 0) {
                this.items.clear();
                this.items.addAll(items);
            } else {
                this.items.clear();
            }
            // Read by isCacheExpired.
            lastUpdateTime = System.currentTimeMillis();
            if (needRefresh)
                notifyDataSetChanged();
        }
    }

    @Override
    public void add(T item) {
        // A null item, or items not yet created, is ignored without any notification.
        if (items != null && item != null) {
            items.add(item);
            notifyItemsListener(items, true);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据到首部
     *
     * @param items   新增数据
     * @param refresh 是否刷新adapter
     */
    @Override
    public void addItemsFirst(List<T> items, boolean refresh) {
        // The listener is told before the null and empty check, with notify true.
        notifyItemsListener(items, true);
        if (this.items != null && items != null && items.size() != 0) {
            this.items.addAll(0, items);
            if (refresh) {
                try {
                    // Inserts at the top. For example, 3 new items report positions 0 to 2 as
                    // inserted, and RecyclerView shifts the old rows down. If that throws, a full
                    // refresh is done instead.
                    notifyItemRangeInserted(0, items.size());
                } catch (Exception e) {
                    // 局部刷新失败时整体刷新
                    notifyDataSetChanged();
                }
            } else {
                // With refresh false, a full notifyDataSetChanged is made in place of the range
                // insert.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 替换旧数据
     * 会刷新adapter
     *
     * @param items 新数据
     */
    @Override
    public void replaceItems(List<T> items) {
        // Always notifies the adapter, through setItems with needRefresh true.
        setItems(items, true);
    }

    @Override
    public void appendItems(List<T> items, boolean refresh) {
        // With refresh false the items are added but RecyclerView is not told, so the caller must
        // notify later.
        notifyItemsListener(items, true);
        if (this.items != null && items != null && items.size() != 0) {
            this.items.addAll(items);
            if (refresh) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 合并数据改变
     * 同时会刷新adapter
     *
     * @param items 追加数据
     */
    @Override
    public void appendAndRefresh(List<T> items) {
        // Same as appendItems with refresh true.
        notifyItemsListener(items, true);
        if (this.items != null && items != null && items.size() != 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return items;
    }

    public PagingHelper getPageLoader() {
        return pageLoader;
    }

    public BaseAdapter getParentAdapter() {
        return parentAdapter;
    }

    /**
     * keepMillis is compared against a millisecond difference, so 5000 means five seconds.
     * lastUpdateTime starts at 0, so the cache reads as expired until the first copy in setItems.
     */
    public boolean isCacheExpired(long keepMillis) {
        return System.currentTimeMillis() - lastUpdateTime > keepMillis;
    }

    public boolean hasPageLoader() {
        return pageLoader != null;
    }

    /**
     * 初始化Items
     *
     * @param newItems 新增Item
     */
    public void updateItems(List<T> newItems) {
        // With a helper, isUpdate chooses between replacing the list and appending a page; without
        // one, the list is always replaced.
        if (hasPageLoader()) {
            if (pageLoader.isUpdate()) {
                replaceItems(newItems);
            } else {
                appendAndRefresh(newItems);
            }
        } else {
            replaceItems(newItems);
        }
    }

    /**
     * 初始化Items
     *
     * @param newItems    新增Item
     * @param needRefresh 是否需要刷新
     */
    public void updateItemsNotify(List<T> newItems, boolean needRefresh) {
        // Same choice as updateItems, but the caller decides whether RecyclerView is notified.
        if (hasPageLoader()) {
            if (pageLoader.isUpdate()) {
                setItems(newItems, needRefresh);
            } else {
                appendItems(newItems, needRefresh);
            }
        } else {
            setItems(newItems, needRefresh);
        }
    }

    /**
     * 重新加载分页
     */
    public void reloadPage() {
        // Does nothing until a helper has been created by one of the bind or init methods.
        if (pageLoader != null) {
            pageLoader.load();
        }
    }

    /**
     * @param hasLoadNext       是否开启加载下一页
     * @param hasImmediatelyRun 是否立刻运行
     * @param listener          页面加载动态回调接口
     */
    public void initLoadMore(boolean hasLoadNext, boolean hasImmediatelyRun, PagingHelper.LoadMoreListener listener) {
        // Type 2 for loading next pages and 3 for previous ones, as listed at ensurePageLoader.
        ensurePageLoader(hasLoadNext ? 2 : 3);
        if (pageLoader != null) {
            pageLoader.setPageLoadMoreListener(hasLoadNext, listener);
            // A ReloadListener gets the loader before any load starts.
            if (listener instanceof PagingHelper.ReloadListener) {
                ((PagingHelper.ReloadListener) listener).onReload(pageLoader);
            }
            // When false, nothing loads until reloadPage or another load call.
            if (hasImmediatelyRun) {
                pageLoader.load();
            }
        }
    }

    /**
     * Page重新加载
     */
    public void refreshItems() {
        // Stops when items is null; otherwise the listener has already been told and the adapter
        // is refreshed.
        if (refreshData()) {
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * 更新适配器分页加载回调
     */
    public void bindPageListener(PagingHelper.PageListener listener) {
        // Runs a load at once and does not use puppet paging.
        bindPageListener(true, listener);
    }

    public void bindPageListener(boolean immediatelyRun, PagingHelper.PageListener listener) {
        bindPageListener(false, immediatelyRun, listener);
    }

    public void bindPageListener(boolean puppetPage, boolean hasImmediatelyRun, PagingHelper.PageListener listener) {
        // Type 1 (paging) is reported only if this call creates the helper.
        ensurePageLoader(1);
        if (pageLoader != null) {
            pageLoader.setPuppetPage(puppetPage);
            pageLoader.setPageListener(listener);
            if (listener instanceof PagingHelper.ReloadListener) {
                ((PagingHelper.ReloadListener) listener).onReload(pageLoader);
            }
            if (hasImmediatelyRun) {
                pageLoader.load();
            }
        }
    }

    /**
     * 更新适配器分页加载回调，自动加载一页数据
     */
    public void bindRefreshListener(PagingHelper.RefreshListener listener) {
        bindRefreshListener(true, listener);
    }

    public void bindRefreshListener(boolean hasImmediatelyRun, PagingHelper.RefreshListener listener) {
        // Type 0 (refresh). Unlike the other bind methods, a ReloadListener here is not handed the
        // helper.
        ensurePageLoader(0);
        if (pageLoader != null) {
            pageLoader.setPageRefreshListener(listener);
            if (hasImmediatelyRun) {
                pageLoader.load();
            }
        }
    }

    /**
     * 移除指定Item数据
     *
     * @param item 指定data
     */
    public void removeItem(T item) {
        // A failure while removing is printed, and the listener and adapter are still notified.
        if (item != null && items != null) {
            try {
                items.remove(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyItemsListener(items, false);
            notifyDataSetChanged();
        }
    }


}
