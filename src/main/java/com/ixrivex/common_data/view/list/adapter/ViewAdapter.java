/*
 * Binds a list of items to rows, each a new instance of a View class V created through its public
 * (Context) constructor. Every row gets full width and content height. If creation fails, an empty
 * FrameLayout stands in, and binding skips any row whose view is not a V. The ViewBinder then
 * receives the typed view, the item and its position.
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
import com.ixrivex.common_data.view.list.binder.ViewBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter<V extends View, M> extends BaseAdapter<M> {

    private final Context context;
    // 布局策略
    private LayoutHelper layoutHelper;
    private final Class<V> viewClass;

    private ViewBinder<V, M> viewBinder;

    /**
     * Reached only through createSimple, and supplies a LinearLayoutHelper.
     */
    private ViewAdapter(Context context, Class<V> clazz, List<M> list, ViewBinder<V, M> viewBinder) {
        this(context, clazz, list, new LinearLayoutHelper(), viewBinder);
    }

    public static <V extends View, M2> ViewAdapter<V, M2> createWithHelper(Context context, Class<V> clazz, Class<M2> modelClass, LayoutHelper layoutHelper, ViewBinder<V, M2> viewBinder) {
        List<M2> list = new ArrayList<>();
        return new ViewAdapter<>(context, clazz, list, layoutHelper, viewBinder);
    }

    /**
     * The list is stored as given, with no substitution for null; getItemCount treats null as
     * empty.
     */
    public static <V extends View, M2> ViewAdapter<V, M2> createWithList(Context context, Class<V> clazz, List<M2> list, LayoutHelper layoutHelper, final ViewBinder<V, M2> viewBinder) {
        return new ViewAdapter<>(context, clazz, list, layoutHelper, viewBinder);
    }


    public static <V extends View, M2> ViewAdapter<V, M2> createSimple(Context context, Class<V> clazz, List<M2> list, ViewBinder<V, M2> viewBinder) {
        return new ViewAdapter<>(context, clazz, list, viewBinder);
    }


    private ViewAdapter(Context context, Class<V> clazz, List<M> list, LayoutHelper layoutHelper, final ViewBinder<V, M> viewBinder) {
        this.context = context;
        this.viewClass = clazz;
        this.items = list;
        this.viewBinder = viewBinder;
        this.layoutHelper = layoutHelper;
    }


    private V createView(Class<V> cls) {
        try {
            // Any failure to find or run a public (Context) constructor is logged and returns
            // null.
            return (V) Class.forName(cls.getName()).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            LogUtils.error("BaseAdapter", "m3 getV: ", e);
        }
        return null;
    }



    @Override
    public void onBindViewHolder(@NonNull SparseViewHolder holder, int position) {
        if (viewBinder == null) return;
        if (holder == null) {
            LogUtils.warn("BaseAdapter", "M3Adapter onBindViewHolder: holder null ");
            return;
        }
        // Placeholder FrameLayout rows fail this check and stay unbound, unless V is FrameLayout
        // or one of its supertypes. Exceptions from the binder are not caught here.
        if (!viewClass.isInstance(holder.itemView)) return;
        V view = (V) holder.itemView;
        viewBinder.bind(view, items.get(position), position);
    }


    @NonNull
    @Override
    public SparseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = createView(viewClass);
        if (view == null) {
            // Creation failed, so an empty placeholder row is used instead.
            view = new FrameLayout(parent.getContext());
        }
        // Params are applied after the fallback, so the placeholder also spans the full width with
        // content height.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SparseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list, which createWithList can store, counts as zero rows.
        return items != null ? items.size() : 0;
    }

    /**
     * 返回当前配置的布局策略
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }
}
