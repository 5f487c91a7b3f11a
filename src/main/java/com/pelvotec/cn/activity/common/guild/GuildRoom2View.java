/*
 * Lists a guild's rooms of one room type, 20 per page, with a search box that filters by the typed
 * text. It receives roomType and moneyType in the constructor and loads at once. onLazyLoad then
 * notifies an optional listener and runs search setup, list setup and the first load again,
 * creating a new helper and adapter. A tapped row opens a money detail screen when moneyType is 2
 * or 3, and otherwise enters the room.
 */
package com.pelvotec.cn.activity.common.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bobmiyu.kjnet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.BaseRefreshHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.common.guild.adapter.GuildRoomListAdapter;
import com.pelvotec.cn.activity.user.MyRoomMoneyDetailActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.ListStateHelper;
import com.pelvotec.cn.message.RoomItem;
import com.pelvotec.cn.model.PageResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Consumer;

public class GuildRoom2View extends BaseView implements MViewPager.TitledPage, MViewPager.LazyPage {
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.pelvotec.cn.R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;

    private final String pageTitle;
    private GuildRoomListAdapter adapter;
    private ListStateHelper pageHelper;
    /**
     * Sent as the first argument of getGuildRoomList with every page request.
     */
    private int roomType;
    /**
     * Decides only what a row tap does; it is never sent with the room query.
     */
    private int moneyType;

    public GuildRoom2View(@NonNull Context context, String title, int roomType, int moneyType) {
        super(context);
        this.pageTitle = title;
        this.roomType = roomType;
        this.moneyType = moneyType;
        // loadRooms reads pageHelper, which is null until initList creates it, so the first load
        // has to come last.
        initSearch();
        initList();
        loadRooms();
    }

    private void initList() {
        // The adapter starts empty. Rows arrive through loadData.
        adapter = new GuildRoomListAdapter(null);
        pageHelper = ListStateHelper.create(getContext(), recyclerView, smartRefresh, adapter);
        pageHelper.setLayoutManager(new LinearLayoutManager(getContext()));
        pageHelper.setPageLoadListener(new BaseRefreshHelper.PageLoadListener() {
            @Override
            public void loadPage(int page) {
                loadRooms();
            }
        });
        pageHelper.setEmptyLayout(getContext(), 1);
        // Taps reach onRoomClick through the adapter's item-child click callback, along with the
        // tapped position.
        adapter.setOnItemChildClickListener(this::onRoomClick);
    }

    private void initSearch() {
        // The bar is 35 dp high, converted to pixels for the current screen, and input is capped
        // at 15 characters.
        searchView.setSearchHeight(CommonUtils.dpToPxInt(35));
        searchView.setViewHint("请输入房间名称/ID搜索");
        searchView.setEditTextMaxLength(15);
        searchView.setSearchTvClickListener(this::onSearchClick);
        searchView.setImSearchListener(this::onSearchText);
        searchView.setClearListener(this::onSearchClear);
        searchView.setTvSearchVis(View.GONE);
    }

    private void onRoomClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Integer.parseInt below throws NumberFormatException if the room id is not all digits,
        // for example "12a".
        RoomItem room = (RoomItem) quickAdapter.getData().get(position);
        // For moneyType 2 or 3, a room id such as "105" is parsed to 105 and sent under the
        // is_diamond extra to the money detail screen. Any other value, 0 included, opens the room
        // by its string id.
        if (moneyType == 3 || moneyType == 2) {
            startActivityCompat(
                    new Intent(getContext(), MyRoomMoneyDetailActivity.class)
                            .putExtra("is_diamond",
                                    Integer.parseInt(room.getId())));
        } else {
            RoomActivity.openRoom(room.getId());
        }
    }

    /**
     * Each search callback resets to page 1 before loading, so results restart from the first page
     * instead of continuing the old query's paging.
     */
    private void onSearchClick(View v) {
        pageHelper.setPageIndex(1);
        loadRooms();
    }

    /**
     * The keyword argument is not used; loadRooms reads the current text from searchView itself.
     */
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
        // The listener is told before the view rebuilds its search, list and data.
        if (loadListener != null) {
            loadListener.onLoad(this);
        }
        initSearch();
        initList();
        loadRooms();
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_guild_room3;
    }

    /**
     * Optional; when it is null, onLazyLoad skips the notification.
     */
    private OnLoadListener loadListener;

    public void setLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface OnLoadListener {
        void onLoad(GuildRoom2View view);
    }

    @SuppressLint("CheckResult")
    private void loadRooms() {
        // Sends roomType, the search text, the current page index and a page size of 20. The paged
        // transformer is given this view's context for its dialog.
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
}
