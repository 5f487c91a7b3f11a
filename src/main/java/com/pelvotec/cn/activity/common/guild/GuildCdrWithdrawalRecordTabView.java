/*
 * One page of the withdrawal-record pager, listing records of one status for one guild, with
 * paging and keyword search. onLazyLoad builds the list helper and loads. The first load, the
 * helper's page callback and search all go through loadData. loadData sends the guild id, the
 * status, the helper's page index, a page size of 20 and the current keyword. search may only be
 * called after onLazyLoad, because it uses listLoader.
 */
package com.pelvotec.cn.activity.common.guild;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.api.ApiHolder;
import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.utils.BaseRefreshHelper;
import com.ixrivex.common_data.view.divider.ListDividers;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.pelvotec.cn.activity.common.guild.adapter.GuildWithdrawalRecordAdapter;
import com.pelvotec.cn.common.ListStateHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuildCdrWithdrawalRecordTabView extends MPagerSub1View {
    /**
     * Status codes sent with the request and also given to the adapter.
     */
    public static final int STATUS_APPROVED = 1;
    public static final int STATUS_REJECTED = 2;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.pelvotec.cn.R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;

    private GuildWithdrawalRecordAdapter adapter;
    private ListStateHelper listLoader;

    /**
     * Guild id, sent as a string.
     */
    private int type;
    private int status;
    /**
     * Starts empty, so the first load has no keyword; search replaces it.
     */
    private String keyword = "";

    public GuildCdrWithdrawalRecordTabView(Context context, String title, int status, int type) {
        super(context, title);
        this.status = status;
        this.type = type;
    }

    private void initList() {
        recyclerView.addItemDecoration(ListDividers.shapeLineDivider(getContext()));
        // The adapter also receives status, so one adapter class serves both record tabs.
        adapter = new GuildWithdrawalRecordAdapter(null, status);

        listLoader = ListStateHelper.create(getContext(), recyclerView, smartRefresh, adapter);
        listLoader.setLayoutManager(new LinearLayoutManager(getContext()));
        listLoader.setPageLoadListener(new BaseRefreshHelper.PageLoadListener() {
            @Override
            public void loadPage(int page) {
                loadData();
            }
        });
        listLoader.setEmptyLayout(getContext(),1);
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_tab_guild_members_withdrawal;
    }

    /**
     * Resets to page 1 before storing the keyword, so filtered results start at the first page;
     * the keyword then stays for later page loads.
     */
    public void search(String content) {
        listLoader.setPageIndex(1);
        keyword = content;
        loadData();
    }

    @Override
    public void onLazyLoad() {
        initList();
        // initList must come first, because loadData reads listLoader's page index.
        loadData();
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // type holds the guild id.
        ApiHolder.getGuildApi().getGuildExtractPrice(String.valueOf(type), "", status, "", listLoader.getPageIndex(), 20, keyword)
                .compose(ResponseTransformers.defaultTransformer())
                .doOnError(throwable -> {
                    // On failure both indicators are stopped so neither the pull nor the load-more
                    // stays spinning; success hands the list to listLoader.
                    smartRefresh.finishRefresh();
                    smartRefresh.finishLoadMore();
                })
                .subscribe(result -> listLoader.loadData(result.getList()));
    }
}
