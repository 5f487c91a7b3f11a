/*
 * Lists a guild's withdrawal requests on one tab page, page by page, and lets the leader approve
 * or refuse each one. On the first lazy load, initList builds the adapter and a ListStateHelper
 * that shares the parent refresh layout, and loadData then fetches the current page. The parent
 * view calls refresh to restart from page 1. A tap on agree goes straight to handleApply, while a
 * tap on refuse first opens a reason dialog. A successful reply removes that request from the
 * list.
 */
package com.pelvotec.cn.activity.common.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bobmiyu.kjnet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.BaseRefreshHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.activity.common.guild.adapter.ApplyWithdrawalAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.ListStateHelper;
import com.pelvotec.cn.dialog.guild.RefusedWithdrawDialog;
import com.pelvotec.cn.model.guild.GuildApplyItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Tab子视图：提现申请
 */
public class GuildManagementApplyWithdrawalTabView extends MPagerSub1View {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.pelvotec.cn.R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;

    private final MTabPagerView tabPager;

    private final SmartRefreshLayout parentRefresh;

    private int type;

    private int index;

    private ListStateHelper listHelper;

    private ApplyWithdrawalAdapter adapter;

    /**
     * Only stores the arguments. The list and its helper are built later in onLazyLoad, so refresh
     * must not run before that, or listHelper is still null.
     */
    public GuildManagementApplyWithdrawalTabView(Context context, MTabPagerView tabPager, String title, SmartRefreshLayout parentRefresh, int type, int index) {
        super(context, title);
        this.tabPager = tabPager;
        this.parentRefresh = parentRefresh;
        this.type = type;
        this.index = index;
    }

    private void initList() {
        // Pull-to-refresh is turned off on the inner layout, which leaves the pull gesture to
        // parentRefresh; the helper drives both layouts.
        smartRefresh.setEnableRefresh(false);
        adapter = new ApplyWithdrawalAdapter(null);
        listHelper = ListStateHelper.createWithTwoRefreshLayouts(getContext(), recyclerView, smartRefresh, parentRefresh, adapter);
        listHelper.setLayoutManager(new LinearLayoutManager(getContext()));
        // The page number passed in is not used; loadData reads the page index from listHelper
        // instead.
        listHelper.setPageLoadListener(new BaseRefreshHelper.PageLoadListener() {
            @Override
            public void loadPage(int page) {
                loadData();
            }
        });
        listHelper.setErrorLayout(getContext(), 1, 40);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        switch (viewId) {
            case com.pelvotec.cn.R.id.item_agree:
                try {
                    // An empty list means the position no longer points at a row, so nothing is
                    // sent. Other failures, such as a position past the end, are caught and
                    // logged.
                    if (this.adapter.getData().size() == 0) return;
                    handleApply(position, this.adapter.getData().get(position).getId(), true, "");
                } catch (Exception e) {
                    LogUtils.debug("BaseView", "init: ", e);
                }
                break;
            case com.pelvotec.cn.R.id.item_refuse:
                showRefuseDialog(position);
                break;
            default:
                break;
        }
    }


    private void showRefuseDialog(int position) {
        RefusedWithdrawDialog refusedWithdrawDialog = new RefusedWithdrawDialog();
        refusedWithdrawDialog.setRefusedReasonListener(new RefusedWithdrawDialog.RefusedReasonListener() {
            @Override
            public void onReasonSelected(String reason) {
                // An empty reason sends no request and only shows a toast.
                if (TextUtils.isEmpty(reason)) {
                    showLongToast("请填写拒绝原因");
                    return;
                }
                handleApply(position, adapter.getData().get(position).getId(), false, reason);

            }
        });
        refusedWithdrawDialog.show(getFragmentManager(),"GuildRefusedWithdrawDialog");
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.sub_guild_management_tab;
    }

    @Override
    public void onLazyLoad() {
        initList();
        // initList has to run first, because loadData reads the page index from the listHelper
        // that initList creates.
        loadData();
    }

    public void refresh() {
        // Sets the helper's page index back to 1, so loadData asks for the first page again.
        listHelper.setPageIndex(1);
        loadData();
    }

    /**
     * Requests 20 items per page for the helper's current page and hands the returned list to
     * listHelper.loadData.
     */
    @SuppressLint("CheckResult")
    private void loadData() {
        // type holds the guild id; status 0 lists the requests waiting for the leader.
        ApiHolder.getGuildApi().getGuildExtractPrice(String.valueOf(type), "", 0, "", listHelper.getPageIndex(), 20, "")
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(result -> listHelper.loadData(result.getList()));
    }

    @SuppressLint("CheckResult")
    private void handleApply(int position, int id, boolean isAgree, String reason) {
        // The row object is captured before the request, so that when the reply arrives the row is
        // found again by identity rather than by its old position.
        final GuildApplyItem item = adapter.getData().get(position);
        (isAgree ? ApiHolder.getGuildApi().agreeExtractPrice(String.valueOf(id))
                : ApiHolder.getGuildApi().refuseExtractPrice(String.valueOf(id), reason))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> {
                    // The list may have shifted while the request ran. For example, if the item
                    // was at position 3 and an earlier row was removed, indexOf now returns 2 and
                    // that row is removed. If the item is already gone, -1 skips the removal.
                    int current = adapter.getData().indexOf(item);
                    if (current >= 0) {
                        adapter.remove(current);
                    }
                });
    }
}
