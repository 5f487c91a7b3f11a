/*
 * Implements the "关注" pager tab, a paged list of followed anchors from getFollowList with
 * pull-to-refresh and load-more. The constructor sets up a one-column list with an empty
 * UserListAdapter and appends the first page. After that the refresh listener resets page to 1 and
 * the load-more listener advances it, and both call loadPage. loadPage replaces the adapter
 * contents for page 1 and appends for any later page, then closes both indicators. doOnError
 * closes them when the request fails.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.PageData;
import com.pelvotec.cn.user.profile.AnchorItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

public class MainAnchorAttentionView extends BaseView implements MViewPager.TitledPage, MViewPager.LazyPage{
    private UserListAdapter adapter;
    @BindView(com.bobmiyu.kjnet.R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.m_top_list_view2)
    RecyclerView mListView2;
    /**
     * Next page to request, starting at 1. Both listeners write it, and the loadPage callback
     * reads it again.
     */
    private int page =1;
    /**
     * Records requested per page, passed as the first argument of getFollowList.
     */
    private int pageSize = 10;
    private int total;

    @SuppressLint({"SuspiciousIndentation", "CheckResult"})
    public MainAnchorAttentionView(@NonNull Context context) {
        super(context);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            //下拉刷新监听
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the loadPage callback replace the list instead of
                // adding to it.
                page = 1;
                loadPage();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            //上拉加载更多监听
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before loading. Starting from page 1, two pulls request
                // getFollowList(10, 2) and then getFollowList(10, 3).
                page++;
                loadPage();
            }
        });

        {
            this.mListView2.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false));
            this.adapter = new UserListAdapter(null);
            this.mListView2.setAdapter(this.adapter);
        }

        // Initial load of page 1, appended into the empty adapter. No indicator is open yet, so
        // none is closed here.
        ApiHolder.getSharedApi().getFollowList(pageSize, page).compose(ResponseTransformers.defaultTransformer()).subscribe(new Consumer<PageData<AnchorItem>>() {
            @Override
            public void accept(PageData<AnchorItem> anchorItemPageData) throws Exception {
                adapter.addData(anchorItemPageData.getRecords());
            }
        });
    }
    @SuppressLint("CheckResult")
    private void loadPage(){
        ApiHolder.getSharedApi().getFollowList(pageSize, page).compose(ResponseTransformers.defaultTransformer()).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Closes whichever indicator is showing, because the success consumer below does
                // not run when the request fails.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        }).subscribe(new Consumer<PageData<AnchorItem>>() {
            @Override
            public void accept(PageData<AnchorItem> anchorItemPageData) throws Exception {
                // page is read as it stands when the response arrives. For page 1, setNewData
                // swaps the whole list. For any other page, the records are added after the
                // existing ones, so page 3 puts records 21 to 30 after the first 20.
                if(page == 1){
                    adapter.setNewData(anchorItemPageData.getRecords());
                } else {
                    adapter.addData(anchorItemPageData.getRecords());
                }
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
        return "关注";
    }
}
