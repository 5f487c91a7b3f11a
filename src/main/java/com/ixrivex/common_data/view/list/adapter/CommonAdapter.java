/*
 * Adapts either a data list or one fixed view to a vlayout section, in one of three modes set by
 * the constructor a factory calls. List mode inflates layoutId for each row and hands the item to
 * a StreamBinder. Single mode shows exactly one row, whose view is either supplied up front or
 * inflated once and kept in cachedView, and a HolderInitializer sets it up. Multi-layout mode asks
 * a LayoutRegistry for each item's view type, inflates the layout found for that type and binds
 * through the matching LayoutBean. getItemCount, getItemViewType, onCreateViewHolder and
 * onBindViewHolder all branch on the mode.
 */
package com.ixrivex.common_data.view.list.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.helper.LayoutHelperFactory;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.binder.GroupBinder;
import com.ixrivex.common_data.view.list.binder.HolderInitializer;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 通用 Adapter
 * @param <T> 数据类型
 */
@SuppressLint("NotifyDataSetChanged")
public class CommonAdapter<T> extends BaseAdapter<T> {

    /**
     * Values of mode. Only the constructors assign mode, so an adapter keeps the mode it was built
     * with.
     */
    private static final int MODE_LIST = 0;
    private static final int MODE_SINGLE = 1;
    private static final int MODE_MULTI_LAYOUT = 2;

    // LayoutHelper 布局策略，默认使用 LinearLayoutHelper
    private LayoutHelper layoutHelper = new LinearLayoutHelper();
    // 上下文
    private Context context;
    // 布局资源 ID
    private int layoutId;
    // 视图初始化器
    private HolderInitializer holderBinder;
    // 流式数据绑定
    private StreamBinder<T> itemBinder;
    private GroupBinder<T> clickListener;
    // 多布局注册
    private LayoutRegistry<T> multiLayout;
    // 当前模式：列表 / 多布局 / 视图
    private int mode = MODE_LIST;
    // 缓存视图（用于 MODE_SINGLE 和 header）
    private View cachedView;

    /**
     * 创建列表适配器
     */
    public static <M> CommonAdapter<M> createList(Context context, int resId, Class<M> clazz,
                                                  LayoutHelper layoutHelper, StreamBinder<M> itemBinder) {
        // Rows start from a fresh, empty, growable list, so nothing shows until items are added to
        // it.
        return createList(context, resId, new ArrayList<>(), layoutHelper, itemBinder);
    }

    /**
     * 创建列表适配器（默认线性布局）
     */
    public static <M> CommonAdapter<M> createList(Context context, int resId, Class<M> clazz,
                                                  StreamBinder<M> itemBinder) {
        return createList(context, resId, new ArrayList<>(), new LinearLayoutHelper(), itemBinder);
    }

    /**
     * 创建列表适配器（带布局策略）
     */
    public static <M> CommonAdapter<M> createList(Context context, int resId, List<M> list,
                                                  LayoutHelper layoutHelper, StreamBinder<M> itemBinder) {
        // A null list is replaced with an empty ArrayList, so getItemCount and binding have a list
        // to read.
        if (list == null) {
            list = new ArrayList<>();
        }
        return new CommonAdapter<M>(context, resId, list, layoutHelper, itemBinder);
    }

    /**
     * 创建列表适配器（默认线性布局）
     */
    public static <M> CommonAdapter<M> createList(Context context, int resId, List<M> list,
                                                  StreamBinder<M> itemBinder) {
        return new CommonAdapter<M>(context, resId, list, new LinearLayoutHelper(), itemBinder);
    }

    /**
     * 创建多布局适配器（使用默认线性布局）
     */
    public static <M> CommonAdapter<M> createMulti(Context context,
                                                   LayoutRegistry<M> multiLayout) {
        // The registry is used exactly as given, so its beans must already be registered before
        // the first bind.
        List<M> list = new ArrayList<>();
        return new CommonAdapter<M>(context, list, LayoutHelperFactory.createLinearHelper(), multiLayout);
    }

    /**
     * 创建多布局适配器（默认线性布局）
     */
    public static <M> CommonAdapter<M> createWithLayoutClass(Context context, Class<M> clazz,
                                                             CommonHolderBinder<M> typeResolver,
                                                             LayoutBean<M>... layoutFactories) {
        return CommonAdapter.createWithLayouts(context, new ArrayList<>(), typeResolver, layoutFactories);
    }

    /**
     * 创建多布局适配器（多布局 + 自定义布局策略）
     */
    public static <M> CommonAdapter<M> createWithLayouts(Context context, List<M> list,
                                                         LayoutHelper layoutHelper,
                                                         CommonHolderBinder<M> typeResolver,
                                                         LayoutBean<M>... layoutFactories) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Every bean is registered under its layout ID before the adapter exists, so bind can find
        // them from the first row on.
        LayoutRegistry<M> layoutRegistry = new LayoutRegistry<M>(typeResolver);
        layoutRegistry.register(layoutFactories);
        return new CommonAdapter<M>(context, list, layoutHelper, layoutRegistry);
    }

    /**
     * 创建多布局适配器（默认线性布局）
     */
    public static <M> CommonAdapter<M> createWithLayouts(Context context, List<M> list,
                                                         CommonHolderBinder<M> typeResolver,
                                                         LayoutBean<M>... layoutFactories) {
        return CommonAdapter.createWithLayouts(context, list, LayoutHelperFactory.createLinearHelper(), typeResolver, layoutFactories);
    }

    /**
     * @deprecated  不推荐使用
     */
    @Deprecated
    public static <M> CommonAdapter<M> createFromItems(Context context, int resId,
                                                       StreamBinder<M> itemBinder, M... items) {
        // Arrays.asList wraps the varargs array in a fixed-size list that writes through to that
        // array, so adding to or removing from this adapter's items throws
        // UnsupportedOperationException.
        return CommonAdapter.createList(context, resId, Arrays.<M>asList(items), itemBinder);
    }

    /**
     * 创建网格适配器
     */
    public static <M> CommonAdapter<M> createGrid(Context context, int resId, Class<M> clazz,
                                                  int columns, StreamBinder<M> itemBinder) {
        // setAutoExpand(false) keeps cells in a short last row at one column's width instead of
        // stretching them across the row. For example, 7 items in 3 columns leave the seventh cell
        // one third wide.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(columns);
        layoutHelper.setAutoExpand(false);
        return new CommonAdapter<M>(context, resId, new ArrayList<M>(), layoutHelper, itemBinder);
    }

    public static <M> CommonAdapter createGrid(Context context, int resId, List<M> list,
                                               int columns, StreamBinder<M> itemBinder) {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(columns);
        layoutHelper.setAutoExpand(false);
        return new CommonAdapter<M>(context, resId, list, layoutHelper, itemBinder);
    }

    /**
     * 创建视图适配器（通过 Layout ID 初始化）
     */
    public static <M> CommonAdapter createView(Context context, int resId, LayoutHelper layoutHelper,
                                               HolderInitializer holderBinder) {
        // A single-view adapter built from a layout ID inflates resId on its first
        // onCreateViewHolder and keeps that view as cachedView.
        return new CommonAdapter<M>(context, resId, layoutHelper, holderBinder);
    }

    /**
     * 创建视图适配器（默认线性布局）
     */
    public static <M> CommonAdapter createView(Context context, int resId,
                                               HolderInitializer holderBinder) {
        return new CommonAdapter<M>(context, resId, holderBinder);
    }

    /**
     * 创建视图适配器（通过 View 实例初始化）
     */
    public static <M> CommonAdapter createView(Context context, View headerView,
                                               LayoutHelper layoutHelper,
                                               HolderInitializer holderBinder) {
        // Supplying the view itself leaves layoutId at 0, so onCreateViewHolder always takes the
        // cached branch and returns a holder over this same view without inflating.
        return new CommonAdapter<M>(context, headerView, layoutHelper, holderBinder);
    }

    /**
     * 创建视图适配器（通过 View 实例初始化）
     */

    public static <M> CommonAdapter createView(Context context, View headerView,
                                               HolderInitializer holderBinder) {
        return new CommonAdapter<M>(context, headerView, holderBinder);
    }

    /**
     * 获取数据绑定器
     */
    public StreamBinder<T> getItemBinder() {
        return itemBinder;
    }

    /**
     * Layout resource of list adapters and of single-view adapters built from a resource. It stays
     * 0 for multi-layout adapters and for single views passed in as View instances.
     */
    public int getLayoutId3() {
        return layoutId;
    }

    @Override
    public void onBindViewHolder(@NonNull SparseViewHolder holder, int position) {
        // Any exception from a binder is logged and swallowed here, so one failing row does not
        // abort layout. The row is left as far as the binder got.
        try {
            if (mode == MODE_SINGLE) {
                // 单视图模式
                if (holderBinder != null) {
                    // Single mode ignores position and the items list; the initializer runs again
                    // on every bind of the one row.
                    holderBinder.init(holder);
                }
            } else if (mode == MODE_LIST) {
                // 列表模式
                if (itemBinder != null) {
                    itemBinder.bind(holder, items.get(position), position);
                }
            } else if (mode == MODE_MULTI_LAYOUT) {
                if (multiLayout != null) {
                    multiLayout.bind(holder, items.get(position), position);
                }
            }
        } catch (Exception e) {
            LogUtils.error("BaseAdapter", "onBindViewHolder: ", e);
        }
    }

    @NonNull
    @Override
    public SparseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null context falls back to the application context from AppBase, and that context is
        // then kept for later inflations.
        if (context == null) {
            context = AppBase.getAppContext();
        }

        if (mode == MODE_MULTI_LAYOUT) {
            int layoutId = multiLayout.getLayoutIdFor(viewType);
            LogUtils.debug("BaseAdapter", viewType + " onCreateViewHolder: " + layoutId);
            // A view type the registry has never handed out maps to 0. A blank View stands in
            // rather than inflating a resource ID of 0.
            if (layoutId == 0) {
                LogUtils.warn("BaseAdapter", "onCreateViewHolder: MODE_MULTI_LAYOUT layoutTypeId == 0 ");
                return new SparseViewHolder(new View(context));
            }
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // Unlike the other branches, this holder is also given the layout ID it was inflated
            // from.
            return new SparseViewHolder(layoutId, itemView);
        }

        // 单视图模式复用缓存视图，避免重复创建
        View itemView = cachedView;
        // Only single mode stores cachedView. List mode inflates a fresh view on every call, while
        // single mode reuses one view, unless it is inflatable and its holder still shows a changed
        // item (the list animates from that holder to a new one).
        if (cachedView != null && (layoutId == 0 || !(cachedView.getLayoutParams() instanceof RecyclerView.LayoutParams)
                || !((RecyclerView.LayoutParams) cachedView.getLayoutParams()).isItemChanged())) {
            // A view handed to a constructor may not have layout params yet, for example a header
            // built in code. It gets full width and content height.
            if (cachedView.getLayoutParams() == null) {
                cachedView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // When a replacement is inflated because the cached view's item is changing,
            // cachedView keeps pointing at the old view and the new one is not stored.
            if (mode == MODE_SINGLE && cachedView == null) {
                cachedView = itemView;
            }
        }
        return new SparseViewHolder(itemView);
    }

    public void setItemBinder(StreamBinder<T> itemBinder) {
        this.itemBinder = itemBinder;
    }

    public void setPagingHelper(PagingHelper pagingHelper) {
        // The argument only supplies the isUpdate flag. Paging state lives in the loader from
        // getPageLoader, which is reset for an update and advanced with nextPage otherwise.
        // Nothing happens if either one is null.
        if (pagingHelper == null) {
            LogUtils.debug("BaseAdapter", "setPuppetPage: pagingHelper == null");
            return;
        }
        PagingHelper pageLoader = getPageLoader();
        if (pageLoader == null) {
            LogUtils.debug("BaseAdapter", "setPuppetPageHelper: pagingHelper1 == null");
            return;
        }
        if (pagingHelper.isUpdate()) {
            pageLoader.resetPage();
        }  else {
            pageLoader.nextPage();
        }
    }

    @Override
    public int getItemCount() {
        // Single mode reports exactly one row whatever items holds, and the single-mode
        // constructors never set items. The other two modes show one row per item.
        boolean listMode = mode == MODE_LIST || mode == MODE_MULTI_LAYOUT;
        return listMode ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Multi-layout view types come from the registry, which assigns a new number the first
        // time an item's layout type is seen. Other modes defer to the superclass.
        if (mode == MODE_MULTI_LAYOUT) {
            return multiLayout.getViewTypeFor(items.get(position));
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    @Nullable
    @Override
    public View getHeaderView() {
        // In single mode this is the supplied view, or the first inflated one, and null before
        // that first inflation. List and multi-layout modes never set cachedView, so it is null
        // there.
        return cachedView;
    }

    /**
     * 返回当前配置的布局策略
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * 单视图模式构造方法
     */
    private CommonAdapter(Context context, int resId, HolderInitializer holderBinder) {
        // Leaves layoutHelper at its LinearLayoutHelper default and leaves items unset;
        // getItemCount does not read items in this mode.
        this.context = context;
        this.layoutId = resId;
        this.holderBinder = holderBinder;
        mode = MODE_SINGLE;
    }

    /**
     * 单视图模式构造方法
     */
    private CommonAdapter(Context context, int resId, LayoutHelper layoutHelper, HolderInitializer holderBinder) {
        this.context = context;
        layoutId = resId;
        this.layoutHelper = layoutHelper;
        this.holderBinder = holderBinder;
        mode = MODE_SINGLE;
    }

    /**
     * 静态单视图构造方法
     */
    private CommonAdapter(Context context, View view, HolderInitializer holderBinder) {
        this.context = context;
        this.cachedView = view;
        this.holderBinder = holderBinder;
        mode = MODE_SINGLE;
    }

    /**
     * 静态单视图构造方法
     */
    private CommonAdapter(Context context, View view, LayoutHelper layoutHelper, HolderInitializer holderBinder) {
        this.context = context;
        this.cachedView = view;
        this.layoutHelper = layoutHelper;
        this.holderBinder = holderBinder;
        mode = MODE_SINGLE;
    }

    /**
     * 列表模式构造方法
     */
    private CommonAdapter(Context context, int resId, List<T> list, LayoutHelper layoutHelper,
                          StreamBinder<T> itemBinder) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        layoutId = resId;
        items = list;
        this.itemBinder = itemBinder;

        mode = MODE_LIST;
    }

    /**
     * 多布局模式构造方法
     */
    public CommonAdapter(Context context, List<T> list, LayoutHelper layoutHelper,
                         LayoutRegistry<T> multiLayout) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.multiLayout = multiLayout;
        items = list;

        mode = MODE_MULTI_LAYOUT;
    }

    /**
     * Fills one row of a particular layout. LayoutBean calls it with the item and its adapter
     * position.
     */
    public interface CommonItemBinder<T> {
        void bind(SparseViewHolder holder, T data, int position);
    }


    /**
     * Returns a layout type for each item. The registry gives each distinct value its own view
     * type, and onCreateViewHolder inflates this value as the row's layout resource ID.
     */
    public interface CommonHolderBinder<T> {
        int getLayoutType(T data);
    }

    /**
     * Pairs a layout resource with the binder for rows that use it. A null binder leaves those
     * rows as they were inflated.
     */
    public static class LayoutBean<M> {
        private int layoutId;
        private CommonItemBinder<M> binder;

        public LayoutBean(int layoutId, @Nullable CommonItemBinder<M> binder) {
            this.layoutId = layoutId;
            this.binder = binder;
        }

        public void bind(SparseViewHolder holder, M data, int position) {
            if (binder != null) {
                binder.bind(holder, data, position);
            }
        }


        public int getLayoutId() {
            return layoutId;
        }
    }

    /**
     * 多布局注册器
     */
    public static class LayoutRegistry<T> {
        // 最近一次分配的 viewType
        private int nextTypeId = 1;
        // 布局类型解析器
        private final CommonHolderBinder<T> typeResolver;
        // 注册的布局工厂表
        private HashMap<Integer, LayoutBean<T>> layoutBeans;
        // 布局类型到 viewType 的映射
        private HashMap<Integer, Integer> layoutTypeToId;
        // viewType 到 布局类型 的映射
        private HashMap<Integer, Integer> idToLayoutType;

        /**
         * 多布局构造方法
         */
        public LayoutRegistry(CommonHolderBinder<T> typeResolver) {
            // layoutBeans is not created here but on the first register call, so bind requires
            // register to have run first.
            this.typeResolver = typeResolver;
            layoutTypeToId = new HashMap<Integer, Integer>(10);
            idToLayoutType = new HashMap<Integer, Integer>(10);
        }

        public void bind(SparseViewHolder holder, T data, int position) {
            // The bean is looked up by the holder's view type. A miss only logs a warning, and the
            // row stays unbound.
            int viewType = holder.getViewType();
            LayoutBean<T> layoutBean = layoutBeans.get(viewType);
            if (layoutBean == null) {
                LogUtils.warn("BaseAdapter", "bindViewHolder: layoutBean == null");
            } else {
                layoutBean.bind(holder, data, position);
            }
        }

        public int getViewTypeFor(T data) {
            LogUtils.debug("BaseAdapter", "getLayoutType: " + data);
            // 获取当前数据布局类型
            int layoutType = typeResolver.getLayoutType(data);
            // 分配新的 viewType（如果尚未分配）
            if (!layoutTypeToId.containsKey(layoutType)) {
                // Type numbers start at 2, because nextTypeId begins at 1 and is incremented
                // before use. The first distinct layout type gets 2, the next gets 3, and a
                // repeated one gets its existing number. The two maps stay inverses of each other.
                nextTypeId++;
                layoutTypeToId.put(layoutType, nextTypeId);
                idToLayoutType.put(nextTypeId, layoutType);
            }
            return layoutTypeToId.get(layoutType);
        }

        public int getLayoutIdFor(int viewType) {
            // Returns the layout type that was mapped to this view type, which onCreateViewHolder
            // inflates. A view type never handed out yields 0.
            Integer layoutType = idToLayoutType.get(viewType);
            LogUtils.debug("BaseAdapter", "getLayoutTypeId: " + idToLayoutType);
            if (layoutType == null) {
                return 0;
            }
            return layoutType;
        }

        /**
         * 注册布局
         */
        public void register(LayoutBean<T>... factories) {
            // Creates the table on the first call. A later bean with the same layout ID replaces
            // an earlier one.
            if (layoutBeans == null) {
                layoutBeans = new HashMap<Integer, LayoutBean<T>>(10);
            }
            for (LayoutBean<T> factory : factories) {
                layoutBeans.put(factory.getLayoutId(), factory);
            }
        }
    }
}
