/*
 * RecyclerView holder that caches child-view lookups by id in a SparseArray, so a view found once
 * is read from the cache on later calls. Every setter fetches its target through that cache and
 * returns the holder, so calls can be chained. A holder can carry a view type given at
 * construction, and it records whether its item view is a ViewGroup.
 */
package com.ixrivex.common_data.view.list.holder;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class SparseViewHolder extends RecyclerView.ViewHolder implements ItemHolder {
    /**
     * Cache keyed by view id. A null search result is stored too, but it reads back as a miss, so
     * an id that is not found is searched again on the next call.
     */
    private SparseArray<View> views = new SparseArray<>();

    /** 用于标记ViewType*/
    private int viewType;

    private View rootView;

    /**
     * Set only when the item view is a ViewGroup; isViewGroup tests it.
     */
    public ViewGroup viewGroup;

    public SparseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;

        if(itemView instanceof ViewGroup){
            viewGroup = (ViewGroup) itemView;
        }
    }

    @Override
    public <T extends View> T findView(int viewId){
        View view = views.get(viewId);
        if(view == null){
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * Same lookup as findView, sharing its cache, because itemView and rootView are the same
     * object assigned in the constructor.
     */
    public <A extends  View> A findChildView(int viewId) {
        View view = views.get(viewId);
        if(view == null){
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (A) view;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isViewGroup() {
        return viewGroup != null;
    }

    @SuppressLint("NewApi")
    public RecyclerView.ViewHolder setAlpha2(int viewId, float value) {
        // On API 11 and above View.setAlpha is used. Older versions get a zero-length
        // AlphaAnimation that keeps its end state through setFillAfter, which holds the view at
        // the given alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    @Override
    public SparseViewHolder setVisible(@IdRes int viewId, boolean isVisible) {
        View view = findView(viewId);
        // If the id is not found, nothing changes and the holder is still returned.
        if(view != null){
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    @Override
    public SparseViewHolder setText4(@IdRes int viewId, String text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }

    /**
     * Unlike setVisible, this hides with INVISIBLE, so the view keeps its layout space.
     */
    public SparseViewHolder setVisibleOrInvisible(@IdRes int viewId, boolean isVisible) {
        findView(viewId).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Records the type read back by getViewType; the one-argument constructor leaves it at 0.
     */
    public SparseViewHolder(int viewType, View itemView) {
        this(itemView);
        this.viewType = viewType;
    }

}
