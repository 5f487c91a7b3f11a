/*
 * Shows the guild leader's screen for one guild: header details, a horizontal strip of members and
 * a tab pager of pending requests. Nothing loads until accept2 receives the guild type and id; it
 * then starts both loadGuildDetail and loadGuildMembers. The first detail reply builds the tabs
 * and their unread badges once, and every reply refills the header. Pull-to-refresh and each
 * posted PasswordDialog event reload the details. The pull also refreshes the tab that is on
 * screen.
 */
package com.pelvotec.cn.activity.common.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.MarqueeTextView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.common.guild.adapter.GuildTwoRoomAdapter;
import com.pelvotec.cn.activity.guild.GuildLiushuiActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.dialog.PasswordDialog;
import com.pelvotec.cn.model.PageResult;
import com.pelvotec.cn.model.guild.GuildDetail;
import com.pelvotec.cn.message.GuildRoomItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的联盟
 */
public class GuildManagementDetailView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {

    @BindView(R.id.guild_home_cover)
    ImageView guildHomeCover;
    @BindView(R.id.guild_home_name)
    TextView guildHomeName;
    @BindView(R.id.guild_home_id)
    TextView guildHomeId;
    @BindView(R.id.guild_home_type)
    TextView guildHomeType;
    @BindView(R.id.guild_people_count)
    TextView guildPeopleCount;
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.guild_notice)
    MarqueeTextView guildNotice;
    @BindView(R.id.prepare_view1)
    View prepareView1;
    @BindView(R.id.prepare_close_time)
    TextView prepareCloseTime;
    @BindView(R.id.prepare_people)
    TextView preparePeople;
    @BindView(R.id.prepare_ll)
    LinearLayout prepareLl;
    @BindView(R.id.guild_user_cy)
    RecyclerView guildUSer;

    /**
     * Both fields stay 0 until accept2 fills them from the DataItem, and accept2 is also where
     * loading starts.
     */
    private int guildType;
    private int guildId;
    /**
     * Holds the latest detail reply. It stays null until the first reply arrives, and the top
     * bar's edit icon passes it on as it is.
     */
    private GuildDetail guildDetail;
    private GuildTwoRoomAdapter adapter;
    /**
     * Makes setupTabs run only for the first detail reply, so later reloads do not rebuild the
     * pages.
     */
    private boolean firstLoad = true;

    public GuildManagementDetailView(@NonNull Context context) {
        super(context);
        initView();
        // Registered at construction, so guildRefreshNotice receives events from then on.
        EventBusKt.registerEventBusOfView(this);
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        guildUSer.setLayoutManager(manager);
        adapter = new GuildTwoRoomAdapter(null);
        guildUSer.setAdapter(adapter);
        // Load-more is turned off here. The same layout is handed to each tab as its parent
        // refresh layout.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                loadGuildDetail();
                // Only the tab on screen reloads, and only when it is one of these two types. The
                // member strip is not reloaded by the pull.
                if (mTabPagerView.getCurrentView() instanceof GuildManagementTabView) {
                    ((GuildManagementTabView) mTabPagerView.getCurrentView()).refresh();
                } else if (mTabPagerView.getCurrentView() instanceof GuildManagementApplyWithdrawalTabView) {
                    ((GuildManagementApplyWithdrawalTabView) mTabPagerView.getCurrentView()).refresh();
                }
            }
        });
    }

    private void setupTabs(GuildDetail detail) {
        List<View> pages = new ArrayList<>();
        // The join tab is given 1 as its type and the quit tab is given 2, both together with
        // guildId.
        GuildManagementTabView applicationTabView = new GuildManagementTabView(getContext(), mTabPagerView, "加入申请", smartRefresh, 1, guildId);
        // The arguments go in as guildId then guildType. Inside the withdrawal tab, the field
        // named type therefore holds the id, and index holds the guild type.
        GuildManagementApplyWithdrawalTabView withdrawalTabView = new GuildManagementApplyWithdrawalTabView(getContext(), mTabPagerView, "提现申请", smartRefresh, guildId, guildType);
        pages.add(applicationTabView);
        // The tab order fixes the badge indices that setUnReadNum uses. Type 3 gives join, quit
        // and withdrawal at 0, 1 and 2; any other type gives join and withdrawal at 0 and 1.
        if (guildType == 3) {
            pages.add(new GuildManagementTabView(getContext(), mTabPagerView, "退出申请", smartRefresh, 2, guildId));
        }
        pages.add(withdrawalTabView);
        mTabPagerView.setPagesForced(false, pages);
        mTabPagerView.setDivLine(null);
        mTabPagerView.setRoundCountTabs(3, true, R.color.selector_tab_select_font_black_gray_color, 0, 0, 0, 0, 0, 0);
        mTabPagerView.setMainColorId(R.color.main_color);
        // Badges are set only here, so they reflect the first detail reply.
        setUnReadNum(detail);
    }

    @SuppressLint("CheckResult")
    private void loadGuildDetail() {
        ApiHolder.getSharedApi().getGuildDetail(guildId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<GuildDetail>() {
                    @Override
                    public void accept(GuildDetail guildDetail) throws Exception {
                        GuildManagementDetailView.this.guildDetail = guildDetail;
                        // setupTabs depends on guildType, which accept2 sets before it starts this
                        // request.
                        if (firstLoad) {
                            firstLoad = false;
                            setupTabs(guildDetail);
                        }
                        CommonUtils.loadImage(getContext(), guildDetail.getIcon(), guildHomeCover);
                        guildHomeName.setText(guildDetail.getName());
                        if (TextUtils.isEmpty(guildDetail.getNotice())) {
                            guildNotice.setText("暂无公告");
                        } else {
                            guildNotice.setText(guildDetail.getNotice());
                        }
                        guildHomeId.setText(String.format("公会ID：%d", guildDetail.getGuildNumber()));
                        guildHomeType.setText(guildDetail.getGuildTypeName());
                        guildPeopleCount.setText(String.format("公会成员：%d", guildDetail.getCount()));
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadGuildMembers() {
        // Only page 1 with at most 20 members is fetched, and setNewData replaces the whole strip.
        ApiHolder.getSharedApi().getMembers(guildId, null, 1, 20)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<PageResult<GuildRoomItem>>() {
                    @Override
                    public void accept(PageResult<GuildRoomItem> guildRoomItems) throws Exception {
                        adapter.setNewData(guildRoomItems.getList());
                    }
                });
    }

    private void setUnReadNum(GuildDetail guildDetail) {
        // The indices follow the tab order built in setupTabs. Types other than 2 and 3 get no
        // badges, and parseIntSafe converts each count before it is shown.
        if (guildType == 3) {
            mTabPagerView.getTabLayout().setTabRedCount(0, CommonUtils.parseIntSafe(guildDetail.getApplyCount()));//申请未读数量
            mTabPagerView.getTabLayout().setTabRedCount(1, CommonUtils.parseIntSafe(guildDetail.getCancelCount()));//退会未读数量
            mTabPagerView.getTabLayout().setTabRedCount(2, CommonUtils.parseIntSafe(guildDetail.getWithdrawalCount()));//提现未读数量
        } else if (guildType == 2) {
            mTabPagerView.getTabLayout().setTabRedCount(0, CommonUtils.parseIntSafe(guildDetail.getApplyCount()));//申请未读数量
            mTabPagerView.getTabLayout().setTabRedCount(1, CommonUtils.parseIntSafe(guildDetail.getWithdrawalCount()));//提现未读数量
        }
    }

    @Override
    public void accept2(DataItem dataItem) {
        // The DataItem carries the guild type in width and the guild id in height. Both must be
        // set before the two loads start, since each request reads them.
        guildType = dataItem.getWidth();
        guildId = dataItem.getHeight();
        loadGuildDetail();
        loadGuildMembers();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_guild_management_detail;
    }

    @OnClick({R.id.guild_notice_ll, R.id.guild_manage, R.id.guild_income, R.id.guild_flowing_water, R.id.guild_member, R.id.guild_record, R.id.guild_statistics, R.id.top_view_cl})
    public void OnClick(View view) {
        // All eight buttons pass through this single throttle check before their route is chosen.
        if (CommonUtils.isThrottledMs(1_000)) return;
        switch (view.getId()) {
            case R.id.guild_notice_ll:
                //公告
                RouterBaseManager.navigateWithObject(getContext(), "公会公告", 38, DataItem.ofType(guildId));
                break;
            case R.id.guild_manage:
                //房间管理
                RouterBaseManager.navigateWithObject(getContext(), "厅管理", 49, DataItem.ofType(guildId));
                break;
            case R.id.guild_income://公会收入
                RouterBaseManager.navigateWithObject(getContext(), "公会收入", 54, DataItem.ofType(guildId));
                break;
            case R.id.guild_flowing_water://公会流水
                RouterBaseManager.navigateWithObject(getContext(), "公会流水", 4384, DataItem.ofType(guildId));
                break;
            case R.id.guild_member:
                //成员管理
                RouterBaseManager.navigateWithObject(getContext(), "成员管理", 50, DataItem.ofSize(guildId, guildType));
                break;
            case R.id.guild_record:
                //公会流水
                startActivityCompat(new Intent(getContext(), GuildLiushuiActivity.class).putExtra("is_diamond", false));
                break;
            case R.id.guild_statistics:
                //开播统计
                RouterBaseManager.navigateWithObject(getContext(), "开播统计", 51, DataItem.ofType(guildId));
                break;
            case R.id.top_view_cl:
                // guildType is passed first here, unlike the member page above.
                RouterBaseManager.navigateWithObject(getContext(), "公会资料", 48, DataItem.ofSize(guildType, guildId));
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread for each posted PasswordDialog event and reloads the guild details,
     * so the header and notice show fresh data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guildRefreshNotice(PasswordDialog event) {
        refreshNotice();
    }

    @Override
    public void setTopBar(TopbarView topBar) {
        topBar.setShadow(false);
        topBar.setMiddleTitle("我的联盟");
        topBar.setBackgroundColor(getColorValue(R.color.transparent));
        topBar.addRightIcon(R.mipmap.gulie_xiugai, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // guildDetail is whatever the latest detail reply held, or null if no reply has
                // arrived yet.
                RouterBaseManager.navigateWithObject(getContext(), "公会资料修改", 36,DataItem.ofTypeData(2,guildDetail));
            }
        });
    }

    @SuppressLint("CheckResult")
    private void refreshNotice() {
        // Reloads only the details; the members and tabs stay as they are.
        loadGuildDetail();
    }

}
