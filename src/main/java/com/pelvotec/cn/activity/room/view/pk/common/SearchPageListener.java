/*
 * Connects a paging helper's reload and load-more callbacks to a fetch supplied by the caller, and
 * carries the current keyword and page number between them. The holder is stored only in onReload,
 * so search and searchFromPage reach fetch only after a reload has passed a holder in. Page loads
 * instead use the holder handed to each callback. requestSearch rejects empty input and resets
 * paging when the keyword changes. Exceptions thrown by fetch are logged and not rethrown.
 */
package com.pelvotec.cn.activity.room.view.pk.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;

public class SearchPageListener implements PagingHelper.ReloadListener, PagingHelper.LoadMoreListener {

    private static final String TAG = "MSearchPageListener";
    private SearchRequest listener;
    private PagingHelper pageHolder;
    private int pageNo;
    private String lastKeyword;
    /**
     * Keyword last accepted by requestSearch. A different keyword on the next search triggers
     * resetPageNoLoad on the holder.
     */
    private String keyword;

    public SearchPageListener(SearchRequest searchRequest) {
        listener = searchRequest;
    }

    private void requestSearch(PagingHelper pageHolder, String keyWord) {
        if (pageHolder == null) return;
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtils2.showShortToast("请输入搜索内容");
            pageHolder.finishRefreshLayout();
            return;
        }
        // Example: searching "a" and then "b" resets paging when "b" arrives, while searching "b"
        // a second time leaves the holder's paging as it is.
        if (!keyWord.equals(keyword)) {
            keyword = keyWord;
            pageHolder.resetPageNoLoad();
        }
        if (listener != null) {
            try {
                listener.fetch(keyWord, pageNo, pageHolder);
            } catch (Exception ex) {
                LogUtils.debug(TAG, "checkRequest: ", ex);
            }
        }
    }

    /**
     * Unlike requestSearch, this does not reject an empty keyword, so page loads still run after
     * clearKeyword.
     */
    private void requestPage(PagingHelper pageHolder, String keyword) {
        if (pageHolder == null) return;
        if (listener != null) {
            try {
                listener.fetch(keyword, pageNo, pageHolder);
            } catch (Exception ex) {
                LogUtils.debug(TAG, "checkRequest: ", ex);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPageLoad(PagingHelper pageHolder) {
        // Uses lastKeyword, the keyword most recently given to searchFromPage or cleared by
        // clearKeyword, with whatever pageNo was last set.
        requestPage(pageHolder, lastKeyword);
    }

    @Override
    public void onReload(PagingHelper pageHolder) {
        // Only stores the holder for later searches; it starts no fetch itself.
        this.pageHolder = pageHolder;
    }

    @Override
    public void onLoadMore(PagingHelper pageHolder) {
        requestPage(pageHolder, lastKeyword);
    }

    public void clearKeyword() {
        lastKeyword = "";
    }

    public void search(String keyword) {
        searchFromPage(keyword, 0);
    }

    public void searchFromPage(String keyword, int pageNo) {
        this.lastKeyword = keyword;
        this.pageNo = pageNo;
        requestSearch(pageHolder, lastKeyword);
    }

    public interface SearchRequest {

        void fetch(String keyword, int pageNo, PagingHelper pageHolder);

    }

}
