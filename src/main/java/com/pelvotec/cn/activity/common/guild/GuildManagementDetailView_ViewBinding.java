/*
 * Connects the detail view to its layout. Thirteen views are looked up into the target's fields,
 * and eight clickable views get debouncing listeners that all call the target's OnClick, which
 * then switches on the view id. The clickable views are kept in fields so unbind can detach their
 * listeners and null every reference. After that, the target holds no views until it is bound
 * again.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.MarqueeTextView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuildManagementDetailView_ViewBinding implements Unbinder {
    private GuildManagementDetailView target;

    /**
     * Each clickable view is held here only so that unbind can remove its listener.
     */
    private View guildNoticeLl;

    private View guildManage;

    private View guildIncome;

    private View guildFlowingWater;

    private View guildMember;

    private View guildRecord;

    private View guildStatistics;

    private View topViewCl;

    @UiThread
    public GuildManagementDetailView_ViewBinding(GuildManagementDetailView view) {
        // The view is both the target and the root that is searched for ids.
        this(view, view);
    }

    /**
     * Every view listed below must exist in source when this runs; binding fails at the first one
     * that is missing.
     */
    @UiThread
    public GuildManagementDetailView_ViewBinding(GuildManagementDetailView target, View source) {
        this.target = target;
        // Each lookup fails at bind time if the id is missing or the view is of a different class.
        target.guildHomeCover = Utils.findRequiredViewAsType(source, R.id.guild_home_cover, "field 'guildHomeCover'", ImageView.class);
        target.guildHomeName = Utils.findRequiredViewAsType(source, R.id.guild_home_name, "field 'guildHomeName'", TextView.class);
        target.guildHomeId = Utils.findRequiredViewAsType(source, R.id.guild_home_id, "field 'guildHomeId'", TextView.class);
        target.guildHomeType = Utils.findRequiredViewAsType(source, R.id.guild_home_type, "field 'guildHomeType'", TextView.class);
        target.guildPeopleCount = Utils.findRequiredViewAsType(source, R.id.guild_people_count, "field 'guildPeopleCount'", TextView.class);
        target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
        target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
        target.guildNotice = Utils.findRequiredViewAsType(source, R.id.guild_notice, "field 'guildNotice'", MarqueeTextView.class);
        // prepareView1 is declared as a plain View, so findRequiredView is used without a type
        // check.
        target.prepareView1 = Utils.findRequiredView(source, R.id.prepare_view1, "field 'prepareView1'");
        target.prepareCloseTime = Utils.findRequiredViewAsType(source, R.id.prepare_close_time, "field 'prepareCloseTime'", TextView.class);
        target.preparePeople = Utils.findRequiredViewAsType(source, R.id.prepare_people, "field 'preparePeople'", TextView.class);
        target.prepareLl = Utils.findRequiredViewAsType(source, R.id.prepare_ll, "field 'prepareLl'", LinearLayout.class);
        target.guildUSer = Utils.findRequiredViewAsType(source, R.id.guild_user_cy, "field 'guildUSer'", RecyclerView.class);
        // One local variable is reused for each clickable view and then stored in its field below.
        View view;
        view = Utils.findRequiredView(source, R.id.guild_notice_ll, "method 'OnClick'");
        // ButterKnife's DebouncingOnClickListener filters rapid repeated taps before it forwards
        // to doClick. OnClick then applies its own throttle on top of that.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        guildNoticeLl = view;
        view = Utils.findRequiredView(source, R.id.guild_manage, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        guildManage = view;
        view = Utils.findRequiredView(source, R.id.guild_income, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        guildIncome = view;
        view = Utils.findRequiredView(source, R.id.guild_flowing_water, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        guildFlowingWater = view;
        view = Utils.findRequiredView(source, R.id.guild_member, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        guildMember = view;
        view = Utils.findRequiredView(source, R.id.guild_record, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        guildRecord = view;
        view = Utils.findRequiredView(source, R.id.guild_statistics, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        guildStatistics = view;
        // This is the last of the eight. OnClick's switch needs a case for each id bound here;
        // otherwise the tap falls to the default and does nothing.
        view = Utils.findRequiredView(source, R.id.top_view_cl, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        topViewCl = view;
    }

    @Override
    @CallSuper
    public void unbind() {
        GuildManagementDetailView target = this.target;
        // Calling unbind a second time throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Setting these fields to null drops the view references held by the target.
        target.guildHomeCover = null;
        target.guildHomeName = null;
        target.guildHomeId = null;
        target.guildHomeType = null;
        target.guildPeopleCount = null;
        target.mTabPagerView = null;
        target.smartRefresh = null;
        target.guildNotice = null;
        target.prepareView1 = null;
        target.prepareCloseTime = null;
        target.preparePeople = null;
        target.prepareLl = null;
        target.guildUSer = null;

        // Removing each listener breaks the link from the view back to the target, since every
        // listener calls target.OnClick.
        guildNoticeLl.setOnClickListener(null);
        guildNoticeLl = null;
        guildManage.setOnClickListener(null);
        guildManage = null;
        guildIncome.setOnClickListener(null);
        guildIncome = null;
        guildFlowingWater.setOnClickListener(null);
        guildFlowingWater = null;
        guildMember.setOnClickListener(null);
        guildMember = null;
        guildRecord.setOnClickListener(null);
        guildRecord = null;
        guildStatistics.setOnClickListener(null);
        guildStatistics = null;
        topViewCl.setOnClickListener(null);
        topViewCl = null;
    }
}
