/*
 * Holds the paging parameters of a list request as map entries: each key from CommonConfig's
 * page-number key list maps to the current page and each page-size key maps to the page size.
 * Calling a listener setter fixes the mode, and load dispatches to that listener only. resetPage
 * returns to page 1 and nextPage moves forward, both writing the new page into the map before
 * calling load. processPaging and processList read an ApiResponse, decide whether another page
 * exists and stop the animations of the attached refresh layouts.
 */
package com.ixrivex.common_data.helper;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.j.a.ApiResponse;
import com.ixrivex.common_data.j.a.PagingResponse;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.MListView;

import java.util.HashMap;
import java.util.List;

public class PagingHelper extends HashMap<String, Integer> {
    public static final int MODE_REFRESH = 0;
    public static final int MODE_REFRESH_LOAD_MORE = 1;
    public static final int MODE_LOAD_MORE = 2;
    public static final int MODE_LOAD_MORE_REVERSE = 3;
    private static final String TAG = "PagingHelper";
    private static final int DEFAULT_PAGE = 1;
    public static final int TYPE_IM_PAGING = 1;
    public static final int TYPE_DEFAULT_PAGING = 2;
    /**
     * Page size used when no valid size is given; 20 unless a constructor argument or setPageCount
     * replaces it.
     */
    private int PAGE_ITEM_COUNT = 20;
    private MListView mListView;
    private LoadMoreListener pageLoadMoreListener;
    private RefreshListener pageRefreshListener;
    private PageListener pageListener;
    private com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout;
    private com.scwang.smartrefresh.layout.api.RefreshLayout otherRefreshLayout;
    /**
     * Current page number; isUpdate compares it with 1 to tell a first-page load from a later one.
     */
    private int startPage = DEFAULT_PAGE;
    /**
     * Cleared when a response has no data or reports no further page; while false, nextPage only
     * stops the loading animations.
     */
    private boolean nextPage = true;
    private String actionTag;
    /**
     * -1 until a listener setter runs; with that value load matches no case and calls nothing.
     */
    private int mode = -1;
    private boolean puppetPage;

    public PagingHelper() {
        updatePage(DEFAULT_PAGE);
        updatePageCount(PAGE_ITEM_COUNT);
    }

    public PagingHelper(int pageCount) {
        updatePage(DEFAULT_PAGE);
        // A zero or negative size falls back to the default, so new PagingHelper(0) writes 20
        // under every page-size key.
        if (pageCount <= 0) {
            updatePageCount(PAGE_ITEM_COUNT);
        } else {
            updatePageCount(pageCount);
            PAGE_ITEM_COUNT = pageCount;
        }
    }

    private void updatePage(int startPage) {
        LogUtils.debug(TAG, "updatePage() called with: page = [" + startPage + "]");
        String[] pageUrls = CommonConfig.getInstance().getPageNumKeys();
        // When CommonConfig returns no key list the map stays empty and only the fields track the
        // page.
        if (pageUrls != null) {
            for (String pageUrl : pageUrls) {
                // Writing through super.put bypasses the overridden put below; calling put here
                // would leave the keys unchanged.
                super.put(pageUrl, startPage);
            }
        }
    }

    private void updatePageCount(int pageCount) {
        String[] tabNames = CommonConfig.getInstance().getPageSizeKeys();
        if (tabNames != null) {
            for (String tabName : tabNames) {
                super.put(tabName, pageCount);
            }
        }
    }

    public void finishRefreshLayout() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        if (otherRefreshLayout != null) {
            otherRefreshLayout.finishLoadMore();
            otherRefreshLayout.finishRefresh();
        }
    }

    public String getActionTag() {
        return actionTag;
    }

    public int getMode() {
        return mode;
    }

    public com.scwang.smartrefresh.layout.api.RefreshLayout getOtherRefreshLayout() {
        return otherRefreshLayout;
    }

    public com.scwang.smartrefresh.layout.api.RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public boolean hasActionTag() {
        return !TextUtils.isEmpty(actionTag);
    }

    public boolean hasLoadMoreListener() {
        return pageLoadMoreListener != null;
    }

    public boolean hasNext() {
        return nextPage;
    }

    public boolean isPuppetPage() {
        return puppetPage;
    }

    public boolean isUpdate() {
        return startPage == DEFAULT_PAGE;
    }

    public void load() {
        // Only the listener matching the last setter called is invoked; a listener stored by an
        // earlier setter stays but is skipped, and both load-more modes call the same listener.
        switch (mode) {
            case MODE_REFRESH:
                if (pageRefreshListener != null) {
                    pageRefreshListener.onRefresh(this);
                }
                break;
            case MODE_REFRESH_LOAD_MORE:
                if (pageListener != null) {
                    pageListener.onPageLoad(this);
                }
                break;
            case MODE_LOAD_MORE:
                if (pageLoadMoreListener != null) {
                    pageLoadMoreListener.onLoadMore(this);
                }
                break;
            case MODE_LOAD_MORE_REVERSE:
                if (pageLoadMoreListener != null) {
                    pageLoadMoreListener.onLoadMore(this);
                }
                break;
        }
        LogUtils.debug(TAG, "load() called " + startPage);
    }

    public boolean nextPage() {
        // With no next page the layouts are finished after a 500 ms delay and nothing is loaded.
        if (!nextPage) {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(500);
                refreshLayout.finishRefresh(500);
            }
            if (otherRefreshLayout != null) {
                otherRefreshLayout.finishLoadMore(500);
                otherRefreshLayout.finishRefresh(500);
            }
            return false;
        }
        // Pre-increment writes the new page before load, e.g. page 1 becomes 2 and every
        // page-number key holds 2 when the listener runs.
        updatePage(++startPage);
        load();
        LogUtils.debug(TAG, "nextPage() called  " + startPage);
        return true;
    }

    public <T> boolean processList(ApiResponse<? extends List<T>> apiResponse) {
        // Only a null list ends paging; an empty list still returns true and leaves hasNext
        // unchanged.
        finishRefreshLayout();
        List<T> list = apiResponse.getData();
        if (list == null) {
            nextPage = false;
            return false;
        }
        return true;
    }

    public <T> boolean processPaging(ApiResponse<? extends PagingResponse<T>> apiResponse) {
        return processPaging(apiResponse, false);
    }

    public void resetActionTag() {
        actionTag = null;
    }

    public void resetPage() {
        resetPage(true);
    }

    public void resetPageAction(String actionTag) {
        // The tag stays set after the reload until resetActionTag clears it; a plain resetPage
        // does not touch it.
        this.actionTag = actionTag;
        resetPage(true);
    }

    public void resetPageNoLoad() {
        resetPage(false);
    }

    public void resetPage(boolean isLoad) {
        // Setting the flag back to true lets a list that had reached its last page load further
        // pages again after a reset.
        nextPage = true;
        startPage = DEFAULT_PAGE;
        updatePage(DEFAULT_PAGE);
        if (isLoad) {
            load();
        }
        LogUtils.debug(TAG, "resetPage() called with: isLoad = [" + isLoad + "] " + startPage);
    }

    public void setListView(MListView listView) {
        mListView = listView;
    }

    public void setOtherRefreshLayout(com.scwang.smartrefresh.layout.api.RefreshLayout otherRefreshLayout) {
        this.otherRefreshLayout = otherRefreshLayout;
    }

    public void setPageCount(int count) {
        // Values of zero or less are logged and ignored, keeping the previous size in both the map
        // and PAGE_ITEM_COUNT.
        if (count <= 0) {
            LogUtils.debug(TAG, "setPageCount: itemCount <= 0 ");
            return;
        }
        updatePageCount(count);
        PAGE_ITEM_COUNT = count;
    }

    public void setPageListener(PageListener pageListener) {
        mode = MODE_REFRESH_LOAD_MORE;
        this.pageListener = pageListener;
    }

    @Deprecated
    public void setPageLoadMoreListener(boolean statusFull, LoadMoreListener pageLoadMoreListener) {
        // true selects MODE_LOAD_MORE and false MODE_LOAD_MORE_REVERSE; load handles both the same
        // way.
        mode = statusFull ? MODE_LOAD_MORE : MODE_LOAD_MORE_REVERSE;
        this.pageLoadMoreListener = pageLoadMoreListener;
    }

    public void setPageLoadMoreListener(LoadMoreListener pageLoadMoreListener) {
        mode = MODE_LOAD_MORE;
        this.pageLoadMoreListener = pageLoadMoreListener;
    }

    public void setPageRefreshListener(RefreshListener pageRefreshListener) {
        mode = MODE_REFRESH;
        this.pageRefreshListener = pageRefreshListener;
    }

    public void setPuppetPage(boolean puppetPage) {
        this.puppetPage = puppetPage;
    }

    public void setRefreshLayout(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setStatusPage(int status) {
        // Does nothing until setListView has been called.
        if (mListView != null) {
            mListView.setStatusPage(status);
        }
    }

    public <T> boolean processPaging(ApiResponse<? extends PagingResponse<T>> apiResponse, boolean isIm) {
        boolean response = false;
        PagingResponse<T> pagingResponse = apiResponse.getData();
        if (pagingResponse == null) {
            // A missing body ends paging and stops the loading animations before returning false.
            nextPage = false;
            finishRefreshLayout();
            return false;
        }
        nextPage = pagingResponse.hasNext();
        finishRefreshLayout();
        // The IM variant returns true as soon as the body exists, without looking at the list.
        if (isIm) {
            return true;
        }
        List<T> list = pagingResponse.getList();
        // Otherwise the result is true only for a non-empty list, so an empty page returns false
        // even when the response reports more pages.
        if (list.size() > 0) {
            response = true;
        }
        return response;
    }

    // Page keys are only written through updatePage/updatePageCount; outside puts are ignored
    @Override
    public @Nullable Integer put(String key, Integer value) {
        return -1;
    }

    public interface PageListener {
        void onPageLoad(PagingHelper pagingHelper);
    }

    public interface ReloadListener extends PageListener {
        void onReload(PagingHelper pagingHelper);
    }

    public interface RefreshListener {
        void onRefresh(PagingHelper pagingHelper);
    }

    public interface LoadMoreListener {
        void onLoadMore(PagingHelper pagingHelper);
    }
}
