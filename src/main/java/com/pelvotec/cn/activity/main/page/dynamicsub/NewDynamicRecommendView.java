/*
 * Shows the recommended-posts page. The first lazy load registers for event bus events, adds
 * scroll handling for inline video, builds the post adapter with a banner header and starts a
 * refresh. ListStateHelper drives paging through onLoadMore, which fetches 20 posts for the
 * helper's current page index, sets emptyView's visibility from the response and the user's grade,
 * and hands the records to the helper. Event bus handlers update comment and like counts in place,
 * or remove a deleted post, in the adapter's data. BannerHeader puts a banner carousel in a
 * separate list view added as the adapter's header.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.sysavia.common_lib.PageLifecycle;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.user.adapter.DynamicListAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.ListStateHelper;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.common.VideoAutoPlayHelper;
import com.pelvotec.cn.common.event.DynamicChangedEvent;
import com.pelvotec.cn.common.event.DynamicDeletedEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.entity.BannerItem;
import com.pelvotec.cn.model.DynamicResult;
import com.pelvotec.cn.model.PageData;
import com.pelvotec.cn.model.dynamic.DynamicBean;
import com.pelvotec.cn.model.dynamic.DynamicCheckResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版 - 动态-推荐页面
 */
public class NewDynamicRecommendView extends MPagerSub1View implements PageLifecycle.DestroyListener {

    /**
     * Both views are assigned by NewDynamicRecommendView_ViewBinding, so they are only usable
     * after binding.
     */
    @BindView(R.id.new_dynamic_recommend_rv)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefreshLayout;
    private ListStateHelper pageHelper;
    private BannerHeader bannerHeader;
    private DynamicListAdapter dynamicAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Supplied by the caller; its visibility is set again after every list load.
     */
    private View emptyView;


    public NewDynamicRecommendView(Context context, String title,View view) {
        super(context, title);
        emptyView = view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_new_dynamic_recommend;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public String getPageTitle() {
        return "发现";
    }

    /**
     * Needs the bound recyclerView and smartRefreshLayout, so it must run after view binding.
     */
    private void initAdapter() {
        MListView listView = (MListView) LayoutInflater.from(getContext()).inflate(R.layout.view_list_ic, null)
                .findViewById(R.id.m_top_list_view);
        layoutManager = new LinearLayoutManager(getContext());
        dynamicAdapter = new DynamicListAdapter(null,getFragmentManager());
        // The banners stand in a list of their own above the posts.
        bannerHeader = new BannerHeader(listView);
        dynamicAdapter.addHeaderView(listView);
        // Banners are loaded once here, when the adapter is built.
        bannerHeader.refresh();
        pageHelper = ListStateHelper.create(getContext(),recyclerView, smartRefreshLayout, dynamicAdapter);
        pageHelper.setLayoutManager(layoutManager);
        pageHelper.setEmptyLayout(getContext(), 1);
        dynamicAdapter.setOptionEnabled(true);
        // Each page request from the helper ends up in loadDynamicList.
        pageHelper.setPageLoadListener(this::onLoadMore);
        // Starts a refresh on the refresh layout.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * layoutManager is read only inside the callbacks, so this can be registered before
     * initAdapter assigns it.
     */
    private void initScrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, looks for a video to play among the visible positions.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    VideoAutoPlayHelper.autoPlayVisibleVideo(recyclerView,R.id.jzvd_std,layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement hands the visible range to pauseVideoIfOffscreen with a
                // 0.2 threshold.
                if (dy != 0){
                    VideoAutoPlayHelper.pauseVideoIfOffscreen(layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition(), 0.2f);
                }
            }
        });
    }

    private void onLoadMore(int page) {
        // The page argument is ignored; loadDynamicList reads the page index from pageHelper
        // instead.
        loadDynamicList();
    }

    @SuppressLint("CheckResult")
    private void checkAndLoad() {
        // Runs checkDynamic and then loads the list on success, without reading the result's
        // content.
        ApiHolder.getSharedApi().checkDynamic()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<DynamicCheckResult>() {
                    @Override
                    public void accept(DynamicCheckResult response) throws Exception {
                        loadDynamicList();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadDynamicList() {
        // Requests 20 posts for the helper's current page, with the refresh layout passed to the
        // transformer.
        ApiHolder.getSharedApi().getDynamicList(20, pageHelper.getPageIndex(), "1")
                .compose(ResponseTransformers.transformWithRefresh(getContext(), smartRefreshLayout))
                .subscribe(new Consumer<DynamicResult<PageData<DynamicBean>>>() {
                    @Override
                    public void accept(DynamicResult<PageData<DynamicBean>> response) throws Exception {
                        int gradeId = DbHelper.getMyInfo().getGradeId();
                        // emptyView is shown when the response allows sending or the user's grade
                        // id is above 5, and is hidden otherwise.
                        if (response.isCanSend()){
                            emptyView.setVisibility(View.VISIBLE);
                        }else {
                            if (gradeId>5){
                                emptyView.setVisibility(View.VISIBLE);
                            }else {
                                emptyView.setVisibility(View.GONE);
                            }

                        }


                        // Passes the page's records to the helper, which handles them according to
                        // the current page state.
                        pageHelper.loadData(response.getDynamicVOPage().getRecords());
                    }
                });
    }

    public void refreshData() {
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onLazyLoad() {
        // Registers for the two event handlers below before building the list they update.
        EventBusKt.registerEventBusOfView(this);
        initScrollListener();
        initAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDataChanged(DynamicChangedEvent dynamicChangedEvent){
        List<DynamicBean> data = dynamicAdapter.getData();
        int position = -1;
        // The loop has no break, so if the id appears more than once, the last match is the one
        // updated.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId()
                    .equals(dynamicChangedEvent.getDynamicId())){
                position = i;
            }
        }
        if (position == -1){
            return;
        }
        // An action code outside 0 to 2 changes nothing, but the adapter is still refreshed.
        int action = dynamicChangedEvent.getAction();

        // 0: 评论, 1: 点赞, 2: 取消点赞
        switch (action){
            case 0:
                int comment = data.get(position).getCommentCount();
                data.get(position).setCommentCount(comment+1);
                break;
            case 1:
                int fabulous = data.get(position).getSupportCount();
                data.get(position).setSupportCount(fabulous+1);
                data.get(position).setFabulous(true);
                break;
            case 2:
                int fabulous1 = data.get(position).getSupportCount();
                // Unlike only decrements the stored count and clears the liked flag, with no lower
                // bound.
                data.get(position).setSupportCount(fabulous1-1);
                data.get(position).setFabulous(false);
                break;
            default:break;
        }
        dynamicAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDataDel(DynamicDeletedEvent dynamicDeletedEvent){
        // Returns early when there is no data or no items to search.
        if (dynamicAdapter.getData() == null || dynamicAdapter.getItemCount() == 0) {
            return;
        }

        int position = -1;
        for (int i = 0; i < dynamicAdapter.getData().size(); i++) {
            if (dynamicDeletedEvent.getDynamicId().equals(dynamicAdapter.getData().get(i).getId())){
                position = i;
                break;
            }
        }
        // Only the first post whose id matches is removed.
        if (position != -1){
            dynamicAdapter.getData().remove(position);
            dynamicAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds the banner carousel into the given MListView through a one-element DelegateAdapter
     * list; the constructor only builds the view, and refresh loads the data.
     */
    class BannerHeader implements OnRefreshListener {

        private BannerViewPager<BannerItem> bannerPager;

        public BannerHeader(MListView listView) {
            ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();
            addBannerHeader(adapters, listView);
            listView.addAdapterList(adapters);
        }

        private void addBannerHeader(ArrayList<DelegateAdapter.Adapter> adapters, MListView listView) {
            View bannerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_banner, listView, false);
            bannerPager = bannerView.findViewById(R.id.banner);
            // Height is the screen width divided by 3, times 0.83; for example, a width of 1080
            // gives 298.
            int bannerHeight = (int) (CommonUtils.getScreenWidthDefault() / 3 * 0.83f);
            // Deferred through the view's message queue instead of being applied straight after
            // inflation.
            bannerView.post(() -> setBannerHeight(bannerHeight));
            adapters.add(CommonAdapter.createView(getContext(), bannerView, null));
        }

        private void setBannerHeight(int bannerHeight) {
            // Requires the pager's layout params to be MarginLayoutParams, and adds a 10 dp start
            // and end margin.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bannerPager.getLayoutParams();
            layoutParams.height = bannerHeight;
            int margin = CommonUtils.dpToPxInt(10);
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
            bannerPager.setLayoutParams(layoutParams);
        }

        private void loadBanners() {
            ApiHolder.getSharedApi().getBanners("home")
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(new SimpleObserver<List<BannerItem>>() {
                        @Override
                        public void onNext(@NonNull List<BannerItem> data) {
                            // An empty banner list hides the pager; otherwise a new adapter and
                            // settings are applied on each load.
                            if (data.isEmpty()) {
                                bannerPager.setVisibility(View.GONE);
                            } else {
                                bannerPager.setVisibility(View.VISIBLE);
                                bannerPager.setAdapter(new BaseBannerAdapter<BannerItem>() {
                                    @Override
                                    protected void bindData(BaseViewHolder<BannerItem> holder, BannerItem item, int position, int size) {
                                        ImageView imageView = holder.itemView.findViewById(R.id.iv_item_image);
                                        // Each page loads its image from the item's URL, and a tap
                                        // passes the item to RouterManager.
                                        CommonUtils.loadImage(getContext(), item.getUrl(), imageView);
                                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                RouterManager.openBannerModel(getContext(), item);
                                            }
                                        });
                                    }

                                    @Override
                                    public int getLayoutId(int viewType) {
                                        return R.layout.view_item_image_3;
                                    }
                                });
                                int normalIndicatorWidth = CommonUtils.dpToPxInt(5);
                                int checkedIndicatorWidth = CommonUtils.dpToPxInt(9);
                                // Sets a 20 dp page margin, a 2000 ms interval and indicator dots
                                // that widen from 5 dp to 9 dp when selected, then creates the
                                // pager with the loaded list.
                                bannerPager.setPageMargin(CommonUtils.dpToPxInt(20))
                                        .setInterval(2000)
                                        .setIndicatorStyle(4)
                                        .setIndicatorSlideMode(4)
                                        .setIndicatorSliderGap(CommonUtils.dpToPxInt(6))
                                        .setIndicatorSliderRadius(normalIndicatorWidth, normalIndicatorWidth)
                                        .setIndicatorSliderColor(getColorValue(R.color.white_translucent_90),
                                                getColorValue(R.color.color_f6))
                                        .setIndicatorSliderWidth(normalIndicatorWidth, checkedIndicatorWidth)
                                        .create(data);
                            }

                        }
                    });
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            refresh();
        }

        public void refresh() {
            loadBanners();
        }
    }

}
