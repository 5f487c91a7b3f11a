/*
 * Drives the children of a FlowLayout2 from a list of data items. Each refreshViews call removes
 * every child and inflates one fresh view per item. The item's layout is chosen through an
 * optional MultiTypeDelegate, click handlers are bound and the subclass's bindItem is called. An
 * empty list shows the optional empty layout instead. Each list mutator changes the backing list
 * and then refreshes, and nothing is inflated until attachTo supplies the parent.
 */
package com.ixrivex.common_data.view.flowlayout.adapter;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.flowlayout.FlowLayout2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class FlowAdapter<T, K extends ViewHolder> {
    private List<T>         items; // 数据对象
    private MultiTypeDelegate<T> typeDelegate;
    private View footerView;       // 数据为空时显示的View
    private FlowLayout2    parent;     // 父容器
    /**
     * -1 marks that no empty view is wanted; any other value is inflated when the list is empty.
     */
    private int             emptyLayoutId = -1; // 数据为空时的布局id，-1表示不显示
    private int             defaultLayoutId; // item默认布局id
    private OnItemClickListener    onItemClickListener; // item点击监听
    private OnItemLongClickListener onItemLongClickListener; // item长按点击监听

    protected FlowAdapter() {}

    protected FlowAdapter(int defaultLayoutId) {
        this.defaultLayoutId = defaultLayoutId;
    }

    /**
     * Inflates against the layout as parent but with attachToRoot false, so layout params come
     * from the FlowLayout2 while refreshViews does the actual addView. A new ViewHolder is made
     * per view, so its lookup cache lives only as long as that view.
     */
    private View createItemView(int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        @LayoutRes int layoutId = getLayoutId(position); // 根据viewType获取item布局
        View itemView = inflater.inflate(layoutId, parent, false);
        bindClickListeners(itemView, position);
        ViewHolder holder = new ViewHolder(itemView);
        T data = items.get(position);
        bindItem(holder, position, data);
        return itemView;
    }

    /**
     * Keeps the inflated view in footerView, so getFooterView returns the most recent empty view.
     */
    private View createEmptyView() {
        if (emptyLayoutId == -1) return null;
        footerView = LayoutInflater.from(parent.getContext())
                                   .inflate(emptyLayoutId, parent, false);
        return footerView;
    }

    // 如果没有typeDelegate，获取defaultLayoutId
    private int getLayoutId(int position) {
        // With no delegate, every item uses defaultLayoutId; so does a type with no layout.
        if (typeDelegate == null) return defaultLayoutId;
        int type = getItemType(position);
        // A null item resolves to NO_TYPE and skips the delegate's layout lookup entirely.
        int layoutRes = type == MultiTypeDelegate.NO_TYPE ? MultiTypeDelegate.NO_TYPE : typeDelegate.getLayoutRes(type);
        return layoutRes == MultiTypeDelegate.NO_TYPE ? defaultLayoutId : layoutRes;
    }

    public abstract void bindItem(ViewHolder holder, int position, T item);

    /**
     * The position is fixed when the view is inflated, which stays correct because any list change
     * rebuilds every view. Long clicks always report that they were consumed, even with no
     * listener set, so no ordinary click follows a long press.
     */
    private void bindClickListeners(View itemView, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(FlowAdapter.this, itemView, position);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null)
                    onItemLongClickListener.onItemLongClick(FlowAdapter.this, itemView, position);
                return true;
            }
        });
    }

    /**
     * Each mutator rebuilds all views, so adding n items one at a time inflates the whole list n
     * times, whereas addAllItemsAt refreshes once.
     */
    public void addItemAt(@IntRange(from = 0) int index, @NonNull T item) {
        items.add(index, item);
        refreshViews();
    }

    public void addAllItemsAt(@IntRange(from = 0) int index, @NonNull Collection<? extends T> items) {
        this.items.addAll(index, items);
        refreshViews();
    }

    public void addItem(@NonNull T item) {
        items.add(item);
        refreshViews();
    }

    /**
     * Registers on the current delegate, so setTypeDelegate must be called first. Views already
     * shown keep their layout until the next refresh.
     */
    public void setItemLayout(int viewType, @LayoutRes int layoutRes) {
        typeDelegate.putLayout(viewType, layoutRes);
    }

    /**
     * Setting the parent builds the views right away from whatever items exist.
     */
    public void attachTo(FlowLayout2 parent) {
        this.parent = parent;
        refreshViews();
    }

    public void clearItems() {
        items.clear();
        refreshViews();
    }

    /**
     * Treats an unset list as empty, so a refresh before setItems shows the empty view.
     */
    public int getItemCount() { return items == null ? 0 : items.size();}

    public List<T> getItems() {
        return items;
    }

    public View getFooterView() { return footerView;}

    public MultiTypeDelegate getTypeDelegate() { return typeDelegate;}

    public int getItemType(int position) { return typeDelegate.resolveType(items, position);}

    /**
     * Does nothing before attachTo, which is why attachTo ends with a refresh.
     */
    public void refreshViews() {
        if (parent == null) return;
        parent.removeAllViews();
        int itemCount = getItemCount();
        if (itemCount == 0) {
            View emptyView = createEmptyView();
            if (emptyView != null) parent.addView(emptyView);
        } else {
            for (int i = 0; i < itemCount; i++)
                parent.addView(createItemView(i));
        }
    }

    public void removeItem(@IntRange(from = 0) int index) {
        items.remove(index);
        refreshViews();
    }

    public void replaceItems(@NonNull Collection<? extends T> items) {
        // Passing the adapter's own list skips the clear, which would otherwise empty the source
        // before copying from it. The views are still rebuilt.
        if (items != this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
        refreshViews();
    }

    public FlowAdapter<T, K> setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
        refreshViews();
        return this;
    }

    /**
     * Does not refresh; the delegate takes effect on the next rebuild.
     */
    public FlowAdapter<T, K> setTypeDelegate(MultiTypeDelegate typeDelegate) {
        this.typeDelegate = typeDelegate;
        return this;
    }

    /**
     * The caller's list is kept by reference rather than copied, so later mutators change it too;
     * null becomes a new empty list.
     */
    public void setItems(@Nullable List<T> items) {
        this.items = (items == null ? new ArrayList<T>() : items);
        refreshViews();
    }

    public FlowAdapter<T, K> setOnItemClickListener(OnItemClickListener l) {
        this.onItemClickListener = l;
        return this;
    }

    public FlowAdapter<T, K> setOnItemLongClickListener(OnItemLongClickListener l) {
        this.onItemLongClickListener = l;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(FlowAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(FlowAdapter adapter, View view, int position);
    }
}
