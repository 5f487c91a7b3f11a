/*
 * Combines a search box with a tab pager. The constructor finds both views in the layout given by
 * getLayoutId. The public methods forward the hint and the text-change listener to the search
 * view, and page views to the tab pager.
 */
package com.ixrivex.common_data.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;

/**
 * 搜索+页面
 */
public class SearchPageView extends BaseView {
    private MTabPagerView tabPager;
    private SearchView searchView;

    public SearchPageView(@NonNull Context context) {
        this(context, null);
    }

    public SearchPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        searchView = (SearchView) findView(R.id.search_view);
        tabPager = (MTabPagerView) findView(R.id.m_tab_pager_view);
    }

    /**
     * The views are passed to the tab pager as given.
     */
    public void addViews(View... views) {
        tabPager.setPageViewsSimple(views);
    }

    public void setSearchListener(SearchView.OnTextChangeListener listener) {
        searchView.setTextChangeListener(listener);
    }

    /**
     * Creates a new list view on each call, gives its recycler full height and passes it to the
     * tab pager as a page. The view is returned so the caller can fill it.
     */
    public MListView getAddListView() {
        MListView mListView = new MListView(getContext());
        mListView.setRecyclerFullHeight();
        tabPager.setPageViewsSimple(mListView);
        return mListView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_common_search_page;
    }

    public void setSearchHint(String hint) {
        searchView.setViewHint(hint);
    }
}
