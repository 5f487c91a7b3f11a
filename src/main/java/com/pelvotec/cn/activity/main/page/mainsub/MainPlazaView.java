/*
 * Implements the "派对" page, a pull-to-refresh tab pager with one RoomList3SubView per room type
 * returned by getRoomTypes. The inner TabLoader holds the pager and the refresh layout. Its
 * loadRoomTabs fetches the room types and fills an empty pager. When the number of types has
 * changed, it swaps in a fresh set of pages and keeps the selected tab if that tab still exists. A
 * pull fetches the types again and asks the visible room list to reload. The views field holds the
 * pages currently installed, and each later fetch compares against it.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MainPlazaView extends BaseView implements MViewPager.TitledPage, MViewPager.LazyPage{
    @BindView(R.id.m_tab_pager_view_1)
    MTabPagerView mListView2;
    @BindView(com.bobmiyu.kjnet.R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.m_top_banner_view)
    MListView m_top_banner_view;
    /**
     * Pages currently in the pager. While it is empty, loadRoomTabs takes its first-build branch.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Field initialisers run after super(context) returns, so TabLoader gets the bound fields as
     * they stand then. Its constructor touches the pager immediately, so mListView2 must be
     * non-null at this point.
     */
    private final TabLoader tabLoader = new MainPlazaView.TabLoader(mListView2, refreshLayout);

    public MainPlazaView(@NonNull Context context) {
        super(context);
        // Room types are fetched here, again in onLazyLoad and on every pull. Only a change in
        // their count rebuilds the pages.
        tabLoader.loadRoomTabs();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            //下拉刷新监听
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                tabLoader.loadRoomTabs();
                // Reloads the visible page by a direct call. TabLoader is not itself registered
                // with setOnRefreshListener.
                tabLoader.onRefresh(refreshLayout);
            }
        });

    }

    @Override
    public void onLazyLoad() {
        tabLoader.loadRoomTabs();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main_tab_7;
    }

    @Override
    public String getPageTitle() {
        return "派对";
    }

    /**
     * 房间列表 Tab 加载器, 刷新时重载当前 Tab.
     */
    class TabLoader implements OnRefreshListener {
        private MTabPagerView pager;
        private SmartRefreshLayout refreshLayout;

        public TabLoader(MTabPagerView pager, SmartRefreshLayout refreshLayout) {
            this.pager = pager;
            this.refreshLayout = refreshLayout;

            pager.hideTabBackground();
            pager.setTitleRoundTabsMain(2, false,
                    R.color.selector_tab_select_font_black_gray_color_2,
                    R.color.transparent, -2, 0, 0, 0, 0);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // instanceof is false for null and for any other view type, so in those cases nothing
            // is reloaded.
            View currentView = pager.getCurrentView();
            if (currentView instanceof RoomList3SubView) {
                ((RoomList3SubView) currentView).reloadData();
            }
        }

        public void loadRoomTabs() {
            ApiHolder.getSharedApi().getRoomTypes()
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(new SimpleObserver<List<JSONObject>>() {
                        @Override
                        public void onNext(@NonNull List<JSONObject> tabs) {
                            // The id of the first room type is passed to every page. An empty list
                            // builds nothing.
                            if (tabs.isEmpty()) {
                                return;
                            }
                            // fastjson's getIntValue yields 0 when the key is absent. This id is
                            // passed to every page as the first type.
                            int firstTypeId = tabs.get(0).getIntValue("id");

                            // A non-empty list means tabs already exist. New pages are built first
                            // and installed only if their count differs.
                            if (views.size() > 0) {
                                // This local list shadows the field until the branch stores it at
                                // the end.
                                List<View> views = new ArrayList<>();
                                for (JSONObject tab : tabs) {
                                    String name = tab.getString("typeName");
                                    int id = tab.getIntValue("id");
                                    views.add(new RoomList3SubView(pager.getContext(), name, id, refreshLayout, firstTypeId));
                                }
                                // Compared by count only. For example, 4 shown and 4 returned
                                // keeps the old pages even if names or ids changed, while 5
                                // returned rebuilds all five.
                                if (views.size() != MainPlazaView.this.views.size()) {
                                    // The selected index is saved before the pages are replaced.
                                    // For example, tab 3 with 5 new pages is restored to 3, while
                                    // with 3 new pages index 3 is out of range and is not set.
                                    int currentItem = pager.getCurrentItem();
                                    pager.replacePageViews(true, false, views);
                                    // Tab titles are styled again after the replacement, with the
                                    // same arguments used by the TabLoader constructor.
                                    pager.setTitleRoundTabsMain(2, false, R.color.selector_tab_select_font_black_gray_color_2,
                                            R.color.transparent, -2, 0, 0, 0, 0);
                                    if(currentItem<views.size()){
                                        pager.setCurrentItem(currentItem);
                                    }
                                    MainPlazaView.this.views = views;
                                }
                            } else {

                                // The first build appends straight into the field list, then hands
                                // that list to setPageViews.
                                for (JSONObject tab : tabs) {
                                    String name = tab.getString("typeName");
                                    int id = tab.getIntValue("id");
                                    MainPlazaView.this.views.add(new RoomList3SubView(pager.getContext(), name, id, refreshLayout, firstTypeId));
                                }
                                pager.setPageViews(MainPlazaView.this.views);
                                pager.setTitleRoundTabsMain(2, false, R.color.selector_tab_select_font_black_gray_color_2,
                                        R.color.transparent, -2, 0, 0, 0, 0);
                            }
                        }
                    });
        }
    }
}
