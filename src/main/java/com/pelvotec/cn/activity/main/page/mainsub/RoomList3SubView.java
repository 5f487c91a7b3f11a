/*
 * Shows one category of rooms in two stacked grids fed by a single paged request. onLazyLoad
 * builds a three-column grid in mListView2 and a two-column grid in mListView, both bound through
 * RoomPartAdapter.bindItem. It attaches the page listener to the two-column adapter only, so every
 * room request starts there. When a response is an update, its first three rooms fill the
 * three-column grid and the rest fill the two-column grid; other pages go to the two-column grid
 * alone. reloadData restarts paging and works only after onLazyLoad has run.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.dialog.roomlist.RoomPartAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.db.entity.BannerItem;
import com.pelvotec.cn.message.RoomItem;
import com.sysavia.common_lib.j.SimpleObserver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RoomList3SubView extends MPagerSub1View {
    @BindView(R.id.rv_list)
    MListView mListView;
    /**
     * Room category passed unchanged to getRoomList on every page request.
     */
    private final int type;

    private final int mode;
    /**
     * Two-column grid adapter; it owns the page listener, so reloadPage on it refetches the rooms
     * for both grids.
     */
    private CommonAdapter<RoomItem> primaryAdapter;
    /**
     * Three-column grid adapter; it is filled only from an update response and is not touched by
     * later pages.
     */
    private CommonAdapter<RoomItem> secondaryAdapter;
    /**
     * Outer refresh layout supplied by the caller; it is handed to the paged-list transformer on
     * each request.
     */
    private SmartRefreshLayout refreshLayout;

    @BindView(R.id.rv_list2)
    MListView mListView2;

    public RoomList3SubView(Context context, String title, int type, SmartRefreshLayout refreshLayout, int mode) {
        super(context, title);
        this.type = type;
        this.mode = mode;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Restarts paging on the primary adapter, whose listener repopulates both grids.
     * primaryAdapter is null until onLazyLoad runs, so calling this earlier throws
     * NullPointerException.
     */
    public void reloadData() {
        primaryAdapter.reloadPage();
    }

    /**
     * Builds both grids on first display, then wires paging. Both adapters must exist before
     * bindPageListener, because the response handler writes into secondaryAdapter as well.
     */
    @Override
    public void onLazyLoad() {
        primaryAdapter = CommonAdapter.createList(getContext(), R.layout.item_part_room, RoomItem.class, new StreamBinder<RoomItem>() {
            @Override
            public void bind(SparseViewHolder holder, RoomItem item, int position) throws IOException {
                RoomPartAdapter.bindItem(holder, item,true);
            }
        });
        mListView.addDefaultAdapters(primaryAdapter);
        // Two columns for the main room grid.
        mListView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        mListView.showStatus(R.mipmap.default_no_data, "暂无数据");
        // The inner list's pull-to-refresh is switched off; the outer refreshLayout from the
        // constructor is the one passed to the paging transformer.
        mListView.getSmartRefreshLayout().setEnableRefresh(false);

        secondaryAdapter = CommonAdapter.createList(getContext(), R.layout.item_part_room9, RoomItem.class, new StreamBinder<RoomItem>() {
            @Override
            public void bind(SparseViewHolder holder, RoomItem item, int position) throws IOException {
                RoomPartAdapter.bindItem(holder, item,true);
            }
        });
        mListView2.addDefaultAdapters(secondaryAdapter);
        // Three columns for the short top grid.
        mListView2.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mListView2.showStatus(R.mipmap.default_no_data, "暂无数据");
        mListView2.getSmartRefreshLayout().setEnableRefresh(false);

        primaryAdapter.bindPageListener(new PagingHelper.PageListener() {
            @Override
            public void onPageLoad(PagingHelper pagingHelper) {

                // Requests the page described by pagingHelper for this view's type; the
                // transformer receives pagingHelper and the outer refresh layout along with the
                // response.
                ApiHolder.getSharedApi().getRoomList(type, pagingHelper)
                        .compose(ResponseTransformers
                                .transformPagedListWithRefresh(getContext(), pagingHelper, refreshLayout))
                        .subscribe(new SimpleObserver<List<RoomItem>>() {
                            @Override
                            public void onNext(@NonNull List<RoomItem> list) {

                                // An update rebuilds both grids; any other page only changes the
                                // two-column grid.
                                if (pagingHelper.isUpdate()) {
                                    List<RoomItem> other = new ArrayList<>();
                                    List<RoomItem> first = new ArrayList<>();

                                    // On refresh the first three rooms go to the top grid, the rest to the main list
                                    if(list.size()<=3){

                                        // Three rooms or fewer all go to the three-column grid,
                                        // and the two-column grid is given the still-empty list.
                                        // For example, 2 rooms give the top grid 2 items and the
                                        // main grid 0.
                                        other = list.subList(0, list.size());
                                        secondaryAdapter.updateItems(other);
                                        primaryAdapter.updateItems(first);

                                    }else {

                                        // With more than three rooms, for example 8, indexes 0 to
                                        // 2 go to the three-column grid and indexes 3 to 7 go to
                                        // the two-column grid. Both are subList views backed by
                                        // the response list.
                                        first = list.subList(0, 3);

                                        other = list.subList(3, list.size());

                                        secondaryAdapter.updateItems(first);
                                        primaryAdapter.updateItems(other);

                                    }

                                } else {
                                    // Later pages go to the two-column grid exactly as delivered.
                                    primaryAdapter.updateItems(list);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public int getLayoutId() {
        // This layout must contain both rv_list and rv_list2, because the binding looks up both as
        // required views.
        return R.layout.view_room_common_list2;
    }

    /**
     * Puts a banner header into the given list through its own adapter. onRefresh reloads the banners.
     */
    class BannerRefresher implements OnRefreshListener {
        /**
         * Set by addBanner during construction; the later loads and resizing reach the pager
         * through this field.
         */
        private BannerViewPager<BannerItem> banner;

        /**
         * Builds a one-item adapter list for the header and hands it to the given list view in a
         * single call.
         */
        public BannerRefresher(MListView mListView) {
            ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();
            addBanner(adapters, mListView);
            mListView.addAdapterListWithoutDecoration(adapters);
        }

        private void addBanner(ArrayList<DelegateAdapter.Adapter> adapters, MListView mListView) {
            // Inflated against mListView without attaching it, so the list generates the layout
            // params while the adapter decides where the header goes.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_banner, mListView, false);
            banner = (BannerViewPager<BannerItem>) view.findViewById(R.id.banner);
            // The banner height is a third of the screen width scaled by 0.68. For a 1080 px width
            // that is 360 × 0.68 = 244.8, truncated to 244 px.
            int height = (int) (CommonUtils.getScreenWidthDefault() / 3 * 0.68f);
            // Posted to the view's queue rather than applied now, so the params change on a later
            // UI-thread pass after the header has been handed to its adapter.
            view.post(() -> applyBannerHeight(height));
            // Wraps the inflated header as a single-view adapter with no bound data.
            adapters.add(CommonAdapter.createView(getContext(), view, null));
        }

        private void applyBannerHeight(int height) {
            // The cast requires the banner's parent in view_banner to give it margin-capable
            // layout params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
            layoutParams.height = height;
            // A 15 dp margin on both sides insets the banner from the list edges.
            int margin = CommonUtils.dpToPxInt(15);
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
            banner.setLayoutParams(layoutParams);
        }

        private void loadBanners() {
            // Fetches the banners for the home position through the default response transformer.
            ApiHolder.getSharedApi().getBanners("home").compose(ResponseTransformers.defaultTransformer()).
                    subscribe(new SimpleObserver<List<BannerItem>>() {
                        @Override
                        public void onNext(@NonNull List<BannerItem> list) {
                            // An empty result hides the whole banner and returns before the pager
                            // is touched. A non-empty result makes the banner visible again before
                            // the pager is rebuilt.
                            if (list.isEmpty()) {
                                banner.setVisibility(View.GONE);
                                return;
                            } else {
                                banner.setVisibility(View.VISIBLE);
                            }
                            int normalIndicatorWidth = CommonUtils.dpToPxInt(5);
                            int checkedIndicatorWidth = CommonUtils.dpToPxInt(9);
                            // Each page inflates view_item_image_3 and loads the banner's image
                            // URL into it. A tap opens that banner's target through RouterManager.
                            banner.setAdapter(new BaseBannerAdapter<BannerItem>() {
                                @Override
                                public int getLayoutId(int viewType) {
                                    return R.layout.view_item_image_3;
                                }

                                @Override
                                protected void bindData(BaseViewHolder<BannerItem> holder, BannerItem item, int position, int pageSize) {
                                    ImageView imageView = holder.itemView.findViewById(R.id.iv_item_image);
                                    CommonUtils.loadImage(getContext(), item.getUrl(), imageView);
                                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RouterManager.openBannerModel(getContext(), item);
                                        }
                                    });
                                }
                            });
                            // Pages are 20 dp apart with 15 dp rounded corners. Indicator dots are
                            // 5 dp wide normally and 9 dp when selected, 6 dp apart, with a 5 dp
                            // radius. create(list) builds the pages from this response.
                            banner.setPageMargin(CommonUtils.dpToPxInt(20)).setInterval(2000).setRoundCorner(CommonUtils.dpToPxInt(15))
                                    .setIndicatorStyle(4).setIndicatorSlideMode(4)
                                    .setIndicatorSliderGap(CommonUtils.dpToPxInt(6)).setIndicatorSliderRadius(normalIndicatorWidth, normalIndicatorWidth)
                                    .setIndicatorSliderColor(getColorValue(R.color.white_translucent_90), getColorValue(R.color.color_f6))
                                    .setIndicatorSliderWidth(normalIndicatorWidth, checkedIndicatorWidth).create(list);
                        }
                    });
        }

        /**
         * Public way to reload the banners; onRefresh goes through the same path.
         */
        public void refreshBanners() {
            loadBanners();
        }

        /**
         * A pull-to-refresh on any layout this listener is attached to refetches banners only, not
         * rooms.
         */
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            refreshBanners();
        }
    }


}
