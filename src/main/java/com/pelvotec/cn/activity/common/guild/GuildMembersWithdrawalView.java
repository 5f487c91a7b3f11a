/*
 * Hosts the guild member withdrawal screen as a three-tab pager of pending, approved and rejected
 * requests. The tabs are not created with the view. They are built only when accept2 delivers a
 * DataItem, whose type value is taken as the guild id and passed to every tab. As a top-bar
 * provider, it only switches the shadow off.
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

/**
 * 公会成员提现申请页面
 */
public class GuildMembersWithdrawalView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {
    
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;
    
    /**
     * Set by accept2 just before initTabs reads it.
     */
    private int guildId;
    
    public GuildMembersWithdrawalView(@NonNull Context context) {
        super(context);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.view_guild_members_withdrawal;
    }
    
    @Override
    public void accept2(DataItem dataItem) {
        // Each call builds three fresh tab views and hands them to setPagesForced again.
        guildId = dataItem.getType();
        initTabs();
    }
    
    @Override
    public void setTopBar(TopbarView topbarView) {
        topbarView.setShadow(false);
    }
    
    private void initTabs() {
        List<View> views = new ArrayList<>();
        
        // 申请中
        GuildMembersWithdrawalTabView pendingView = new GuildMembersWithdrawalTabView(
            getContext(), "申请中", GuildMembersWithdrawalTabView.STATUS_PENDING, guildId);
        
        // 已通过
        GuildMembersWithdrawalTabView approvedView = new GuildMembersWithdrawalTabView(
            getContext(), "已通过", GuildMembersWithdrawalTabView.STATUS_APPROVED, guildId);
        
        // 已拒绝
        GuildMembersWithdrawalTabView rejectedView = new GuildMembersWithdrawalTabView(
            getContext(), "已拒绝", GuildMembersWithdrawalTabView.STATUS_REJECTED, guildId);
        
        views.add(pendingView);
        views.add(approvedView);
        views.add(rejectedView);
        
        mTabPagerView.setPagesForced(false, views);
        mTabPagerView.setDivLine(null);
        // The count of 3 matches the three pages added above; adding a status tab means raising
        // this count as well.
        mTabPagerView.setRoundCountTabs(3, true, R.color.selector_tab_select_font_black_gray_color, 0, 0, 0, 0, 0, 0);
        mTabPagerView.setMainColorId(R.color.main_color);
    }
}
