/*
 * A tab page listing guild requests in one of two directions, chosen by type: received (1) or sent
 * (2). The list is created only in onLazyLoad, which then loads the first page. Later pages and
 * refresh go through loadApplies, which passes the tab's type as the apply type. In the row
 * buttons, the avatar opens a profile page, and agree or refuse sends a request; on success that
 * row is removed. received rows use createGuildUser or refuseGuildUser, while sent rows use
 * agreeQuit or refuseQuit.
 */
package com.pelvotec.cn.activity.common.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.common.guild.adapter.GuildRequestAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.ListStateHelper;
import com.pelvotec.cn.model.guild.GuildApplyItem2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class GuildManagementTabView extends MPagerSub1View {


    /**
     * These values choose the adapter mode and are also sent to the server as the apply type.
     */
    public static final int TYPE_RECEIVED = 1;
    public static final int TYPE_SENT = 2;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.pelvotec.cn.R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;




    private final MTabPagerView tabPager;
    /**
     * The enclosing refresh layout, given to ListStateHelper together with this tab's own layout.
     */
    private final SmartRefreshLayout parentRefresh;
    private GuildRequestAdapter adapter;
    private ListStateHelper pager;

    private int type;
    private int index;

    public GuildManagementTabView(Context context, MTabPagerView tabPager, String name, SmartRefreshLayout parentRefresh, int type, int pos) {
        super(context, name);
        this.tabPager = tabPager;
        this.parentRefresh = parentRefresh;
        this.type = type;
        this.index = pos;
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.sub_guild_management_tab;
    }


    /**
     * pager is created here, so refresh must not be called before this tab has been lazily loaded.
     */
    @Override
    public void onLazyLoad() {
        initList();
        if (type == TYPE_RECEIVED) {
            loadReceived();
        } else {
            loadSent();
        }
    }

    private void initList() {
        // Pull-to-refresh is turned off on the inner layout; parentRefresh goes to the helper as
        // the second layout.
        smartRefresh.setEnableRefresh(false);

        adapter = new GuildRequestAdapter(null, type);
        pager = ListStateHelper.createWithTwoRefreshLayouts(getContext(), recyclerView, smartRefresh, parentRefresh, adapter);
        pager.setLayoutManager(new LinearLayoutManager(getContext()));
        // The page argument is ignored, because loadApplies reads the page index from the pager.
        pager.setPageLoadListener(new BaseRefreshHelper.PageLoadListener() {
            @Override
            public void loadPage(int page) {
                if (type == TYPE_RECEIVED) {
                    loadReceived();
                } else {
                    loadSent();
                }
            }
        });
        pager.setErrorLayout(getContext(), 1, 40);
        adapter.setOnItemChildClickListener((BaseQuickAdapter baseAdapter, View view, int position) -> onItemChildClick(baseAdapter, view, position));
    }

    private void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
        List<GuildApplyItem2> dataList = adapter.getData();
        // If the list is empty the click is only logged, so dataList.get(position) cannot run on
        // an empty list.
        if (dataList == null || dataList.size() == 0) {
            LogUtils.info("BaseView", "init: dataList == null || dataList.size() == 0 ");
            return;
        }
        switch (view.getId()) {
            case com.pelvotec.cn.R.id.item_user_img:
                Intent intent = new Intent(getContext(), PersonHomeActivity.class);
                // The profile page receives the row's user id under the key "user_id".
                intent.putExtra("user_id", dataList.get(position).getUserId());
                startActivityCompat(intent);
                break;

            case com.pelvotec.cn.R.id.item_agree:
                if (type == TYPE_RECEIVED) {
                    handleApply(position, dataList.get(position).getUserId(), true);
                } else {
                    handleInvite(position, dataList.get(position).getUserId(), true);
                }
                break;

            case com.pelvotec.cn.R.id.item_refuse:
                if (type == TYPE_RECEIVED) {
                    handleApply(position, dataList.get(position).getUserId(), false);
                } else {
                    handleInvite(position, dataList.get(position).getUserId(), false);
                }
                break;
        }
    }


    @SuppressLint("CheckResult")
    private void handleApply(final int position, String userId, final boolean accept) {
        // The row object is kept because the list can change while the request is running. On
        // success it is looked up again by identity, for example row 3 becomes row 2 if row 1 was
        // removed first. If it is gone (index -1), nothing is removed.
        final GuildApplyItem2 item = adapter.getData().get(position);
        String noticeId = item.getGuildNoticeId();
        (accept ? ApiHolder.getGuildApi().createGuildUser(noticeId) : ApiHolder.getGuildApi().refuseGuildUser(noticeId))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> {
                    int current = adapter.getData().indexOf(item);
                    if (current >= 0) {
                        adapter.remove(current);
                    }
                });
    }


    @SuppressLint("CheckResult")
    private void handleInvite(final int position, String userId, final boolean accept) {
        // Uses the same pattern as handleApply: capture the row, then remove it by its current
        // index once the server succeeds.
        final GuildApplyItem2 item = adapter.getData().get(position);
        String noticeId = item.getGuildNoticeId();
        (accept ? ApiHolder.getGuildApi().agreeQuit(noticeId) : ApiHolder.getGuildApi().refuseQuit(noticeId))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> {
                    int current = adapter.getData().indexOf(item);
                    if (current >= 0) {
                        adapter.remove(current);
                    }
                });
    }


    /**
     * Starts again from page 1 and loads the list for this tab's type.
     */
    public void refresh() {
        pager.setPageIndex(1);
        if (type == TYPE_RECEIVED) {
            loadReceived();
        } else {
            loadSent();
        }
    }


    @SuppressLint("CheckResult")
    private void loadReceived() {
        loadApplies(TYPE_RECEIVED);
    }

    @SuppressLint("CheckResult")
    private void loadSent() {
        loadApplies(TYPE_SENT);
    }

    /**
     * index holds the guild id this tab was opened for.
     */
    @SuppressLint("CheckResult")
    private void loadApplies(int applyType) {
        // Requests 20 rows per page, using the pager's current page index.
        ApiHolder.getGuildApi().getGuildUserApply(String.valueOf(index), applyType, pager.getPageIndex(), 20)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(result -> pager.loadData(result.getList()));
    }


    private void reset() {

    }
}
