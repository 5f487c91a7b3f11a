/*
 * Shows one page of a guild's withdrawal requests, filtered by a single status, as a lazily loaded
 * pager tab. Nothing is built until onLazyLoad, which creates the list helper and then fetches the
 * first page. Later paging comes back through onPageLoad, which runs the same request. The status
 * number chosen at construction goes both into the request and into the adapter.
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
import com.ixrivex.common_data.view.divider.ListDividers;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.pelvotec.cn.activity.common.guild.adapter.GuildWithdrawalAdapter;
import com.pelvotec.cn.common.ListStateHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuildMembersWithdrawalTabView extends MPagerSub1View {
    /**
     * Status codes sent with the request and given to the adapter; GuildMembersWithdrawalView
     * builds one tab for each code.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_APPROVED = 2;
    public static final int STATUS_REJECTED = 3;
    
    private final int guildId;
    private int status;
    
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.pelvotec.cn.R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    
    private GuildWithdrawalAdapter adapter;
    private ListStateHelper pageHelper;
    
    public GuildMembersWithdrawalTabView(Context context, String title, int status, int guildId) {
        super(context, title);
        this.guildId = guildId;
        this.status = status;
    }
    
    /**
     * Must run before requestData, because requestData reads the page index from pageHelper, which
     * stays null until this method creates it.
     */
    private void initList() {
        recyclerView.addItemDecoration(ListDividers.shapeLineDivider(getContext()));
        adapter = new GuildWithdrawalAdapter(null, status);
        pageHelper = ListStateHelper.create(getContext(), recyclerView, smartRefresh, adapter);
        pageHelper.setLayoutManager(new LinearLayoutManager(getContext()));
        pageHelper.setPageLoadListener(this::onPageLoad);
        pageHelper.setEmptyLayout(getContext(), 1);
    }
    
    /**
     * The page argument is ignored because requestData reads the index straight from pageHelper.
     */
    private void onPageLoad(int page) {
        requestData();
    }
    
    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_tab_guild_members_withdrawal;
    }

    @Override
    public void onLazyLoad() {
        initList();
        requestData();
    }
    
    /**
     * Asks for 20 rows at the current page index. On error it stops both the refresh and the
     * load-more indicators, so neither keeps spinning after a failed call.
     */
    @SuppressLint("CheckResult")
    private void requestData() {
        ApiHolder.getGuildApi().getGuildExtractPrice(String.valueOf(guildId), "", status, "", pageHelper.getPageIndex(), 20, "")
                .compose(ResponseTransformers.defaultTransformer())
                .doOnError(throwable -> {
                    smartRefresh.finishRefresh();
                    smartRefresh.finishLoadMore();
                })
                .subscribe(result -> pageHelper.loadData(result.getList()));
    }
}
