/*
 * Pages over a fixed list of prebuilt views. Each page key is the view itself, so the pager adds
 * and removes those same instances.
 */
package com.pelvotec.cn.tools.view.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return this.views.size();//总共显示页数
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the view as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup parent, int position) {
        // A view can have only one parent, so the page view must not already be attached elsewhere
        // when it is added here.
        parent.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the list still holds it for reuse.
        container.removeView((View)object);
    }
}
