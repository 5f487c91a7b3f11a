// Stands in for vlayout's DelegateAdapter: one RecyclerView adapter over a list of sub-adapters, each with its LayoutHelper.
package com.alibaba.android.vlayout;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager mLayoutManager;
    private final boolean mHasConsistItemType;
    private final List<Pair<Adapter, AdapterDataObserver>> mAdapters = new ArrayList<>();
    private final List<LayoutHelper> mHelpers = new ArrayList<>();
    /** Global view type i stands for (adapter, its own view type) at index i (or the adapter last seen for a type when types are shared). */
    private final List<Pair<Adapter, Integer>> mTypes = new ArrayList<>();

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        mLayoutManager = layoutManager;
        mHasConsistItemType = hasConsistItemType;
    }

    private class AdapterDataObserver extends RecyclerView.AdapterDataObserver {
        final Adapter adapter;

        AdapterDataObserver(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            updateHelpers();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(offsetOf(adapter) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(offsetOf(adapter) + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateHelpers();
            notifyItemRangeInserted(offsetOf(adapter) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateHelpers();
            notifyItemRangeRemoved(offsetOf(adapter) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int offset = offsetOf(adapter);
            for (int i = 0; i < itemCount; i++) notifyItemMoved(offset + fromPosition + i, offset + toPosition + i);
        }
    }

    private int offsetOf(Adapter adapter) {
        int offset = 0;
        for (Pair<Adapter, AdapterDataObserver> p : mAdapters) {
            if (p.first == adapter) return offset;
            offset += p.first.getItemCount();
        }
        return offset;
    }

    private void updateHelpers() {
        mHelpers.clear();
        int start = 0;
        for (Pair<Adapter, AdapterDataObserver> p : mAdapters) {
            // The stub asks every sub-adapter for a fresh helper on each rebuild, after any
            // insert, remove or full change; vlayout keeps the helper it got when the adapter was
            // added and only updates that helper's item count.
            LayoutHelper helper = p.first.onCreateLayoutHelper();
            int count = p.first.getItemCount();
            helper.setItemCount(count);
            helper.setRange(start, start + count - 1);
            start += count;
            mHelpers.add(helper);
        }
        mLayoutManager.setLayoutHelpers(mHelpers);
    }

    public void addAdapter(Adapter adapter) {
        List<Adapter> list = new ArrayList<>();
        list.add(adapter);
        addAdapters(list);
    }

    public void addAdapters(List<Adapter> adapters) {
        for (Adapter adapter : adapters) {
            AdapterDataObserver observer = new AdapterDataObserver(adapter);
            adapter.registerAdapterDataObserver(observer);
            mAdapters.add(Pair.create(adapter, observer));
        }
        updateHelpers();
        notifyDataSetChanged();
    }

    public void removeAdapter(Adapter adapter) {
        for (int i = 0; i < mAdapters.size(); i++) {
            if (mAdapters.get(i).first == adapter) {
                adapter.unregisterAdapterDataObserver(mAdapters.get(i).second);
                mAdapters.remove(i);
                updateHelpers();
                notifyDataSetChanged();
                return;
            }
        }
    }

    /** Whether the adapter is one of the sub-adapters. */
    public boolean container(Adapter adapter) {
        for (Pair<Adapter, AdapterDataObserver> p : mAdapters) if (p.first == adapter) return true;
        return false;
    }

    public int getAdaptersCount() {
        return mAdapters.size();
    }

    public Adapter findAdapterByIndex(int index) {
        return index >= 0 && index < mAdapters.size() ? mAdapters.get(index).first : null;
    }

    @NonNull
    public List<LayoutHelper> getLayoutHelpers() {
        return new ArrayList<>(mHelpers);
    }

    /** The sub-adapter holding the global position, and the position inside it. */
    private Pair<Adapter, Integer> locate(int position) {
        int offset = 0;
        for (Pair<Adapter, AdapterDataObserver> p : mAdapters) {
            int count = p.first.getItemCount();
            if (position < offset + count) return Pair.create(p.first, position - offset);
            offset += count;
        }
        throw new IndexOutOfBoundsException("No adapter holds position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Pair<Adapter, AdapterDataObserver> p : mAdapters) count += p.first.getItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Pair<Adapter, Integer> at = locate(position);
        int subType = at.first.getItemViewType(at.second);
        if (mHasConsistItemType) {
            for (int i = 0; i < mTypes.size(); i++) {
                if (mTypes.get(i).second == subType) {
                    mTypes.set(i, Pair.create(at.first, subType));
                    return subType;
                }
            }
            mTypes.add(Pair.create(at.first, subType));
            return subType;
        }
        // Without shared types, the global type here is just the list index of the (adapter,
        // sub-type) pair. vlayout instead packs the sub-type and the adapter's index into one
        // number.
        for (int i = 0; i < mTypes.size(); i++) {
            if (mTypes.get(i).first == at.first && mTypes.get(i).second == subType) return i;
        }
        mTypes.add(Pair.create(at.first, subType));
        return mTypes.size() - 1;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Pair<Adapter, Integer> type = null;
        if (mHasConsistItemType) {
            for (Pair<Adapter, Integer> t : mTypes) if (t.second == viewType) type = t;
        } else if (viewType >= 0 && viewType < mTypes.size()) {
            type = mTypes.get(viewType);
        }
        if (type == null) throw new IllegalStateException("Unknown view type " + viewType);
        return type.first.onCreateViewHolder(parent, type.second);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Pair<Adapter, Integer> at = locate(position);
        at.first.onBindViewHolder(holder, at.second);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && position < getItemCount()) locate(position).first.onViewRecycled(holder);
    }
}
