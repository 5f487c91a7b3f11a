/*
 * Shows a guild's rooms as GuildRoomMoneyAdapter rows, with search and 20 rooms per page. The
 * constructor sets up search and the list but fetches nothing. The first load runs when accept2
 * supplies a DataItem, whose type becomes the room type. onLazyLoad is empty, so opening the tab
 * alone loads no data. As a top-bar provider, it only removes the shadow.
 */
package com.pelvotec.cn.activity.common.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.BaseRefreshHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.activity.common.guild.adapter.GuildRoomMoneyAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.ListStateHelper;
import com.pelvotec.cn.message.RoomItem;
import com.pelvotec.cn.model.PageResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Consumer;

public class GuildRoom3View extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem>, MViewPager.TitledPage, MViewPager.LazyPage {
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.pelvotec.cn.R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;

    private final String pageTitle;
    private GuildRoomMoneyAdapter adapter;
    private ListStateHelper pageHelper;
    /**
     * Zero until accept2 sets it; a search or page load before then sends room type 0.
     */
    private int roomType;

    public GuildRoom3View(@NonNull Context context, String title) {
        super(context);
        // initSearch's listeners touch pageHelper only when they fire, so it is fine for
        // initSearch to run before initList creates pageHelper.
        initSearch();
        this.pageTitle = title;
        initList();
    }

    private void initList() {
        // Starts with no rows; every page arrives through pageHelper.loadData.
        adapter = new GuildRoomMoneyAdapter(null);
        pageHelper = ListStateHelper.create(getContext(), recyclerView, smartRefresh, adapter);
        pageHelper.setLayoutManager(new LinearLayoutManager(getContext()));
        pageHelper.setPageLoadListener(new BaseRefreshHelper.PageLoadListener() {
            @Override
            public void loadPage(int page) {
                // The page argument is ignored because loadRooms reads the index from pageHelper.
                loadRooms();
            }
        });
        pageHelper.setEmptyLayout(getContext(), 1);
    }

    private void initSearch() {
        // The height is 35 dp in pixels, input is cut at 15 characters, and the search button text
        // is hidden.
        searchView.setSearchHeight(CommonUtils.dpToPxInt(35));
        searchView.setViewHint("请输入房间名称/ID搜索");
        searchView.setEditTextMaxLength(15);
        searchView.setSearchTvClickListener(this::onSearchClick);
        searchView.setImSearchListener(this::onSearchText);
        searchView.setClearListener(this::onSearchClear);
        searchView.setTvSearchVis(View.GONE);
    }

    /**
     * Search, keyword search and clear all return to page 1 and reload with whatever text
     * searchView holds at that moment; the keyword argument is unused.
     */
    private void onSearchClick(View v) {
        pageHelper.setPageIndex(1);
        loadRooms();
    }

    private void onSearchText(String keyword) {
        pageHelper.setPageIndex(1);
        loadRooms();
    }

    private void onSearchClear() {
        pageHelper.setPageIndex(1);
        loadRooms();
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_guild_room;
    }

    @Override
    public void accept2(DataItem data) {
        // Each DataItem replaces the room type and reloads at pageHelper's current page index,
        // which is not reset to 1 here.
        this.roomType = data.getType();
        loadRooms();
    }

    @SuppressLint("CheckResult")
    private void loadRooms() {
        // The request carries the room type, the search text, the current page index and a page
        // size of 20.
        ApiHolder.getSharedApi().getGuildRoomList(roomType, searchView.getContent(),
                pageHelper.getPageIndex(), 20)
                .compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                .subscribe(new Consumer<PageResult<RoomItem>>() {
                    @Override
                    public void accept(PageResult<RoomItem> result) throws Exception {
                        pageHelper.loadData(result.getList());
                    }
                });
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public void setTopBar(TopbarView topbarView) {
        topbarView.setShadow(false);
    }
}
