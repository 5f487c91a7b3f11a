/*
 * Builds a list widget from a RecyclerView inside a SmartRefreshLayout, both looked up in the view
 * tree after BaseView's constructor, and fills it through a vlayout DelegateAdapter that combines
 * several sub-adapters. setupAdapters creates a fresh VirtualLayoutManager and DelegateAdapter and
 * collects paging helpers from BaseAdapter instances. It also hooks the last sub-adapter so that
 * its item changes add or remove one shared StatusPageAdapter, which shows empty, error or loading
 * pages. The page mode decides which of pull-to-refresh and load-more to turn on, and both
 * gestures feed pagingListener, which pages every registered PagingHelper.
 */
package com.ixrivex.common_data.view.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;
import com.sysavia.common_lib.view.BaseStatusView;
import com.ixrivex.common_data.decoration.DividerDecoration;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.list.adapter.BaseAdapter;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.adapter.ListDelegateAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.status.StatusPageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制列表控件
 */
public class MListView extends BaseView {

    private static final String TAG = "MListView";

    /**
     * Receives each touch event that reaches this view before normal dispatch; it only observes
     * and cannot consume the event.
     */
    public interface DispatchTouchListener {
        void dispatchTouchEvent(MotionEvent ev);
    }

    /**
     * Null until setupAdapters runs; each setupAdapters call replaces it with a new instance.
     */
    private DelegateAdapter delegateAdapter;
    private DispatchTouchListener dispatchTouchListener;
    private MRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Created lazily by getStatusPageAdapter and shared across rebuilds; it is added to or removed
     * from delegateAdapter as the hooked adapter's items change.
     */
    private StatusPageAdapter statusPageAdapter;
    /**
     * Used as milliseconds per inch: calculateSpeedPerPixel divides it by densityDpi, so 100 at
     * 440 dpi gives about 0.227 ms per pixel, and larger values scroll more slowly.
     */
    private float smoothScrollSpeed;

    /**
     * Created on first add, holds no duplicates by equals, and is cleared at the start of each
     * setupAdapters.
     */
    private List<PagingHelper> pagingHelpers;

    /**
     * Last mode passed to setPageMode; onRefresh reads it to choose between resetting and
     * advancing.
     */
    private int pageMode;
    /**
     * Set right after the direct scroll in scrollToPositionWithFallback; the first onScrolled that
     * follows consumes it, so only one correction runs per call.
     */
    private boolean scrollCorrectionPending = false;
    private boolean maxHeightEnabled;
    private boolean smoothScrollEnabled = false;

    /**
     * One listener object serves both gestures, and it is registered only once at least one helper
     * exists.
     */
    private OnRefreshLoadMoreListener pagingListener = new OnRefreshLoadMoreListener() {

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            for (PagingHelper pagingHelper : pagingHelpers) {
                // In MODE_LOAD_MORE_REVERSE setPageMode turns on only the pull-down gesture, so
                // pulling down advances every helper instead of resetting it.
                if (pageMode == PagingHelper.MODE_LOAD_MORE_REVERSE) {
                    // 下拉刷新模式，加载下一页
                    pagingHelper.nextPage();
                } else {
                    // 其他模式，重置分页参数
                    pagingHelper.resetPage();
                }
            }
            CommonConfig.getInstance().getCommonPagePath();
            LogUtils.debug(TAG, "onRefresh() called with: refreshLayout = [" + refreshLayout + "]");
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Advances every helper whatever pageMode is.
            for (PagingHelper pagingHelper : pagingHelpers) {
                // 上拉加载，加载下一页
                pagingHelper.nextPage();
            }
            CommonConfig.getInstance().getCommonPagePath();
            LogUtils.debug(TAG, "onLoadMore() called with: refreshLayout = [" + refreshLayout + "]");
        }
    };

    public MListView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Without attrs maxHeightEnabled stays false.
     */
    public MListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MListView);
            maxHeightEnabled = typedArray.getBoolean(R.styleable.MListView_m_list_max_height, false);
            typedArray.recycle();
        }
        // Both ids must exist in R.layout.view_list_view; otherwise the calls below throw
        // NullPointerException.
        recyclerView = findViewById(R.id.cus_list_view);
        refreshLayout = findViewById(R.id.srl_layout);
        recyclerView.setMaxHeight(maxHeightEnabled);
        // Both gestures start off and are turned on only through setPageMode or the public
        // listener setters.
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableScrollContentWhenLoaded(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Turning off splitting keeps a multi-touch gesture from being divided between child
        // views.
        refreshLayout.setMotionEventSplittingEnabled(false);
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 添加分页加载监听
     *
     * @param pageMode     分页加载类型
     * @param pageListener 分页加载监听
     */

    @Deprecated
    public void addPagingListener(int pageMode, PagingHelper.PageListener pageListener) {
        // Wraps the listener in a new helper. It is added before setPageMode because the enable
        // methods do nothing while no helper is registered.
        PagingHelper pagingHelper = new PagingHelper();
        pagingHelper.setPageListener(pageListener);

        addPagingHelper(pagingHelper);
        setPageMode(pageMode);
    }

    /**
     * Same order as above: the helper must be registered first, or setPageMode enables no gesture.
     */
    public void addPagingHelperWithMode(PagingHelper pagingHelper, int pageMode) {
        addPagingHelper(pagingHelper);
        setPageMode(pageMode);
    }

    /**
     * A helper already in the list by equals is ignored, so adding the same helper twice neither
     * re-wires it nor pages it twice.
     */
    private void addPagingHelper(PagingHelper pagingHelper) {
        if (pagingHelpers == null) {
            pagingHelpers = new ArrayList<>();
        }
        if (pagingHelpers.contains(pagingHelper)) {
            return;
        }
        pagingHelper.setRefreshLayout(refreshLayout);
        pagingHelpers.add(pagingHelper);
    }

    /** 设置列表的外边距 */
    public void setRecyclerMargins(int left, int top, int right, int bottom) {
        // Changes the params in place only when they are margin-based, and does nothing for other
        // types; without a setLayoutParams call the margins show at the next layout pass.
        if (recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            p.setMargins(left, top, right, bottom);
        }
    }

    /**
     * 添加item分割线
     *
     * @param itemDecoration 分割线
     */
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * No helper means the adapter does not page, and helpers flagged isPuppetPage are left out so
     * refresh and load-more never reach them.
     */
    private void addPagingHelperFromAdapter(BaseAdapter adapter) {
        PagingHelper pagingHelper = adapter.getPageLoader();
        if (pagingHelper != null) {
            if (pagingHelper.isPuppetPage()) {
                LogUtils.debug(TAG, "addPagingHelper: \u5080\u5121\u9875\u4e0d\u6dfb\u52a0\u5230\u5206\u9875\u76d1\u542c");
                return;
            }
            addPagingHelper(pagingHelper);
        }
    }

    /**
     * 从Adapter添加分页助手并设置分页模式
     *
     * @param adapter Adapter
     */
    private void bindStatusAdapter(BaseAdapter adapter, int pageMode) {
        // Runs from the adapter's load-count callback and registers the helper before applying the
        // reported mode.
        addPagingHelperFromAdapter(adapter);
        setPageMode(pageMode);
    }

    /**
     * Hooks only BaseAdapter instances, and only when statusPageAdapter already exists; a status
     * style must be set before setupAdapters, or showDefaultStatusPage must be called afterwards.
     */
    private void processStatusAdapter(DelegateAdapter.Adapter adapter) {
        if (adapter == null) {
            LogUtils.info(TAG, "statusAdapterProcess: adapter null");
            return;
        }
        StatusPageAdapter statusPageAdapter = this.statusPageAdapter;
        if (statusPageAdapter == null) {
            LogUtils.info(TAG, "statusAdapterProcess: status adapter null");
            return;
        }

        if (adapter instanceof BaseAdapter) {
            BaseAdapter baseAdapter = (BaseAdapter) adapter;
            LogUtils.info(TAG, "statusAdapterProcess: load status page");
            baseAdapter.setDataListener(new BaseAdapter.PageStateListener() {
                @Override
                public void onPlaceholderChanged(int statusId) {
                    //覆盖状态
                    MListView.this.setStatusImage(statusId);
                }

                /**
                 * 返回数据
                 * @param changedAdapter
                 * @param items，数据源
                 * @param notify,是否更新
                 */
                @Override
                public void onItemsChanged(BaseAdapter changedAdapter, List items, boolean notify) {
                    // An empty or null list always shows the status page.
                    if (items == null || items.isEmpty()) {
                        // 如果items为空，就显示状态页
                        MListView.this.showStatusAdapter(notify);
                    } else {
                        // With notify the adapter's current items decide: for example, items [a]
                        // with getItems() empty still shows the status page.
                        if (notify) {
                            List heldItems = changedAdapter.getItems();
                            if (heldItems != null && heldItems.size() > 0) {
                                // 原来有数据，总数超过0
                                MListView.this.removeStatusAdapter();
                            } else {
                                MListView.this.showStatusAdapter(notify);
                            }
                        } else {
                            if (items.size() > 0) {
                                MListView.this.removeStatusAdapter();
                            } else {
                                MListView.this.showStatusAdapter(notify);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Lazy creation means any style call made before adapters are attached prepares the same
     * instance that processStatusAdapter later hooks.
     */
    private StatusPageAdapter getStatusPageAdapter() {
        if (statusPageAdapter == null) {
            this.statusPageAdapter = new StatusPageAdapter(getContext());
        }
        return statusPageAdapter;
    }

    /**
     * Non-BaseAdapter sub-adapters get no back reference and no paging. A helper that already
     * exists is registered now, and a later load-count callback registers it and applies its mode.
     */
    private void startListenBry(DelegateAdapter.Adapter adapter) {
        if (adapter instanceof BaseAdapter) {
            BaseAdapter baseAdapter = (BaseAdapter) adapter;
            baseAdapter.setListView2(this);
            baseAdapter.setLoadCountListener(mode -> bindStatusAdapter(baseAdapter, mode));
            if (baseAdapter.hasPageLoader()) {
                addPagingHelperFromAdapter(baseAdapter);
            }
        }
    }

    /** 记录分页模式，并按模式开启对应的分页UI（下拉刷新/上拉加载） */
    private void setPageMode(int mode) {
        // Only turns gestures on and never off, so switching to a narrower mode leaves earlier
        // gestures enabled until disableRefreshAndLoad runs; an unknown mode is stored and enables
        // nothing.
        pageMode = mode;
        switch (mode) {
            case PagingHelper.MODE_REFRESH:
                enablePullRefresh();
                break;
            case PagingHelper.MODE_REFRESH_LOAD_MORE:
                enableRefreshAndLoadMore();
                break;
            case PagingHelper.MODE_LOAD_MORE:
                enableLoadMore();
                break;
            case PagingHelper.MODE_LOAD_MORE_REVERSE:
                enableRefresh();
                break;
        }

    }

    /**
     * 创建一个DelegateAdapter
     *
     * @param orientation        横排或竖排布局
     * @param reverseLayout      reverseLayout
     * @param hasConsistItemType hasConsistItemType
     * @return 返回DelegateAdapter
     */
    private DelegateAdapter createDelegateAdapter(int orientation,
                                                  boolean reverseLayout,
                                                  boolean hasConsistItemType) {
        //1、创建VirtualLayoutManager对象
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext(),
                orientation, reverseLayout) {
            // All smooth scrolls through this manager, including smoothScrollToPosition2, come
            // here, so the custom speed applies only while smoothScrollEnabled is true.
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                if (smoothScrollEnabled) {
                    //通过自定义速度平滑滚动
                    LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // The fields are read at scroll time, so a later setScrollOptions call
                            // affects the next scroll without rebuilding the adapter.
                            return smoothScrollSpeed / displayMetrics.densityDpi;
                        }
                    };
                    scroller.setTargetPosition(position);
                    startSmoothScroll(scroller);
                } else {
                    // Falls back to the layout manager's default speed.
                    super.smoothScrollToPosition(recyclerView, state, position);
                }
            }
        };
        //2、创建DelegateAdapter对象
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, hasConsistItemType);
        //3、对RecyclerView设置LayoutManager，Adapter。
        recyclerView.setLayoutManager(layoutManager);
        // Replaces any previous adapter, but item decorations added earlier stay on recyclerView.
        recyclerView.setAdapter(delegateAdapter);
        return delegateAdapter;
    }

    public void setRecyclerFullHeight() {
        ViewGroup.LayoutParams recyclerParams = recyclerView.getLayoutParams();
        // Only the height is changed; the width keeps its current value.
        recyclerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(recyclerParams);
        ViewGroup.LayoutParams refreshParams = refreshLayout.getLayoutParams();
        refreshParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        refreshLayout.setLayoutParams(refreshParams);
    }

    public void setRecyclerAndRefreshHeight() {
        ViewGroup.LayoutParams recyclerParams = recyclerView.getLayoutParams();
        recyclerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(recyclerParams);
        ViewGroup.LayoutParams refreshParams = refreshLayout.getLayoutParams();
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // The refresh area gets 70% of the screen height, truncated: 2400 px gives 1680 px.
        refreshParams.height = (int) (dm.heightPixels * 0.7F);
        refreshLayout.setLayoutParams(refreshParams);
    }

    /** Set up smooth scrolling property and relevant properties. */
    /** 设置平滑滚动属性及相关属性 */
    public void setScrollOptions(boolean smoothScrollEnabled, float smoothScrollSpeed) {
        this.smoothScrollEnabled = smoothScrollEnabled;
        this.smoothScrollSpeed = smoothScrollSpeed;
    }

    public void showConfiguredStatusPage() {
        // Only styles the status adapter, creating it if needed; it appears only once
        // showStatusAdapter adds it to delegateAdapter.
        getStatusPageAdapter().showStatus(CommonConfig.getInstance().getEmptyIconRes());
    }

    /** Enable the pull-down refresh listener. */
    /**  启用下拉刷新监听 */
    private void enablePullRefresh() {
        // Registering only with helpers present keeps pagingListener from iterating a null list.
        if (pagingHelpers != null && pagingHelpers.size() > 0) {
            refreshListener(pagingListener);
        }
    }

    private void enableRefreshAndLoadMore() {
        if (pagingHelpers != null && pagingHelpers.size() > 0) {
            refreshLoadMoreListener(pagingListener);
        }
    }

    private void enableRefresh() {
        if (pagingHelpers != null && pagingHelpers.size() > 0) {
            refreshListener(pagingListener);
        }
    }

    private void enableLoadMore() {
        if (pagingHelpers != null && pagingHelpers.size() > 0) {
            loadMoreListener(pagingListener);
        }
    }

    /** Set the margin for the last LayoutHelper. */
    /** 设置最后一个LayoutHelper的边距 */
    public void setPaddingBottom(int bottom) {
        // Before setupAdapters delegateAdapter is null; the call then throws inside the try and is
        // only logged.
        DelegateAdapter delegateAdapter = this.getDelegateAdapter();
        try {
            List<LayoutHelper> layoutHelpers = delegateAdapter.getLayoutHelpers();
            if (layoutHelpers.size() > 0) {
                LayoutHelper layoutHelper = layoutHelpers.get(layoutHelpers.size() - 1);
                // Only the last helper is adjusted, and only when it supports margins.
                if (layoutHelper instanceof MarginLayoutHelper) {
                    MarginLayoutHelper marginLayoutHelper = (MarginLayoutHelper) layoutHelper;
                    marginLayoutHelper.setMarginBottom(bottom);
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "setPaddingBottom: ", e);
        }
    }

    /** Set the spacing of dividers. */
    /** 设置分割线间隔 */
    public void addAdaptersWithSpacing(int space, DelegateAdapter.Adapter... adapters) {
        // The divider decoration is added to recyclerView and stays there across later rebuilds.
        DividerDecoration dividerDecoration = new DividerDecoration(this.getContext(), space, 0);
        addAdaptersWithDecoration(dividerDecoration, adapters);
    }

    /** Add a set of Adapters. */
    /** 添加一组Adapter */
    public void addAdapters(DelegateAdapter.Adapter... adapters) {
        addAdaptersWithDecoration(null, adapters);
    }

    public MListView addAdaptersWithDecoration(RecyclerView.ItemDecoration decoration, DelegateAdapter.Adapter... adapters) {
        // 1 matches the vertical orientation constant, and reverse layout and consistent item
        // types are both off.
        setupAdapters(decoration, 1, false, false, adapters);
        return this;
    }

    public void addAdaptersWithOrientation(int orientation, CommonAdapter... adapters) {
        setupAdapters(null, orientation, false, false, adapters);
    }

    public void addAdaptersWithReverseLayout(RecyclerView.ItemDecoration decoration, boolean reverseLayout,
                                             DelegateAdapter.Adapter... adapters) {
        setupAdapters(decoration, 1, reverseLayout, false, adapters);
    }

    /** 新建DelegateAdapter并依次添加Adapter，最后一个Adapter用于处理状态页 */
    public void setupAdapters(RecyclerView.ItemDecoration decoration, int orientation, boolean reverseLayout,
                              boolean hasConsistItemType, DelegateAdapter.Adapter... adapters) {
        delegateAdapter = createDelegateAdapter(orientation, reverseLayout, hasConsistItemType);
        // The adapters replaced here page no more: only the new ones' helpers are kept.
        if (pagingHelpers != null) {
            pagingHelpers.clear();
        }
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        // Null entries are logged and skipped. Status hooking checks the raw last index, so for
        // adapters [a, null] no adapter gets the status hook.
        int length = adapters.length;
        for (int index = 0; index < length; index++) {
            DelegateAdapter.Adapter adapter = adapters[index];
            if (adapter == null) {
                LogUtils.error(TAG, "adapter null !");
            } else {
                delegateAdapter.addAdapter(adapter);
                startListenBry(adapter);
                if (index == length - 1) {
                    processStatusAdapter(adapter);
                }
            }
        }
        if (pagingHelpers != null && pagingHelpers.size() > 0) {
            // The first helper's mode wins over any mode applied by load-count callbacks during
            // the loop. With no helpers the mode stays as before, and gestures enabled earlier
            // stay on.
            setPageMode(pagingHelpers.get(0).getMode());
        }
    }

    public <T> MListView addStreamItems(List<T> listItems, int viewType, StreamBinder<T> clickListener) {
        // Despite the name, this rebuilds the list with only this one adapter, dropping any
        // earlier adapters, and adds another divider decoration on each call.
        addListItemsWithHelperDefault(listItems, viewType, new LinearLayoutHelper(), clickListener);
        return this;
    }

    public <T> void addListItemsWithDecoration(List<T> listItems, int viewType,
                                               RecyclerView.ItemDecoration decoration, StreamBinder<T> clickListener) {
        addListItemsWithHelper(listItems, viewType, new LinearLayoutHelper(), decoration, clickListener);
    }

    public <T> void addListItemsWithHelper(List<T> listItems, int viewType, LayoutHelper layoutHelper,
                                           RecyclerView.ItemDecoration decoration, StreamBinder<T> clickListener) {
        addAdaptersWithDecoration(decoration,
                ListDelegateAdapter.create(getContext(), listItems, viewType, layoutHelper, clickListener));
    }

    public <T> void addListItemsWithHelperDefault(List<T> listItems, int viewType, LayoutHelper layoutHelper,
                                                  StreamBinder<T> clickListener) {
        // Adds a new DividerDecoration per call, so repeated calls stack decorations on
        // recyclerView.
        addListItemsWithHelper(listItems, viewType, layoutHelper,
                new DividerDecoration(getContext(), 0), clickListener);
    }

    public void addAdapterListWithoutDecoration(List<DelegateAdapter.Adapter> boundAdapters) {
        addAdapterListWithDecoration(null, boundAdapters);
    }

    public void addAdapterListWithDecoration(RecyclerView.ItemDecoration decoration, List<DelegateAdapter.Adapter> boundAdapters) {
        // The zero-length array only gives toArray its type, so toArray allocates an array of the
        // right size; a null list throws NullPointerException.
        DelegateAdapter.Adapter[] adapters = new DelegateAdapter.Adapter[0];
        addAdaptersWithDecoration(decoration, boundAdapters.toArray(adapters));
    }

    /** 添加一组Adapter列表 */
    public void addAdapterList(List<DelegateAdapter.Adapter> boundAdapters) {
        addAdapterListWithDecoration(null, boundAdapters);
    }

    /** Recovery */
    /** 复位 */
    public void resetAdapters() {
        // An empty adapter set leaves a new, empty DelegateAdapter and clears all paging helpers.
        addAdaptersWithDecoration(null);
    }

    public void addDefaultAdapters(DelegateAdapter.Adapter... adapters) {
        addAdaptersWithDecoration(new DividerDecoration(this.getContext(), 0), adapters);
    }

    /**
     * 移除状态页Adapter
     */
    private void removeStatusAdapter() {
        // Does nothing when either adapter is missing or the status adapter is not currently
        // attached.
        StatusPageAdapter statusPageAdapter = this.statusPageAdapter;
        if (statusPageAdapter == null) {
            return;
        }
        DelegateAdapter delegateAdapter = this.delegateAdapter;
        if (delegateAdapter == null) {
            return;
        }
        boolean container = delegateAdapter.container(statusPageAdapter);
        if (container) {
            this.delegateAdapter.removeAdapter(this.statusPageAdapter);
        }
    }

    public void showNoDataPage() {
        // Styles the page with text color 0 and an empty description; it becomes visible only when
        // the status adapter is attached.
        showStatus(CommonConfig.getInstance().getNoDataIconRes(), "");
    }

    public void showErrorPage() {
        showStatus(CommonConfig.getInstance().getErrorIconRes(), "");
    }

    public void showStatus(@DrawableRes int imageRes, String description) {
        setStatusPageStyle(0, imageRes, description);
    }

    public void showStatusCode(int statusCode) {
        StatusPageAdapter statusPageAdapter = getStatusPageAdapter();
        this.statusPageAdapter = statusPageAdapter;
        statusPageAdapter.showStatus(statusCode);
    }

    private void showStatusAdapter(boolean notify) {
        // Nothing happens until both the status adapter and a DelegateAdapter exist.
        if (statusPageAdapter == null) {
            return;
        }
        if (delegateAdapter == null) {
            return;
        }
        // 状态页未添加时才添加
        if (!delegateAdapter.container(statusPageAdapter)) {
            // 列表为空时显示状态页
            boolean isVisible = true;
            // The page counts as needed only if every layout helper reports zero items.
            List<LayoutHelper> layoutHelpers = delegateAdapter.getLayoutHelpers();
            if (layoutHelpers.size() > 0) {
                for (LayoutHelper layoutHelper : layoutHelpers) {
                    if (layoutHelper.getItemCount() > 0) {
                        //存在视图，不显示状态图
                        isVisible = false;
                        break;
                    }
                }
            }
            // With notify the page is added only when the list is empty; without notify it is
            // added even when other items exist. For example, notify=true with a helper holding 3
            // items adds nothing.
            if (isVisible || !notify) {
                // Applies pending styling before the adapter joins the list.
                statusPageAdapter.applyPending();
                delegateAdapter.addAdapter(statusPageAdapter);
            }
        } else {
            // When the page is already attached, its contents are refreshed rather than added a
            // second time.
            statusPageAdapter.refresh();
        }
    }

    /**
     * 设置状态页样式，showErrorPage和showNoDataPage也会调用
     *
     * @param textColor   the textColor
     * @param imageRes    状态页图片
     * @param description 状态页说明文字
     */
    public void setStatusPageStyle(@ColorRes int textColor, @DrawableRes int imageRes, String description) {
        // Creates the status adapter if needed, so calling this before setupAdapters lets
        // processStatusAdapter hook the last adapter.
        this.statusPageAdapter = getStatusPageAdapter();
        statusPageAdapter.showCustomPage(textColor, imageRes, description);
    }

    /**
     * 用于程序动态异步获取数据后刷新某一个具体的状态页
     */
    public void applyStatusPageStyle(@ColorRes int textColor, @DrawableRes int imageRes, String description) {
        StatusPageAdapter statusPageAdapter = getStatusPageAdapter();
        if (statusPageAdapter != null) {
            statusPageAdapter.showCustomPage(textColor, imageRes, description);
        }
    }

    /**
     * Hooks the current last sub-adapter after styling, which covers a status style set only after
     * setupAdapters, when that hooking was skipped.
     */
    public void showDefaultStatusPage(@ColorRes int textColor, @DrawableRes int imageRes, String description) {
        applyStatusPageStyle(textColor, imageRes, description);
        DelegateAdapter delegateAdapter = getDelegateAdapter();
        if (delegateAdapter == null) {
            LogUtils.warn(TAG, "showDefaultStatusPage delegateAdapter: null ");
            return;
        }
        int adaptersCount = delegateAdapter.getAdaptersCount();
        // With no sub-adapters position is -1 and nothing is hooked.
        int position = adaptersCount - 1;
        if (position > -1) {
            DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(position);
            processStatusAdapter(adapter);
        }
    }

    /**
     * 设置刷新头部和加载底部的样式
     *
     * @param mainColor 主要颜色
     */
    public void setCusRefreshHeader(int mainColor) {
        // Replaces both the header and the footer with classic ones tinted in the given color.
        ClassicsHeader headerView = new ClassicsHeader(this.getContext());
        headerView.setAccentColor(mainColor);
        ClassicsFooter footerView = new ClassicsFooter(this.getContext());
        footerView.setAccentColor(mainColor);
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setRefreshFooter(footerView);
    }

    public void setRefreshHeader(RefreshHeader header) {
        refreshLayout.setRefreshHeader(header);
    }

    /** 设置竖直方向的渐隐边缘 */
    public void setFadingEdge(int fadingEdgeLength, boolean length) {
        // Vertical fading is always turned on; the flag only controls the bottom edge through
        // MRecyclerView.
        recyclerView.setFadingEdgeLength(fadingEdgeLength);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setBottomFadingEdgeEnable(length);
    }

    public void setMaxHeight(boolean maxHeight) {
        recyclerView.setMaxHeight(maxHeight);
    }

    /**
     * 图像：占位图
     *
     * @param drawableId res.id
     */
    public void setStatusImage(@DrawableRes int drawableId) {
        // Also called by the hooked adapter's placeholder callback, and creates the status adapter
        // on first use.
        StatusPageAdapter pageAdapter = getStatusPageAdapter();
        if (pageAdapter != null) {
            pageAdapter.showDefaultLoading(drawableId);
        }
    }

    public void setStatusPage(int status) {
        // Does nothing before a status adapter exists. Otherwise it updates the page and then
        // attaches it only if the list is empty, because notify is true.
        StatusPageAdapter statusPageAdapter = this.statusPageAdapter;
        if (statusPageAdapter != null) {
            statusPageAdapter.getStatusPage().setStatus(status);
            this.statusPageAdapter.notifyDataSetChanged();
            showStatusAdapter(true);
        }
    }

    /**
     * set size of view cache
     *
     * @param cacheSize int
     */
    public void setItemViewCacheSize(int cacheSize) {
        recyclerView.setItemViewCacheSize(cacheSize);
    }

    /**
     * 设置布局管理器
     *
     * @param layoutManager LayoutManager
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setRecyclerLayoutParams(ViewGroup.LayoutParams layoutParams) {
        recyclerView.setLayoutParams(layoutParams);
    }

    /** 在原有顶部内边距上增加指定值 */
    public void setRecyclerViewPadding(int top) {
        // Adds to the current top padding instead of replacing it: two calls with 10 raise it by
        // 20.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop() + top,
                recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
    }

    public void setVerticalFadingEdge(int fadingEdgeLength) {
        this.setFadingEdge(fadingEdgeLength, true);
    }

    public void setHorizontalFadingEdge(int fadingEdgeLength) {
        recyclerView.setFadingEdgeLength(fadingEdgeLength);
        recyclerView.setHorizontalFadingEdgeEnabled(true);//开启水平的FadingEdge
    }

    public void loadMoreListener(OnLoadMoreListener loadMoreListener) {
        // Each of these public setters also enables its gesture; calling them directly bypasses
        // pagingListener and the helpers.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * @param refreshListener RV,监听
     */
    public void refreshListener(OnRefreshListener refreshListener) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(refreshListener);
    }


    public void refreshLoadMoreListener(OnRefreshLoadMoreListener loadMoreListener) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(loadMoreListener);
    }

    public void disableRefreshAndLoad() {
        // Only disables the gestures; the registered listeners stay set.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    public void addScrollChangeListener(RecyclerView.OnScrollListener onScrollListener) {
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        RecyclerView recycler = this.recyclerView;
        if (recycler == null) {
            return;
        }
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // recyclerView normally holds the DelegateAdapter from setupAdapters, so this has an
        // effect only after setAdapter has installed a ListDelegateAdapter directly.
        if (adapter instanceof ListDelegateAdapter) {
            ListDelegateAdapter listDelegateAdapter = (ListDelegateAdapter) adapter;
            listDelegateAdapter.setClickListener(clickListener);
        }
    }

    public void setDispatchTouchListener(DispatchTouchListener dispatchTouchListener) {
        this.dispatchTouchListener = dispatchTouchListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_list_view;
    }

    /**
     * 平滑滚动到指定位置
     *
     * @param position 位置
     */
    public void smoothScrollToPosition2(int position) {
        RecyclerView.LayoutManager layouts = this.recyclerView.getLayoutManager();
        if (layouts != null) {
            // Passes a null state; with the manager from createDelegateAdapter this goes through
            // its speed override.
            layouts.smoothScrollToPosition(this.recyclerView, null, position);
        }
    }

    public int getLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // Returns -1 when another layout manager has been set through setLayoutManager.
        if (layoutManager instanceof VirtualLayoutManager) {
            VirtualLayoutManager virtualLayoutManager = (VirtualLayoutManager) layoutManager;
            return virtualLayoutManager.findLastVisibleItemPosition();
        }
        return -1;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return this.recyclerView.getLayoutManager();
    }

    public ViewGroup.LayoutParams getRecyclerLayoutParams() {
        return recyclerView.getLayoutParams();
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public View getViewAtPosition(int index) {
        RecyclerView.LayoutManager layouts = this.recyclerView.getLayoutManager();
        if (layouts != null) {
            return layouts.findViewByPosition(index);
        }
        return null;
    }

    public int getPositionOfView(View view) {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            return layoutManager.getPosition(view);
        }
        return -1;
    }

    public int getFirstVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof VirtualLayoutManager) {
            VirtualLayoutManager virtualLayoutManager = (VirtualLayoutManager) layoutManager;
            return virtualLayoutManager.findFirstVisibleItemPosition();
        }
        return -1;
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return this.refreshLayout;
    }

    @Nullable
    public View findViewAtPosition(int index) {
        RecyclerView.LayoutManager layouts = this.getLayoutManager();
        if (layouts != null) {
            return layouts.findViewByPosition(index);
        }
        return null;
    }

    public int getListHeight() {
        return recyclerView.getHeight();
    }

    public DelegateAdapter getDelegateAdapter() {
        return this.delegateAdapter;
    }

    public BaseStatusView getStatusView() {
        // Null until any status method has created the adapter.
        if (this.statusPageAdapter != null) {
            return statusPageAdapter.getStatusPage();
        }
        return null;
    }

    public void setRecyclerAdapter(RecyclerView.Adapter adapter, RecyclerView.ItemDecoration decoration) {
        // Bypasses delegateAdapter, but the field still points to the old one, so status and
        // padding methods keep acting on that detached adapter.
        recyclerView.setAdapter(adapter);
        if (decoration != null)
            recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.setRecyclerAdapter(adapter, null);
    }

    /**
     * 滚动偏差
     *
     * @param targetPosition 滚动到指定位置，原来的位置
     */
    public void scrollToPositionWithFallback(int targetPosition) {
        final int startPosition = this.getFirstVisiblePosition();
        int endPosition = this.getLastVisiblePosition();
        if (targetPosition <= startPosition) {
            this.scrollToPositionDirect(targetPosition);
        } else if (targetPosition <= endPosition) {
            View originView = this.findViewAtPosition(targetPosition);
            if (originView != null) {
                recyclerView.scrollBy(0, originView.getTop());
            }
        } else {
            //在滚动监听里面进行二次调整
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (MListView.this.scrollCorrectionPending) {
                        //二次调整偏差，并重置偏差状态
                        scrollCorrectionPending = false;
                        View childView = MListView.this.findViewAtPosition(targetPosition - 1);
                        if (childView != null) {
                            // Scrolls by the bottom edge of the item just before the target, which
                            // moves the target up to the list's top.
                            int scrollY = childView.getTop() + childView.getHeight();
                            recyclerView.scrollBy(0, scrollY);
                        }
                    }
                }
            });
            // 先直接滚到目标位置
            this.scrollToPositionDirect(targetPosition);
            // 设置偏差
            this.scrollCorrectionPending = true;
        }
    }

    public void scrollToPositionDirect(int position) {
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
    }

    public void scrollByOffset(int deltaX, int deltaY) {
        recyclerView.scrollBy(deltaX, deltaY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void finishRefresh() {
        // Must be called once refreshed data arrives to end the refresh animation; finishLoadMore
        // does the same for loading.
        refreshLayout.finishRefresh();
    }

    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.dispatchTouchListener != null) {
            // Runs before normal dispatch and sees every event, even those a child later consumes;
            // it does not change the return value.
            dispatchTouchListener.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
