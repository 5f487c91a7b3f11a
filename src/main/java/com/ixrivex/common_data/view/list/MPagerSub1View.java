/*
 * Serves as a base for pager pages: it stores a title that is never null, where null or empty
 * becomes "", and returns it as the page title, leaving the layout id and lazy loading to
 * subclasses.
 */
package com.ixrivex.common_data.view.list;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.LayoutRes;

import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MViewPager;

public abstract class MPagerSub1View extends BaseView implements MViewPager.LazyPage, MViewPager.TitledPage {
    private final String title;

    public MPagerSub1View(Context context, String title) {
        super(context);
        this.title = TextUtils.isEmpty(title) ? "" : title;
    }

    @Override
    public String getPageTitle() {
        return title;
    }

    @LayoutRes
    @Override
    public abstract int getLayoutId();

    @Override
    public abstract void onLazyLoad();

}
