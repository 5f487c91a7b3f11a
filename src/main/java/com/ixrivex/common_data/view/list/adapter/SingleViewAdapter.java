/*
 * Shows one row whose view is built reflectively from a View subclass through its public (Context)
 * constructor. Each call to onCreateViewHolder creates a new instance, falls back to a plain View
 * if that fails, applies an optional fixed width or width and height, and records the result in
 * view. onBindViewHolder then passes the holder's view to the callback, and getHeaderView exposes
 * whichever view was created last.
 */
package com.ixrivex.common_data.view.list.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

public class SingleViewAdapter<V extends View> extends BaseAdapter<SparseViewHolder> {


    private static final String TAG = "M5Adapter";

    // 布局策略
    private LayoutHelper layoutHelper;
    private final Context context;
    private Class<V> viewClass;
    private int width;
    /**
     * This holds the most recently created view. getHeaderView uses this field; binding uses
     * holder.itemView.
     */
    private View view;
    private ViewCallback<V> callback;
    private Pair<Integer, Integer> size;

    /**
     * A width of 0, with size also left null, means onCreateViewHolder sets no layout params at
     * all.
     */
    private SingleViewAdapter(Context context, Class<V> clz, ViewCallback<V> callback) {
        this(context, 0, clz, callback);
    }

    public static <T extends View> SingleViewAdapter<T> createWithHelper(Context context, int width, Class<T> clz,
                                                                         LayoutHelper layoutHelper, ViewCallback<T> callback) {
        return new SingleViewAdapter<>(context, width, clz, layoutHelper, callback);
    }

    public static <T extends View> SingleViewAdapter<T> createWithWidth(Context context, int width, Class<T> clz,
                                                                         ViewCallback<T> callback) {
        return new SingleViewAdapter<>(context, width, clz, callback);
    }

    public static <T extends View> SingleViewAdapter<T> createWithSize(Context context, Pair<Integer, Integer> size, Class<T> clz,
                                                                        ViewCallback<T> callback) {
        return new SingleViewAdapter<>(context, size, clz, callback);
    }

    public static <T extends View> SingleViewAdapter<T> createWithLayoutHelper(Context context, Class<T> clz,
                                                                               LayoutHelper layoutHelper, ViewCallback<T> callback) {
        return new SingleViewAdapter<>(context, clz, layoutHelper, callback);
    }

    public static <T extends View> SingleViewAdapter<T> create(Context context, Class<T> clz, ViewCallback<T> callback) {
        return new SingleViewAdapter<>(context, clz, callback);
    }

    private SingleViewAdapter(Context context, Pair<Integer, Integer> size, Class<V> clz, ViewCallback<V> callback) {
        this.context = context;
        this.size = size;
        this.viewClass = clz;
        layoutHelper = new LinearLayoutHelper();
        this.callback = callback;
    }

    private SingleViewAdapter(Context context, int width, Class<V> clz, ViewCallback<V> callback) {
        this.context = context;
        this.width = width;
        this.viewClass = clz;
        layoutHelper = new LinearLayoutHelper();
        this.callback = callback;
    }

    /**
     * A null layoutHelper falls back to a LinearLayoutHelper here. The public constructor below
     * stores whatever helper it is given.
     */
    private SingleViewAdapter(Context context, int width, Class<V> clz, LayoutHelper layoutHelper, ViewCallback<V> callback) {
        this.context = context;
        this.width = width;
        this.viewClass = clz;
        if (layoutHelper == null) {
            this.layoutHelper = new LinearLayoutHelper();
        } else {
            this.layoutHelper = layoutHelper;
        }
        this.callback = callback;
    }

    public SingleViewAdapter(Context context, Class<V> clazz, LayoutHelper layoutHelper, ViewCallback<V> callback) {
        this.context = context;
        this.viewClass = clazz;
        this.layoutHelper = layoutHelper;
        this.callback = callback;
    }

    /**
     * 创建视图方法
     * @param cls 视图类
     * @return 创建的视图实例
     */
    private V createView(Class<V> cls) {
        try {
            // getConstructor finds only public constructors, so V needs a public constructor
            // taking a Context. A missing constructor, an abstract class or an exception inside
            // the constructor is logged and yields null.
            return (V) Class.forName(cls.getName()).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            LogUtils.error(TAG, "m5 getV: ", e);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull SparseViewHolder holder, int position) {
        if (callback == null) return;
        // view is assigned only in onCreateViewHolder, so this skips a bind that arrives before
        // any view exists. Afterwards it is never null, because a placeholder replaces a failed
        // creation.
        if (view == null) {
            LogUtils.warn(TAG, "onBindViewHolder: view == null ");
            return;
        }
        // The callback gets the holder's view through an unchecked cast. If creation failed it
        // receives the placeholder, and any exception it throws is logged and swallowed.
        try {
            ((ViewCallback<View>) callback).accept(holder.itemView);
        } catch (Exception e) {
            LogUtils.error(TAG, "M5Adapter onBindViewHolder: ", e);
        }
    }


    @NonNull
    @Override
    public SparseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View it = createView(viewClass);
        view = it;
        if (it == null) {
            view = new View(parent.getContext());
        }
        // Width takes precedence over size. Width 300 gives 300 x WRAP_CONTENT whatever size
        // holds. With width 0, a size of (300, 200) gives 300 x 200. With neither, the new view
        // gets no layout params.
        if (width != 0) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
        } else if (size != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size.first, size.second);
            view.setLayoutParams(lp);
        }
        return new SparseViewHolder(view);
    }

    @Override
    public V getHeaderView() {
        // Unchecked cast of the last created view. It is null before the first onCreateViewHolder,
        // and it is the plain placeholder View if creation failed.
        return (V) view;
    }

    /**
     * 返回当前配置的布局策略
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }


    public interface ViewCallback<T extends View> {
        void accept(T t);
    }
}
