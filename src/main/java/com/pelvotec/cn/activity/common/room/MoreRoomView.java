/*
 * Screen that lists rooms, one tab per room type, with a back button, a search entry and
 * pull-to-refresh. The tab pages are RoomListSubView instances built from the room types the
 * server returns. RoomTabController owns the tab view and rebuilds the pages, and the outer
 * refresh listener reloads the types and asks the current page to reload its data. Load-more is
 * turned off on the shared refresh layout, which every page receives.
 */
package com.pelvotec.cn.activity.common.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.mainsub.RoomListSubView;
import com.pelvotec.cn.api.ApiHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MoreRoomView extends BaseView {

    @Override
    public int getLayoutId() {
        return R.layout.view_more_room_list;
    }

    @BindView(R.id.m_tab_pager_view_1)
    MTabPagerView mTabPagerView;

    @BindView(R.id.iv_black)
    ImageView ivBlack;

    @BindView(R.id.et_input)
    TextView etInput;

    @BindView(com.bobmiyu.kjnet.R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in the constructor once the bound views are available; every later load and refresh
     * goes through it.
     */
    private final RoomTabController tabController;

    /**
     * Pages shown in the tabs. The list stays empty until the first non-empty type list arrives,
     * and its size decides whether loadRoomTypes does a first fill or a rebuild.
     */
    private List<View> roomListViews = new ArrayList<>();

    public MoreRoomView(@NonNull Context context) {
        this(context, null);
    }

    public MoreRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The bound views are used right after super(), so they must already be bound when the
        // base constructor returns.
        ivBlack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        etInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterBaseManager.navigateWithContext(getActivity(), "/module/SearchActivity");
            }
        });

        tabController = new RoomTabController(mTabPagerView, refreshLayout);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The type request is asynchronous, so reloadData runs on the page shown now,
                // before any new pages from this refresh exist.
                tabController.loadRoomTypes();
                tabController.onRefresh(refreshLayout);
            }
        });

        tabController.loadRoomTypes();
    }

    class RoomTabController implements OnRefreshListener {

        private MTabPagerView tabView;
        private SmartRefreshLayout refreshLayout;

        public RoomTabController(MTabPagerView tabView, SmartRefreshLayout refreshLayout) {
            this.tabView = tabView;
            this.refreshLayout = refreshLayout;
            tabView.setTabModeFixed();
            tabView.hideTabBackground();
            tabView.setTitleRoundTabsMain(3,
                    true, R.color.selector_tab_select_font_black_gray_color_2,
                    0, 0, 0, 0,
                    0, 0);

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Only a RoomListSubView page is reloaded; any other current view is left as it is.
            View currentView = tabView.getCurrentView();
            if (currentView instanceof RoomListSubView) {
                ((RoomListSubView) currentView).reloadData();
            }
        }

        public void loadRoomTypes() {

            ApiHolder.getSharedApi().getRoomTypes().compose(ResponseTransformers.defaultTransformer()).subscribe(new SimpleObserver<List<JSONObject>>() {
                @Override
                public void onNext(@NonNull List<JSONObject> typeList) {
                    //首次进入，不要reload
                    if (roomListViews.size() > 0) {
                        // Rebuild path: new pages are built for every type, but they replace the
                        // tabs only when the number of types changes. With the same count, the old
                        // pages stay even if names or ids differ.
                        List<View> viewList = new ArrayList<>();
                        for (JSONObject tType : typeList) {
                            String typeName = tType.getString("typeName");
                            int typeId = tType.getIntValue("id");
                            RoomListSubView roomListSubView = new RoomListSubView(tabView.getContext(), typeName, typeId, refreshLayout, 0);
                            viewList.add(roomListSubView);
                        }
                        if (roomListViews.size() != viewList.size()) {

                            // The selected index is kept across the swap while it is still in
                            // range. With 4 tabs and tab 3 selected, 5 new types keep tab 3, while
                            // 3 new types leave the selection to setPagesWithoutListeners.
                            int currentItem = tabView.getCurrentItem();

                            tabView.setPagesWithoutListeners(true, false, viewList);
                            tabView.setTabScaleStyle(R.color.selector_tab_select_font_black_gray_color_2);
                            if (currentItem < viewList.size()) {
                                tabView.setCurrentItem(currentItem);
                            }
                            roomListViews = viewList;
                        }
                    } else {
                        // First fill: pages are appended to roomListViews itself. An empty type
                        // list leaves it empty, so the next load takes this path again.
                        for (JSONObject tType : typeList) {
                            String typeName = tType.getString("typeName");
                            int typeId = tType.getIntValue("id");
                            RoomListSubView roomListSubView = new RoomListSubView(tabView.getContext(), typeName, typeId, refreshLayout, 0);
                            roomListViews.add(roomListSubView);
                        }
                        tabView.setPageViews(roomListViews);
                        tabView.setTabScaleStyle(R.color.selector_tab_select_font_black_gray_color_2);
                    }

                }
            });
        }
    }
}
