/*
 * Page holding the collected-rooms list inside a tab pager. The pager lookup and the list are
 * built only in onLazyLoad, so no view work happens before the page is first shown. initViews puts
 * one CollectListView into the pager and hides the tab bars, since a single page needs no tabs.
 * TitledListView is the base for such pages: a list view that reports its constructor title to the
 * pager.
 */
package com.pelvotec.cn.activity.room.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;

import androidx.annotation.Keep;

public class RoomCollectView2 extends MPagerSub1View {
    private MTabPagerView tabPager;

    public RoomCollectView2(Context context, String title) {
        super(context, title);
    }

    private void initEmptyState() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_mtab_view_pager;
    }

    @Keep
    private TitledListView createListView(@NonNull Context context) {
        // The same context serves as the list's own context and as the context its adapter and
        // paging transform use.
        return new CollectListView(this,context, "我的收藏", context);
    }

    private void initViews() {
        tabPager = (MTabPagerView) findView(R.id.m_tab_pager_view);
        MListView listView = createListView(getContext());
        listView.setRecyclerMargins(CommonUtils.dpToPxInt(5), 0, CommonUtils.dpToPxInt(5), 0);
        // Registers the default status page with the no-data image and the no-collections text for
        // when the list is empty.
        listView.showDefaultStatusPage(0, R.mipmap.default_no_data, "暂无收藏");
        tabPager.setPageViewsWithoutListeners(true, false, listView);
        // Two columns scrolling vertically; the 5dp left and right margins set above give the grid
        // side gutters.
        listView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        tabPager.hideTabBars();
    }

    @Override
    public void onLazyLoad() {
        initViews();
    }

    abstract static class TitledListView extends MListView implements MViewPager.TitledPage, MViewPager.LazyPage {
        private final String title;

        public TitledListView(@NonNull Context context, String title) {
            super(context);
            this.title = title;
        }

        @Override
        public String getPageTitle() {
            return title;
        }
    }
}
