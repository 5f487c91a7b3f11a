/*
 * Shows a list of items, one reflectively created view of class V per row, and can also report a
 * title. Each new row view comes from V's public (Context) constructor, gets full width and
 * content height, and is then passed with its parent and view type to an optional ContainerBinder
 * for one-time setup. A plain View replaces it if creation fails. On bind, the ViewBinder receives
 * the row view, the item and its position.
 */
package com.ixrivex.common_data.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.binder.ContainerBinder;
import com.ixrivex.common_data.view.list.binder.ViewBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于视图类的适配器，可提供标题
 *
 * @param <V>  视图项类型
 * @param <M2> 数据类型
 */
public class TitledAdapter<V extends View, M2> extends BaseAdapter<M2> {

    private final Context context;
    // 布局策略
    private LayoutHelper layoutHelper;
    private final Class<V> viewClass;
    private ContainerBinder<V> viewInitializer;

    private M4Adapter titleSource;
    private ViewBinder<V, M2> viewBinder;

    interface TitleProvider<T> {
        T getTitle();
    }

    /**
     * 方法重载，默认线性布局策略
     */
    public TitledAdapter(Context context, Class<V> clazz, List<M2> list, ViewBinder<V, M2> viewBinder) {
        // Uses a LinearLayoutHelper and no initializer.
        this(context, clazz, list, new LinearLayoutHelper(), viewBinder);
    }

    public static <V extends View, M2> TitledAdapter<V, M2> createWithHelper(Context context, Class<V> clazz, Class<M2> modelClass, LayoutHelper layoutHelper, ViewBinder<V, M2> viewBinder) {
        List<M2> list = new ArrayList<>();
        return createWithList(context, clazz, list, layoutHelper, viewBinder);
    }

    public static <V extends View, M2> TitledAdapter<V, M2> createWithInitializer(Context context, Class<V> clazz, Class<M2> modelClass, LayoutHelper layoutHelper, ContainerBinder<V> viewInitializer, ViewBinder<V, M2> viewBinder) {
        List<M2> list = new ArrayList<>();
        return createWithInitializerAndList(context, clazz, list, layoutHelper, viewInitializer, viewBinder);
    }


    public static <V extends View, M2> TitledAdapter<V, M2> createSimple(Context context, Class<V> clazz, Class<M2> modelClass, ViewBinder<V, M2> viewBinder) {
        List<M2> list = new ArrayList<>();
        return new TitledAdapter<>(context, clazz, list, viewBinder);
    }

    public static <V extends View, M2> TitledAdapter<V, M2> createWithList(Context context, Class<V> clazz, List<M2> list, LayoutHelper layoutHelper, final ViewBinder<V, M2> viewBinder) {
        // Null lists become empty here. The public constructors store the list as given, and
        // getItemCount reads it without a check, so callers of those constructors must pass a
        // non-null list.
        if (list == null) {
            list = new ArrayList<>();
        }
        return new TitledAdapter<>(context, clazz, list, layoutHelper, viewBinder);
    }


    public static <V extends View, M2> TitledAdapter<V, M2> createWithInitializerAndList(Context context, Class<V> clazz, List<M2> list, LayoutHelper layoutHelper, ContainerBinder<V> viewInitializer, final ViewBinder<V, M2> viewBinder) {
        if (list == null) {
            list = new ArrayList<>();
        }
        //  创建适配器实例并返回
        return new TitledAdapter<>(context, clazz, list, layoutHelper, viewInitializer, viewBinder);
    }


    public TitledAdapter(Context context, Class<V> clazz, List<M2> list, LayoutHelper layoutHelper, final ViewBinder<V, M2> viewBinder) {
        // Delegates with a null initializer, so new rows skip the setup step.
        this(context, clazz, list, layoutHelper, null, viewBinder);
    }



    /**
     * 完整构造函数
     */
    public TitledAdapter(Context context, Class<V> clazz, List<M2> list, LayoutHelper layoutHelper, ContainerBinder<V> viewInitializer, final ViewBinder<V, M2> viewBinder) {
        this.context = context;
        this.viewClass = clazz;
        this.viewInitializer = viewInitializer;
        this.items = list;
        this.viewBinder = viewBinder;
        this.layoutHelper = layoutHelper;
    }

    /**
     *  通过反射调用 (Context) 构造器动态创建视图实例
     */
    private V createView(Class<V> cls) {
        try {
            // Requires a public constructor taking a Context. Any failure is logged and yields
            // null, which onCreateViewHolder replaces with a placeholder View.
            return (V) Class.forName(cls.getName()).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            LogUtils.error("BaseAdapter", "m2 getV: ", e);
        }
        return null;
    }

    public ContainerBinder<V> getViewInitializer() {
        return viewInitializer;
    }

    public String getTitle3() {
        // An empty string stands in when no title source has been set.
        if (titleSource != null) {
            return titleSource.getTitle();
        }
        return "";
    }

    public ViewBinder<V, M2> getViewBinder() {
        return viewBinder;
    }

    @Override
    public void onBindViewHolder(@NonNull SparseViewHolder holder, int position) {
        // Without a binder, rows keep only what the initializer set at creation.
        if (viewBinder == null) return;

        try {
            V view = null;
            if (holder != null) {
                // The cast is unchecked. Errors thrown by the binder or by items.get, for example
                // for a stale position, are logged and the row is left as it was.
                view = (V) holder.itemView;
            }
            viewBinder.bind(view, items.get(position), position);
        } catch (Exception e) {
            LogUtils.error("BaseAdapter", "onBindViewHolder: ", e);
        }
    }

    @NonNull
    @Override
    public SparseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogUtils.debug("BaseAdapter", "onCreateViewHolder: ");
        V view = createView(viewClass);
        if (view != null) {
            try {
                // Params are set before the initializer runs, so it sees full-width, wrap-content
                // params and can replace them. An exception there is logged, and the partly set-up
                // view is still used.
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (viewInitializer != null) {
                    // 绑定视图初始化样式
                    viewInitializer.bind(parent, view, viewType);
                }
            } catch (Exception e) {
                LogUtils.error("BaseAdapter", "onCreateViewHolder: ", e);
            }
        }
        return new SparseViewHolder(view == null ? new View(parent.getContext()) : view);
    }

    public void setTitleSource(M4Adapter titleSource) {
        this.titleSource = titleSource;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public List<M2> getItems() {
        return items;
    }

    /**
     * 返回当前配置的布局策略
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }
}
