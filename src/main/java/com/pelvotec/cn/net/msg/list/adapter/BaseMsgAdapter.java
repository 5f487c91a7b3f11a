package com.pelvotec.cn.net.msg.list.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvotec.cn.net.msg.list.holder.CommonViewHolder;
import com.pelvotec.cn.ui.loadmore.LoadMoreView;

import java.util.List;

/**
 * Adapter over a list that grows at both ends: older items are fetched when the list is scrolled
 * to its top, newer ones loaded when it is scrolled to its bottom. The data list is used as given,
 * so the owner may change it and notify.
 */
public abstract class BaseMsgAdapter<T, K extends CommonViewHolder> extends RecyclerView.Adapter<K> implements MsgItemHolder {

    /** Asked for older items when the top of the list is reached. */
    public interface FetchListener {
        void onFetchMore();
    }

    /** Asked for newer items when the bottom of the list is reached. */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    protected final RecyclerView recyclerView;
    protected final List<T> data;
    private LoadMoreView fetchMoreView;
    private LoadMoreView loadMoreView;
    private FetchListener fetchListener;
    private LoadMoreListener loadMoreListener;
    private boolean fetching;
    private boolean loading;

    public BaseMsgAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.data = data;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || !(rv.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                if (manager.findFirstVisibleItemPosition() == 0) {
                    requestFetchMore();
                } else if (manager.findLastVisibleItemPosition() >= getItemCount() - 1) {
                    requestLoadMore();
                }
            }
        });
    }

    private void requestFetchMore() {
        if (fetchListener == null || fetching || (fetchMoreView != null && fetchMoreView.isLoadEndShown())) {
            return;
        }
        fetching = true;
        if (fetchMoreView != null) {
            fetchMoreView.setState(LoadMoreView.STATE_LOADING);
        }
        fetchListener.onFetchMore();
    }

    private void requestLoadMore() {
        if (loadMoreListener == null || loading || (loadMoreView != null && loadMoreView.isLoadEndShown())) {
            return;
        }
        loading = true;
        if (loadMoreView != null) {
            loadMoreView.setState(LoadMoreView.STATE_LOADING);
        }
        loadMoreListener.onLoadMore();
    }

    public void setFooterView(LoadMoreView view) {
        fetchMoreView = view;
    }

    public void setLoadMoreView(LoadMoreView view) {
        loadMoreView = view;
    }

    public void setPageLoader(FetchListener listener) {
        fetchListener = listener;
    }

    public void setPageCallback(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** No older items are left to fetch. */
    public void setLoadEnd(boolean end) {
        fetching = false;
        if (fetchMoreView != null) {
            fetchMoreView.setLoadEnd(end);
            fetchMoreView.setState(end ? LoadMoreView.STATE_LOAD_END : LoadMoreView.STATE_NORMAL);
        }
    }

    /** Older items put before the data; end says none are left. */
    public void prependItems(List<T> items, boolean end) {
        prependAll(items);
        setLoadEnd(end);
    }

    public void prependAll(List<T> items) {
        fetching = false;
        if (items == null || items.isEmpty()) {
            return;
        }
        data.addAll(0, items);
        notifyItemRangeInserted(getHeaderLayoutCount(), items.size());
    }

    /** Newer items put after the data; end says none are left. */
    public void appendItems(List<T> items, boolean end) {
        appendAll(items);
        if (loadMoreView != null) {
            loadMoreView.setLoadEnd(end);
            loadMoreView.setState(end ? LoadMoreView.STATE_LOAD_END : LoadMoreView.STATE_NORMAL);
        }
    }

    public void appendAll(List<T> items) {
        loading = false;
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(getHeaderLayoutCount() + start, items.size());
    }

    public void appendItem(T item) {
        data.add(item);
        notifyItemInserted(getHeaderLayoutCount() + data.size() - 1);
    }

    public void insertItem(int position, T item) {
        data.add(position, item);
        notifyItemInserted(getHeaderLayoutCount() + position);
    }

    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(getHeaderLayoutCount() + position);
    }

    public void clear() {
        data.clear();
        fetching = false;
        loading = false;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Adapter position of the last item. */
    public int getLastPosition() {
        return getHeaderLayoutCount() + data.size() - 1;
    }

    @Override
    public int getHeaderLayoutCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
