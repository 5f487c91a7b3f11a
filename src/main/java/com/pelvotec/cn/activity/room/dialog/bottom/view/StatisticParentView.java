/*
 * Base for statistics pager pages that add a search by numeric user ID on top of a main record
 * list. onLazyLoad finds the list and search views, so initSearchView must run after it. The first
 * search builds a second adapter that reuses the main adapter's row layout and binder, and each
 * search rebinds that adapter's paging to loadSearchResult with the query. Clearing the box hides
 * the list view. Subclasses supply the main adapter, the search loading and reload, and selected
 * records are reported through StatisticItemListener.
 */
package com.pelvotec.cn.activity.room.dialog.bottom.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.pelvotec.cn.R;
import com.pelvotec.cn.message.GiftRecord;

public abstract class StatisticParentView extends MPagerSub1View {
    protected MListView listView;
    protected StatisticItemListener itemListener;
    protected SearchView searchView;
    protected CommonAdapter<GiftRecord> searchAdapter;

    public StatisticParentView(Context context, String title) {
        super(context, title);
    }

    @Override
    public void onLazyLoad() {
        listView = findViewById(R.id.m_list_view_search);

        searchView = findViewById(com.bobmiyu.kjnet.R.id.search_view);
    }

    /**
     * The empty state shows a no-data image and message. Input is limited to at most 12 digits,
     * and the search button is shown.
     */
    protected void initSearchView() {
        listView.applyStatusPageStyle(R.color.black, R.mipmap.default_no_data, "未查询到记录");
        searchView.setViewHint("输入用户ID查询记录");
        searchView.setEditTextMaxLength(12);
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchView.showSearchButton();
        searchView.setCheckContent(true);

        searchView.setImSearchListener(new SearchView.OnSearchListener() {
            @Override
            public void onSearch(final String content) {
                // The search adapter is built on the first search from the main adapter's layout
                // and binder and added to the same list view; later searches reuse it.
                if (searchAdapter == null) {
                    CommonAdapter<GiftRecord> mainAdapter = getMainAdapter();
                    if (mainAdapter != null) {
                        searchAdapter = CommonAdapter.createList(getContext(), mainAdapter.getLayoutId3(),
                                GiftRecord.class, mainAdapter.getItemBinder());
                        listView.addAdapters(searchAdapter);
                    }
                }

                // Each search binds a new page listener that captures this query, so later pages
                // keep using the query until the next search.
                searchAdapter.bindPageListener(new PagingHelper.PageListener() {
                    @Override
                    public void onPageLoad(PagingHelper pagingHelper) {
                        loadSearchResult(content, pagingHelper);
                    }
                });
            }
        });

        searchView.setClearListener(new SearchView.OnClearListener() {
            @Override
            public void clear() {
                // Clearing only hides listView and does not rebind any adapter.
                listView.setVisibility(View.GONE);
            }
        });
    }

    public void setItemListener(StatisticItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Callback for a chosen record. setItemListener stores it in itemListener for subclasses to
     * call.
     */
    public interface StatisticItemListener {
        void onItemSelected(GiftRecord giftRecord);
    }

    /**
     * Subclasses reload their main data here.
     */
    public abstract void reload();

    // 加载搜索结果
    protected abstract void loadSearchResult(String keywords, PagingHelper pagingHelper);

    // 列表样式
    protected abstract CommonAdapter<GiftRecord> getMainAdapter();
}
