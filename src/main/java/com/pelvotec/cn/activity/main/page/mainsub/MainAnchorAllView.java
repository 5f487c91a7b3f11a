/*
 * Implements the "全部" pager tab, a pull-to-refresh list of users loaded from the shared API's
 * getUserList. The constructor wires both gesture listeners, sets up a one-column list with an
 * empty UserRecordAdapter and fires a first request that appends its result. Each later gesture
 * calls loadData. On success loadData replaces the list contents and then closes both indicators.
 * onLazyLoad does nothing, so loading starts only from the constructor and from the gestures.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.user.UserItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MainAnchorAllView extends BaseView implements MViewPager.TitledPage, MViewPager.LazyPage{
    private UserRecordAdapter adapter;
    @BindView(com.bobmiyu.kjnet.R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.m_top_list_view2)
    RecyclerView mListView2;
    private int page;

    @SuppressLint("SuspiciousIndentation")
    public MainAnchorAllView(@NonNull Context context) {
        super(context);
        // Load-more is switched off, so in normal use only the pull-down gesture reaches loadData.
        // The load-more listener below still routes to the same method.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            //下拉刷新监听
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            //上拉加载更多监听
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Takes the same replace-all path as a refresh. No page offset is sent, so this
                // would reload the whole list rather than add to it.
                loadData();
            }
        });


        {
            this.mListView2.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false));
            this.adapter = new UserRecordAdapter(null);
            this.mListView2.setAdapter(this.adapter);

            // This first request appends into the still empty adapter, while loadData replaces. A
            // refresh therefore does not stack a second copy. For example, 20 users shown and 20
            // returned leaves 20 rows, not 40.
            ApiHolder.getSharedApi()
                    .getUserList()
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(new SimpleObserver<List<UserItem>>() {
                        @Override
                        public void onNext(@NonNull List<UserItem> list) {
                            adapter.addData(list);
                        }
                    });
        }
    }
    /**
     * Fetches the full user list again and swaps it into the adapter, then closes the refresh and
     * load-more indicators.
     */
    private void loadData() {
        ApiHolder.getSharedApi()
                .getUserList()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<List<UserItem>>() {
                    @Override
                    public void onNext(@NonNull List<UserItem> list) {
                        // setNewData replaces the items rather than adding to them. For example,
                        // 20 rows shown and 18 returned leaves 18.
                        adapter.setNewData(list);
                        // 关闭下拉列表
                        refreshLayout.finishLoadMore();
                        // onError and onComplete also run these, so a request that fails or
                        // delivers no item still closes them.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // Both finish calls are made because one observer serves both gestures and
                        // does not track which one opened an indicator.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }
    @Override
    public void onLazyLoad() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_main_tab_4;
    }

    @Override
    public String getPageTitle() {
        // Returned as this page's title.
        return "全部";
    }
}
