/*
 * One page of the guild water pager, covering a single period. It shows room and member totals
 * above an inner pager with a room tab and a member tab. Nothing loads until onLazyLoad, which
 * wires pull-to-refresh, fetches the totals and builds the inner tabs, handing each tab the same
 * SmartRefreshLayout. A pull refreshes the inner tab currently shown and refetches the totals.
 * Every totals request ends the refresh animation on both success and error. Load-more is turned
 * off, so only a pull reaches the refresh path.
 */
package com.pelvotec.cn.activity.common.guild;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.api.ApiHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class GuildCdrWaterTabView extends MPagerSub1View {
    /**
     * Period codes that reach the constructor and are sent unchanged as the date type of the
     * totals request.
     */
    public static final int PERIOD_DAY = 1;
    public static final int PERIOD_WEEK = 2;
    public static final int PERIOD_MONTH = 3;

    @BindView(R.id.room_count)
    TextView roomCount;
    @BindView(R.id.members_count)
    TextView membersCount;
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;

    /**
     * Fixed for each page; the same value goes to the totals request and to both inner tabs.
     */
    private final int period;
    /**
     * Guild id, passed to the totals request and to both inner tabs.
     */
    private int type;

    public GuildCdrWaterTabView(Context context, String title, int period, int type) {
        super(context, title);
        this.period = period;
        this.type = type;
    }

    private void initRefresh() {
        // Load-more stays off because the totals come from a single request with a fixed page.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(refreshLayout ->
                onRefresh(refreshLayout)
        );
    }

    private void initTabs() {
        List<View> views = new ArrayList<>();
        // The fourth argument tells the inner tabs apart, 1 for room and 2 for member, and both
        // receive the same smartRefresh instance.
        GuildCrdWaterSecondTabView tab1 = new GuildCrdWaterSecondTabView(getContext(), smartRefresh, "房间流水", 1, period, type);
        GuildCrdWaterSecondTabView tab2 = new GuildCrdWaterSecondTabView(getContext(), smartRefresh, "成员流水", 2, period, type);

        views.add(tab1);
        views.add(tab2);
        mTabPagerView.setTabGravityCenter();
        mTabPagerView.setDivLine(null);
        mTabPagerView.setPagesWithoutListeners(true, true, views);

        // Spacing is derived from common_padding. For example, if it resolves to 41 px, dp10px
        // becomes 20 by integer division and dp30px becomes 61 after the cast truncates 61.5.
        int dp20px = getResources().getDimensionPixelSize(R.dimen.common_padding);
        int dp10px = dp20px / 2;
        int dp30px = (int) (dp20px * 1.5);
        mTabPagerView.setTitleRoundTabsMain(3, false,
                R.color.selector_tab_select_font_color,
                R.drawable.selector_select_tab,
                ViewGroup.LayoutParams.WRAP_CONTENT, dp30px, dp10px, CommonUtils.dpToPxInt(8), 0);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Only an inner tab of the expected type is refreshed; if the current view is anything
        // else, just the totals reload.
        if (mTabPagerView.getCurrentView() instanceof GuildCrdWaterSecondTabView) {
            ((GuildCrdWaterSecondTabView) mTabPagerView.getCurrentView()).refresh();
        }
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sub_guild_cdr_water;
    }

    @Override
    public void onLazyLoad() {
        // Everything here runs on the first lazy load rather than at construction, so the bound
        // views are already set. The pull handler is wired first, then the totals request starts,
        // then the inner tabs are built.
        initRefresh();
        loadData();
        initTabs();
    }

    /**
     * Always asks for page 1 with size 20, since only the totals are read from the result.
     */
    @SuppressLint("CheckResult")
    private void loadData() {
        // type holds the guild id; the period is the date type of the totals.
        ApiHolder.getGuildApi().getGuildTurnover(String.valueOf(type), period, 1, 20)
                .compose(ResponseTransformers.defaultTransformer())
                .doOnError(throwable -> smartRefresh.finishRefresh())
                .subscribe(turnover -> {
                    // finishRefresh on success mirrors the call in doOnError, so the pull
                    // animation ends either way.
                    smartRefresh.finishRefresh();
                    roomCount.setText(turnover.getRoomCount());
                    membersCount.setText(turnover.getMemberCount());
                });
    }
}
