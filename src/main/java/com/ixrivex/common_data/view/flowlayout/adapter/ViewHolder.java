/*
 * Wraps one inflated item view and caches child lookups by id in a SparseArray, so repeated binds
 * of the same id search the view tree only once. Each setter finds the child through findView,
 * applies one property and returns this, so calls can be chained.
 */
package com.ixrivex.common_data.view.flowlayout.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

public class ViewHolder {

    public View             itemView;
    private SparseArray<View> views = new SparseArray<>(); // 用来缓存itemView的子View

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
     * the result is assigned, not here. An id that is not found stores null, which reads back as a
     * miss, so it is searched again on the next call.
     */
    public <T extends View> T findView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    // 以下所有方法：其实可以用itemView.findViewById(viewId);就好了，这里用findView方法，可以利用缓存
    public ViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        // Each setter uses the found view directly, so an id missing from the item layout throws
        // NullPointerException.
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * GONE removes the view from layout so that its neighbours close up, unlike setVisible, which
     * uses INVISIBLE and keeps its space.
     */
    public ViewHolder setGone(@IdRes int viewId, boolean isGone) {
        View view = findView(viewId);
        view.setVisibility(isGone ? View.GONE : View.VISIBLE);
        return this;
    }

    public ViewHolder setImageBitmap2(@IdRes int viewId, Bitmap bitmap) {
        // The target type is taken from the assignment, so the id must refer to an ImageView.
        ImageView imageView = findView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageResource2(@IdRes int viewId, @DrawableRes int imageRes) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(imageRes);
        return this;
    }

    public ViewHolder setOnClickListener2(@IdRes int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener2(@IdRes int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Takes a string resource id, unlike setText3, which takes the characters directly.
     */
    public ViewHolder setTextRes(@IdRes int viewId, @StringRes int textRes) {
        TextView textView = findView(viewId);
        textView.setText(textRes);
        return this;
    }

    public ViewHolder setText3(@IdRes int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setTextColor2(@IdRes int viewId, @ColorInt int color) {
        TextView textView = findView(viewId);
        textView.setTextColor(color);
        return this;
    }

    /**
     * A false value hides the view but keeps the space it takes in the layout.
     */
    public ViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = findView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
}
