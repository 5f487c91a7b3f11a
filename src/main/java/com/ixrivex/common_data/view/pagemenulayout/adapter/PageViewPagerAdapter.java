/*
 * Pager adapter over a fixed list of prebuilt page views; a null list becomes an empty one.
 * instantiateItem attaches a page view to the container and returns the view itself as the page's
 * key object.
 */
package com.ixrivex.common_data.view.pagemenulayout.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果的Adapter
 * <p>
 * 多个分页的View集合
 */
public class PageViewPagerAdapter extends PagerAdapter {
    /**
     * 存放总控件
     */
    private List<View> views;

    private boolean loop;

    public PageViewPagerAdapter(List<View> views, boolean loop) {
        this.views = views;
        this.loop = loop;
        if (views == null) {
            this.views = new ArrayList<>();
        }
    }

    public PageViewPagerAdapter(List<View> views) {
        this.views = views;
        if (views == null) {
            this.views = new ArrayList<>();
        }
    }

    /**
     * 总数
     */
    @Override
    public int getCount() {
        // Equals the number of page views; an empty list gives 0.
        return views.isEmpty() ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Matches instantiateItem, which returns the view itself as the key.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Maps the position into the list range, so with 3 views position 4 uses view 1.
        position = position % views.size();
        View v = views.get(position);
        // addView rejects a view that still has a parent, so a view already in this container is
        // detached before it is re-added.
        if (container.equals(v.getParent())) {
            container.removeView(v);
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
