/*
 * A list view used as one page of a tabbed pager. It holds a title fixed at construction and puts
 * off loading until the pager calls onLazyLoad, which hands the page to the single LoadListener it
 * holds. Adapters passed to addDefaultAdapters or addAdapters are remembered. The listeners built
 * by setLoadPageListener and setLoadPageRefreshListener then bind paging or refresh callbacks to
 * each BaseAdapter among them when the load happens. Only one LoadListener is held, so each setter
 * replaces what an earlier call installed, and adapters must be added before the lazy load fires
 * for the binding to reach them.
 */
package com.ixrivex.common_data.view.list;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.view.list.adapter.BaseAdapter;
import com.ixrivex.common_data.view.tabpager.MViewPager;

/**
 * TabLayout 子页
 */
public class MPagerSubView extends MListView implements
        MViewPager.TitledPage,
        MViewPager.LazyPage {
    private static final String TAG = "MPagerSubView";

    /**
     * Returned unchanged by getPageTitle; final, so a page cannot be retitled.
     */
    private final String pageTitle;

    // 适配器
    private DelegateAdapter.Adapter[] adapters = new DelegateAdapter.Adapter[0];

    // 页面加载监听
    private LoadListener loadListener;

    /**
     * Called from onLazyLoad with this page, so one listener can serve several pages and tell them
     * apart.
     */
    public interface LoadListener {
        void onLoad(MPagerSubView pageView);
    }

    /* ------------------------------------------分页器实现------------------------------------------*/

    @Override
    public void onLazyLoad() {
        // With no listener set, the lazy load does nothing and the page's adapters stay unbound.
        if (loadListener != null) {
            loadListener.onLoad(MPagerSubView.this);
        }
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public void addDefaultAdapters(DelegateAdapter.Adapter... adapters) {
        // The field takes the new array instead of adding to it, so adapters from an earlier call
        // are no longer reached by the load listeners.
        this.adapters = adapters;
        super.addDefaultAdapters(adapters);
    }

    @Override
    public void addAdapters(DelegateAdapter.Adapter... adapters) {
        this.adapters = adapters;
        super.addAdapters(adapters);
    }

    /* -----------------------------------------触发方法---------------------------------------------*/

    /**
     * 页面加载回调监听
     */
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 加载适配器分页的数据
     * 调用Adapter适配器的PageListener加载监听
     */
    public void setLoadPageListener(final PagingHelper.PageListener pageListener) {
        // The adapters field is read when onLoad runs, not now, so adapters added after this call
        // but before the lazy load are still bound. The one-argument bindPageListener starts a
        // load at once.
        setLoadListener(new LoadListener() {
            @Override
            public void onLoad(MPagerSubView pageView) {
                // Adapters that are not BaseAdapter are skipped without error.
                for (DelegateAdapter.Adapter adapter : adapters) {
                    if (adapter instanceof BaseAdapter)
                        ((BaseAdapter) adapter).bindPageListener(pageListener);
                }
            }
        });

    }


    /**
     * 加载Adapter刷新的数据
     * 调用Adapter适配器的RefreshListener加载监听
     */
    public void setLoadPageRefreshListener(final PagingHelper.RefreshListener refreshListener) {
        // Replaces any listener from setLoadPageListener, so a page binds either paging or refresh
        // callbacks, not both.
        setLoadListener(new LoadListener() {
            @Override
            public void onLoad(MPagerSubView pageView) {
                for (DelegateAdapter.Adapter adapter : adapters) {
                    if (adapter instanceof BaseAdapter)
                        ((BaseAdapter) adapter).bindRefreshListener(refreshListener);
                }
            }
        });
    }

    public MPagerSubView(@NonNull Context context, String pageTitle) {
        super(context);
        this.pageTitle = pageTitle;
        setRecyclerFullHeight();
    }

    /**
     * Same as calling the constructor; kept so pages can be made by a factory call.
     */
    public static MPagerSubView newInstance(Context context, String pageTitle) {
        return new MPagerSubView(context, pageTitle);
    }

}
