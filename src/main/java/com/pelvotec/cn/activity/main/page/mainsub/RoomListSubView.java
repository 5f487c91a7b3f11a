/*
 * Shows one category of rooms as a paged two-column grid under an image banner. onLazyLoad creates
 * the grid adapter and its page listener, then builds a BannerRefresher. That helper replaces the
 * list's adapters with the banner header followed by the grid and fetches the banners once. Room
 * pages come from getRoomList for this view's type and banners from getBanners, loaded
 * independently. reloadData restarts room paging only and works only after onLazyLoad has run.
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

public class RoomListSubView extends MPagerSub1View {
    @BindView(R.id.rv_list)
    MListView mListView;
    /**
     * Room category passed unchanged to getRoomList on every page request.
     */
    private final int type;
    /**
     * Grid adapter, created in onLazyLoad and placed after the banner header by BannerRefresher.
     */
    private CommonAdapter<RoomItem> adapter;

    private final int mode;

    /**
     * Created in onLazyLoad once the grid adapter exists.
     */
    private BannerRefresher bannerRefresher;

    /**
     * Outer refresh layout from the caller; it is passed to the paged-list transformer on each
     * request.
     */
    private SmartRefreshLayout refreshLayout;

    public RoomListSubView(Context context, String title, int type, SmartRefreshLayout refreshLayout, int mode) {
        super(context, title);
        this.type = type;
        this.mode = mode;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Reloads rooms only; banners are fetched through bannerRefresher. The adapter is null before
     * onLazyLoad, so an earlier call throws NullPointerException.
     */
    public void reloadData() {
        adapter.reloadPage();
    }

    /**
     * The order matters here: adapter and its page listener come first, then the banner header,
     * whose constructor adds that adapter behind the header.
     */
    @Override
    public void onLazyLoad() {
        adapter = CommonAdapter.createList(getContext(), R.layout.item_part_room, RoomItem.class, new StreamBinder<RoomItem>() {
            @Override
            public void bind(SparseViewHolder holder, RoomItem item, int position) throws IOException {
                RoomPartAdapter.bindItem(holder, item,true);
            }
        });
        mListView.addDefaultAdapters(adapter);
        // Two rooms per row.
        mListView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        mListView.showStatus(R.mipmap.default_no_data, "暂无数据");
        // The inner list's pull-to-refresh is off; the outer refresh layout is the one given to
        // the transformer.
        mListView.getSmartRefreshLayout().setEnableRefresh(false);

        adapter.bindPageListener(new PagingHelper.PageListener() {
            @Override
            public void onPageLoad(PagingHelper pagingHelper) {

                // Requests the page that pagingHelper describes for this view's type, with
                // pagingHelper and the outer refresh layout passed to the transformer.
                ApiHolder.getSharedApi().getRoomList(type, pagingHelper)
                        .compose(ResponseTransformers
                                .transformPagedListWithRefresh(getContext(), pagingHelper, refreshLayout))
                        .subscribe(new SimpleObserver<List<RoomItem>>() {
                            @Override
                            public void onNext(@NonNull List<RoomItem> list) {

                                // An update and any later page are both handed to updateItems the
                                // same way.
                                if (pagingHelper.isUpdate()) {
                                    adapter.updateItems(list);
                                } else {
                                    adapter.updateItems(list);
                                }
                            }
                        });
            }
        });

        // Must follow the adapter's creation, because this constructor adds adapter to the header
        // list; built earlier, a null would be added in its place.
        bannerRefresher = new BannerRefresher(mListView);

        // Fetches banners once at load, separately from the room pages requested by the paging
        // listener.
        bannerRefresher.refreshBanners();


    }

    @Override
    public int getLayoutId() {
        // This layout holds only rv_list, the one view the binding looks up.
        return R.layout.view_room_common_list;
    }

    /**
     * Puts a banner header into the given list through its own adapter. onRefresh reloads the banners.
     */
    class BannerRefresher implements OnRefreshListener {
        /**
         * Assigned in addBanner during construction and used by every later load and resize.
         */
        private BannerViewPager<BannerItem> banner;

        /**
         * Builds the full adapter list, banner header first and room grid second, and installs it
         * on mListView.
         */
        public BannerRefresher(MListView mListView) {
            ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();
            addBanner(adapters, mListView);
            // The list's adapters are set anew here, so the room grid goes in after the header.
            adapters.add(adapter);
            mListView.addAdapterListWithoutDecoration(adapters);
        }

        private void addBanner(ArrayList<DelegateAdapter.Adapter> adapters, MListView mListView) {
            // Inflated against mListView without attaching it, so the list supplies layout params
            // and the adapter places the header.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_banner, mListView, false);
            banner = (BannerViewPager<BannerItem>) view.findViewById(R.id.banner);
            // Height is a third of the screen width times 0.68; for example, 1080 px gives 360 ×
            // 0.68 = 244.8, which becomes 244 px.
            int height = (int) (CommonUtils.getScreenWidthDefault() / 3 * 0.68f);
            // Posted so the resize runs on a later UI-thread pass, after the header is in its
            // adapter.
            view.post(() -> applyBannerHeight(height));
            adapters.add(CommonAdapter.createView(getContext(), view, null));
        }

        private void applyBannerHeight(int height) {
            // The cast requires margin-capable params from the banner's parent in view_banner.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
            layoutParams.height = height;
            // A 15 dp margin on both sides insets the banner from the list edges.
            int margin = CommonUtils.dpToPxInt(15);
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
            banner.setLayoutParams(layoutParams);
        }

        private void loadBanners() {
            // Loads the home banners through the default response transformer; rooms are not
            // touched.
            ApiHolder.getSharedApi().getBanners("home").compose(ResponseTransformers.defaultTransformer()).
                    subscribe(new SimpleObserver<List<BannerItem>>() {
                        @Override
                        public void onNext(@NonNull List<BannerItem> list) {
                            // No banners hides the header's banner and skips the rebuild; banners
                            // present make it visible again first.
                            if (list.isEmpty()) {
                                banner.setVisibility(View.GONE);
                                return;
                            } else {
                                banner.setVisibility(View.VISIBLE);
                            }
                            int normalIndicatorWidth = CommonUtils.dpToPxInt(5);
                            int checkedIndicatorWidth = CommonUtils.dpToPxInt(9);
                            // Each page loads its banner image by URL into iv_item_image, and a
                            // tap opens that banner through RouterManager.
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
                            // Pages get a 20 dp gap and 15 dp corners, with indicator dots 5 dp
                            // wide and 9 dp when selected, 6 dp apart. create(list) then builds
                            // the pages.
                            banner.setPageMargin(CommonUtils.dpToPxInt(20)).setInterval(2000).setRoundCorner(CommonUtils.dpToPxInt(15))
                                    .setIndicatorStyle(4).setIndicatorSlideMode(4)
                                    .setIndicatorSliderGap(CommonUtils.dpToPxInt(6)).setIndicatorSliderRadius(normalIndicatorWidth, normalIndicatorWidth)
                                    .setIndicatorSliderColor(getColorValue(R.color.white_translucent_90), getColorValue(R.color.color_f6))
                                    .setIndicatorSliderWidth(normalIndicatorWidth, checkedIndicatorWidth).create(list);
                        }
                    });
        }

        /**
         * Called once from onLazyLoad; onRefresh reaches the same load.
         */
        public void refreshBanners() {
            loadBanners();
        }

        /**
         * Refreshing a layout this listener is attached to reloads banners only.
         */
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            refreshBanners();
        }
    }


}
