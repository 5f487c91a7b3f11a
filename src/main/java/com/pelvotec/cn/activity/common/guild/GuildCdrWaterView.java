/*
 * Hosts a pager of three GuildCdrWaterTabView pages covering today, this week and this month for
 * one guild. accept2 stores the guild id from the DataItem type and only then builds the tabs,
 * because each page receives the id at construction. Each page fetches its own data once it lazily
 * loads.
 */
package com.pelvotec.cn.activity.common.guild;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;

import java.util.ArrayList;
import java.util.List;

public class GuildCdrWaterView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {

    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;

    /**
     * Guild id; it must be set before initTabs, which copies it into each page.
     */
    private int type;

    public GuildCdrWaterView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void accept2(DataItem dataItem) {
        this.type = dataItem.getType();
        initTabs();
    }

    private void initTabs() {
        List<View> views = new ArrayList<>();
        // The titles read today, this week and this month, paired with PERIOD_DAY, PERIOD_WEEK and
        // PERIOD_MONTH.
        GuildCdrWaterTabView tab1 = new GuildCdrWaterTabView(getContext(), "今日", GuildCdrWaterTabView.PERIOD_DAY, type);
        GuildCdrWaterTabView tab2 = new GuildCdrWaterTabView(getContext(), "本周", GuildCdrWaterTabView.PERIOD_WEEK, type);
        GuildCdrWaterTabView tab3 = new GuildCdrWaterTabView(getContext(), "本月", GuildCdrWaterTabView.PERIOD_MONTH, type);
        views.add(tab1);
        views.add(tab2);
        views.add(tab3);

        mTabPagerView.setPagesForced(false, views);
        mTabPagerView.setDivLine(null);
        mTabPagerView.hideTabBackground();
        // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, the value GuildCdrWaterTabView passes in
        // the same argument position.
        int tabWidth = -2;
        mTabPagerView.setTitleRoundTabsMain(2, false,
                R.color.selector_tab_select_font_black_gray_color_5,
                R.drawable.selector_select_tab2,
                tabWidth,
                0, 0, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_guild_cdr_water;
    }

    @Override
    public void setTopBar(TopbarView topbarView) {
        topbarView.setShadow(false);
    }
}
