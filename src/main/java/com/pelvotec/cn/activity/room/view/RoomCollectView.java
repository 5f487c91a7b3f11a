/*
 * Screen section that lists the user's collected rooms as a single page inside a tab pager with
 * its tab bars hidden, titled through a top bar supplied from outside. All setup is posted to run
 * after the constructor returns, and configureTabBar then writes the title into topBar, so
 * setTopBar must be called before that runnable runs. Pages are TitledListPage subclasses that
 * create their adapter and paging listener only in onLazyLoad. Each page request calls the API,
 * passes through the paged-list transformer with the same PagingHelper, and hands the rooms to
 * updateItems. On the collection page each row has a cancel button that calls the API and removes
 * the row once the call emits a result.
 */
package com.pelvotec.cn.activity.room.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.helper.LayoutHelperFactory;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MTabLayout;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.v0.anchor.AnchorRoomAdapter;
import com.pelvotec.cn.activity.room.dialog.roomlist.RoomPartAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.message.RoomItem;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.List;

public class RoomCollectView extends BaseView implements BaseView2.TopBarProvider {

    private MTabPagerView tabPager;
    private TopbarView topBar;

    /**
     * Base class for pager pages: it fixes the title at construction and switches the list to full
     * recycler height, and subclasses supply onLazyLoad.
     */
    abstract static class TitledListPage extends MListView implements MViewPager.TitledPage, MViewPager.LazyPage {

        private final String title;

        public TitledListPage(@NonNull Context context, String title) {
            super(context);
            setRecyclerFullHeight();
            this.title = title;
        }

        @Override
        public String getPageTitle() {
            return title;
        }
    }

    public RoomCollectView(@NonNull Context context) {
        this(context, null);
    }

    public RoomCollectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs after the constructor returns, so a setTopBar call made right after construction is
        // already in place when configureTabBar uses topBar.
        post(() -> {
            initViews(context);
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_mtab_view_pager;
    }


    //=====================================================================================
    //private

    private void initViews(@NonNull Context context) {
        tabPager = findView(R.id.m_tab_pager_view);

        // ====== 我的收藏 ======
        MListView historyListView2 = createMyCollectTab(context);
        historyListView2.setRecyclerMargins(CommonUtils.dpToPxInt(5), 0, CommonUtils.dpToPxInt(5), 0);
        // The empty state shows the no-data image with a short no-collections message.
        historyListView2.showDefaultStatusPage(0, R.mipmap.default_no_data, "暂无收藏");
        tabPager.setPageViewsWithoutListeners(true, false,historyListView2);
        // A two-column grid that scrolls vertically and is not reversed.
        historyListView2.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));


        configureTabBar();

        // The bars are hidden after styling, so with a single page only the list shows under the
        // top bar's title.
        tabPager.hideTabBars();
    }

    /**
     * 热聊收藏
     */
    @NotNull
    private TitledListPage createHotTab(@NonNull Context context) {
        // Hot-chat page: a padded two-column grid helper with rows bound by AnchorRoomAdapter and
        // pages fetched through getRoomList with a first argument of 1.
        return new TitledListPage(context, "热聊收藏") {

            @Override
            public void onLazyLoad() {
                GridLayoutHelper helper = LayoutHelperFactory.createPaddedGridHelper(2, CommonUtils.dpToPxInt(5));
                CommonAdapter<RoomItem> adapter = CommonAdapter.createList(context, R.layout.item_anchor_room, RoomItem.class, helper, new StreamBinder<RoomItem>() {
                    @Override
                    public void bind(SparseViewHolder holder, RoomItem item, int position) throws IOException {
                        AnchorRoomAdapter.bindRoomItem(holder, item);
                    }
                });
                adapter.bindPageListener(new PagingHelper.PageListener() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onPageLoad(PagingHelper pagingHelper) {
                        // The same pagingHelper goes to both the request and transformPagedList;
                        // each list that comes through is handed to updateItems.
                        ApiHolder.getSharedApi()
                                .getRoomList(1, pagingHelper)
                                .compose(ResponseTransformers.transformPagedList(context, pagingHelper))
                                .subscribe(new Consumer<List<RoomItem>>() {
                                    @Override
                                    public void accept(List<RoomItem> roomItems) throws Exception {
                                        adapter.updateItems(roomItems);
                                    }
                                });
                    }
                });
                addDefaultAdapters(adapter);
            }
        };
    }

    /**
     * 我的收藏
     */
    @NotNull
    private TitledListPage createMyCollectTab(@NonNull Context context) {
        return new TitledListPage(context, "我的收藏") {
            // A field rather than a local, because the click handler inside the binder refers to
            // the adapter, and a local could not be read inside the initializer that creates it.
            CommonAdapter<RoomItem> adapter;

            @Override
            public void onLazyLoad() {
                adapter = CommonAdapter.createList(context, R.layout.item_part_room, RoomItem.class, new StreamBinder<RoomItem>() {

                    @Override
                    public void bind(SparseViewHolder holder, RoomItem item, int position) throws IOException {
                        // The id and item are captured on each bind, so each cancel button acts on
                        // the row it was last bound to.
                        String id = item.getId();
                        RoomPartAdapter.bindItem(holder, item, true);
                        // Hides the gif and hot views after the shared binder runs, so this page
                        // never shows them.
                        holder.setVisibleOrInvisible(R.id.room_gif, false);
                        holder.setVisibleOrInvisible(R.id.tv_hot, false);
                        TextView cancelCollect = (TextView) holder.findView(R.id.tv_cancel_collect);
                        cancelCollect.setVisibility(VISIBLE);
                        cancelCollect.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Calls addCollection with false for this room id; the row is
                                // removed only in onNext, so an error emits no onNext and the row
                                // stays.
                                ApiHolder.getGuildDetailApi()
                                        .addCollection(id,false)
                                        .compose(ResponseTransformers.defaultTransformer())
                                        .subscribe(new SimpleObserver<Object>() {
                                            @Override
                                            public void onNext(@NonNull Object o) {
                                                adapter.removeItem(item);
                                            }
                                        });
                            }
                        });
                    }
                });

                adapter.bindPageListener(new PagingHelper.PageListener() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onPageLoad(PagingHelper pagingHelper) {
                        // getCollectedRooms takes only the paging helper; the rest of the flow
                        // matches the hot page.
                        ApiHolder.getSharedApi()
                                .getCollectedRooms(pagingHelper)
                                .compose(ResponseTransformers.transformPagedList(context, pagingHelper))
                                .subscribe(new Consumer<List<RoomItem>>() {
                                    @Override
                                    public void accept(List<RoomItem> roomItems) throws Exception {
                                        adapter.updateItems(roomItems);
                                    }
                                });
                    }
                });
                addAdapters(adapter);
            }
        };
    }



    /**
     * Styles the tabs as TextViews that turn bold when selected and removes the divider, indicator
     * color and background from the tab layout. It stretches the tab layout to match_parent height
     * (-1), then sets the top bar title and gives the middle area 0.7 of the width.
     */
    private void configureTabBar() {
        MTabPagerView.TabStyle tabStyle = new MTabPagerView.TabStyle();
        tabStyle.setViewClass(TextView.class);
        tabStyle.setBoldOnSelect(true);
        tabStyle.setTitleSizeRes(R.integer.font_size_m);

        tabPager.setTabStyle(tabStyle);
        MTabLayout removeTabLayout = tabPager.getRemoveTabLayout();
        tabPager.setDivLine(null);
        removeTabLayout.clearIndicatorColor();
        ViewGroup.LayoutParams layoutParams = removeTabLayout.getLayoutParams();
        layoutParams.height = -1;
        removeTabLayout.setLayoutParams(layoutParams);
        removeTabLayout.clearBackground();


        topBar.setMiddleTitle("我的收藏");
        topBar.setMiddleWidth(0.7f);
    }

    @Override
    public void setTopBar(TopbarView topBar) {
        this.topBar = topBar;
    }
}
