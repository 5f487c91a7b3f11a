/*
 * Shows a list screen whose guild list adapter is fed from a fixed list of eight identical
 * strings, with no network request. Pull-to-refresh and load-more only stop their animations.
 * Tapping a row routes to page 40 with a type chosen from the row's position.
 */
package com.pelvotec.cn.activity.common.guild;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bobmiyu.kjnet.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.BaseRefreshHelper;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.activity.common.guild.adapter.GuildListAdapter;
import com.pelvotec.cn.common.ListStateHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;

/**
 * 公会管理
 */
public class GuildManagementListView extends BaseView implements BaseView2.TopBarProvider {

    private GuildListAdapter adapter;
    private ListStateHelper stateHelper;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.pelvotec.cn.R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;

    public GuildManagementListView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The eight entries are fixed, and no loader replaces them.
        adapter = new GuildListAdapter(Arrays.asList("1", "1", "1", "1", "1", "1", "1", "1"));
        stateHelper = ListStateHelper.create(getContext(), recyclerView, smartRefresh, adapter);
        stateHelper.setLayoutManager(new LinearLayoutManager(getContext()));
        stateHelper.setEmptyLayout(getContext(),1);
        stateHelper.setPageLoadListener(new BaseRefreshHelper.PageLoadListener() {
            @Override
            public void loadPage(int page) {
                // The page number is ignored. The callback only ends both the load-more and
                // refresh states, so their spinners stop.
                smartRefresh.finishLoadMore();
                smartRefresh.finishRefresh();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@androidx.annotation.NonNull BaseQuickAdapter adapter, @androidx.annotation.NonNull View view, int position) {
                // Row 1 sends type 1; every other row, including row 0, sends type 2.
                if (position == 1) {
                    RouterBaseManager.navigateWithObject(getContext(), "公会管理", 40,DataItem.ofType(1));
                } else {
                    RouterBaseManager.navigateWithObject(getContext(), "公会管理", 40,DataItem.ofType(2));
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_guild_management_list;
    }

    @Override
    public void setTopBar(TopbarView topBar) {
        // Only turns off the top bar's shadow; no title or icons are set here.
        topBar.setShadow(false);
    }
}
