/*
 * Builds a guild's detail page from three server requests: the room list, the member list and the
 * guild detail, all keyed by the guild id from the launching intent. The detail reply is kept in
 * guildDetail, which the join dialogs, the president link and the edit route read. The reply also
 * sets roleType, which the member tab view and several routes receive. Joining ends in
 * applyToJoinGuild, either straight from the apply button or through checkCreateQualification and
 * showQualifyDialog once the notice and qualification checks pass. A successful join or a
 * GuildEditEvent reloads the detail.
 */
package com.pelvotec.cn.activity.guild;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView1;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.auth.RealnameResultActivity;
import com.pelvotec.cn.activity.auth.RealnameUploadActivity;
import com.pelvotec.cn.activity.common.guild.GuildMembers2View;
import com.pelvotec.cn.activity.common.guild.GuildRoom2View;
import com.pelvotec.cn.activity.common.guild.adapter.GuildOneRoomAdapter;
import com.pelvotec.cn.activity.common.guild.adapter.GuildTwoRoomAdapter;
import com.pelvotec.cn.activity.guild.dialog.GuildPremiseDialog;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.guild.FlagResponse;
import com.pelvotec.cn.model.guild.GuildDetail;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.BlurUtils;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.common.event.GuildChangedEvent;
import com.pelvotec.cn.common.event.GuildEditEvent;
import com.pelvotec.cn.tools.view.StatusView;

import io.reactivex.functions.Consumer;

import eightbitlab.com.blurview.BlurView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module/GuildDetailActivity")
public class GuildDetailActivity extends BaseActivity {

    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.ivTopBack)
    ImageView ivTopBack;
    @BindView(R.id.ivTopName)
    TextView ivTopName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.guild_cover_img)
    ImageView guildCoverImg;
    @BindView(com.bobmiyu.kjnet.R.id.guild_name)
    TextView guildName;

    @BindView(R.id.guild_type)
    TextView guildType;
    @BindView(R.id.guild_id)
    TextView guildId;
    @BindView(R.id.guild_create_time)
    TextView guildCreateTime;
    @BindView(R.id.guild_cdr_img)
    CircleImageView guildCdrImg;
    @BindView(R.id.guild_cdr_name)
    TextView guildCdrName;
    @BindView(R.id.guild_introduce)
    TextView guildIntroduce;
    @BindView(R.id.guild_apply)
    TextView guildApply;
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView1 mTabPagerView;
    @BindView(R.id.blv_bg)
    BlurView blurView;
    @BindView(R.id.topic_detail_img_fl)
    CardView topicDetailImgFl;
    @BindView(R.id.guild_user_cy)
    RecyclerView guildUSer;
    @BindView(R.id.guild_room_rv)
    RecyclerView guildRoomRv;
    @BindView(R.id.guild_cdr_info_ll)
    LinearLayout guildCdrInfoLl;
    @BindView(R.id.iv_default)
    ImageView ivDefault;
    @BindView(R.id.tv_user_num)
    TextView tv_user_num;
    @BindView(R.id.tv_room_num)
    TextView tv_room_num;
    @BindView(R.id.ly_ckbd)
    LinearLayout ly_ckbd;
    @BindView(R.id.ivTopImg)
    CircleImageView ivTopImg;
    @BindView(R.id.ly_gly)
    LinearLayout ly_gly;
    @BindView(R.id.guild_introduce_cl)
    TextView guildIntroduceCl;
    /**
     * Null until the detail request answers, so every reader either checks for null or runs only
     * after that reply.
     */
    private GuildDetail guildDetail;

    private GuildTwoRoomAdapter memberAdapter;

    private GuildOneRoomAdapter roomAdapter;

    private int guildIdValue;//公会ID

    /**
     * Stays 1 unless the detail reply reports a member with role 2 or 3. It is passed to the
     * member tab view and to the member-list and route-35 navigations.
     */
    private int roleType = 1;//公会管理员身份

    /**
     * Page number sent with both list requests, each asking for up to 20 items.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabPagerView.resetTabLayoutStyle();
        applyStatusBar(true, 0);

        CommonUtils.applyStatusBarPadding(this, toolbar);
        CommonUtils.applyStatusBarPadding(this, clTop);
        // Falls back to 0 when the intent carries no "guildId" extra, and every request below is
        // then sent with 0.
        guildIdValue = getIntent().getIntExtra("guildId", 0);
        // Both list requests and the detail request are started here; their replies fill views
        // asynchronously.
        loadRoomsAndMembers();
        loadGuildDetail();
        initRecyclerViews();
        initListHeaderFooter();
        BlurUtils.applyBlur(blurView);
    }

    /**
     * Room and member lists are fetched separately with the same guild id, page and size. Each
     * reply replaces its adapter's whole data set rather than appending to it.
     */
    private void loadRoomsAndMembers() {
        // The replies arrive after onCreate has built both adapters.
        ApiHolder.getSharedApi().getGuildRoomList(guildIdValue, null, pageIndex, 20)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(result -> roomAdapter.setNewData(result.getList()));
        ApiHolder.getSharedApi().getMembers(guildIdValue, null, pageIndex, 20)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(result -> memberAdapter.setNewData(result.getList()));
    }

    private void initListHeaderFooter() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.guild_room_head, null);
        // The room strip is horizontal: a vertical header layout would span the strip and push the rooms off it.
        roomAdapter.addHeaderView(headerView, 0, LinearLayout.HORIZONTAL);

        View footerView = LayoutInflater.from(this).inflate(R.layout.view_footer_empty, null);
        // The footer uses the same horizontal orientation as the header, so it lines up after the
        // last room instead of stacking below the strip.
        roomAdapter.addFooterView(footerView, -1, LinearLayout.HORIZONTAL);
    }

    private void initRecyclerViews() {
        // Both lists scroll sideways, so each needs its own horizontal LinearLayoutManager; one
        // manager instance cannot be shared between two RecyclerViews.
        LinearLayoutManager roomLayoutManager = new LinearLayoutManager(this);
        roomLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        LinearLayoutManager memberLayoutManager = new LinearLayoutManager(this);
        memberLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        guildRoomRv.setLayoutManager(roomLayoutManager);
        guildUSer.setLayoutManager(memberLayoutManager);

        // Adapters start with no data and are filled later by setNewData in loadRoomsAndMembers.
        roomAdapter = new GuildOneRoomAdapter(null);
        memberAdapter = new GuildTwoRoomAdapter(null);
        guildUSer.setAdapter(memberAdapter);
        guildRoomRv.setAdapter(roomAdapter);

        // Each list gets its own placeholder instance, because one view cannot sit in two parents.
        // Both are full width, wrap their height, and have 10dp of top padding.
        StatusView roomEmptyView = new StatusView(this);
        roomEmptyView.setStatus(1);
        roomEmptyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        roomEmptyView.setPadding(0, CommonUtils.dpToPxInt(10), 0, 0);

        StatusView memberEmptyView = new StatusView(this);
        memberEmptyView.setStatus(1);
        memberEmptyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        memberEmptyView.setPadding(0, CommonUtils.dpToPxInt(10), 0, 0);
        roomAdapter.setEmptyView(roomEmptyView);
        memberAdapter.setEmptyView(memberEmptyView);
        // Both adapters keep their header visible while the empty placeholder shows, so the room
        // header added in initListHeaderFooter stays in place on an empty room list.
        roomAdapter.setHeaderAndEmpty(true);
        memberAdapter.setHeaderAndEmpty(true);

    }

    //已认证则直接申请，否则提示先完成认证
    private void showQualifyDialog(boolean isAnchorQualify) {
        // A title is set only when the required status is not 1. A status of 1 applies at once and
        // returns, so no dialog is shown.
        String title;
        if (isAnchorQualify) {
            if (DbHelper.getMyInfo().getAnchorStatus() != 1) {
                title = "完成主播认证后";
            } else {
                applyToJoinGuild();
                return;
            }
        } else {
            if (DbHelper.getMyInfo().getRealNameStatus() != 1) {
                title = "完成实名认证后";
            } else {
                applyToJoinGuild();
                return;
            }
        }

        GuildPremiseDialog guildPremiseDialog = new GuildPremiseDialog();
        // Reads guildDetail without a null check; both callers in checkCreateQualification check
        // it first.
        guildPremiseDialog.setTitles(title, "可申请加入" + guildDetail.getName());
        guildPremiseDialog.setConfirmOrCancelListener(new GuildPremiseDialog.ConfirmCancelListener() {
            @Override
            public void onConfirm() {
                //加入公会实名认证
                if (isAnchorQualify) {
                    // Anchor branch: a real-name status of 0 stops with the pending-review toast,
                    // and any other value opens the upload page.
                    if (DbHelper.getMyInfo().getRealNameStatus() == 0) {
                        BaseActivity.showToast("实名认证审核中，请等待审核结果重试");
                        return;
                    }
                    startActivity(new Intent(GuildDetailActivity.this, RealnameUploadActivity.class).putExtra("type", "加入公会实名认证"));
                } else {
                    // Real-name branch: status 4 reopens the upload page, and any other non-1
                    // status opens the result page.
                    if (DbHelper.getMyInfo().getRealNameStatus() == 4) {
                        startActivity(new Intent(GuildDetailActivity.this, RealnameUploadActivity.class).putExtra("type", "加入公会实名认证"));
                    } else {
                        startActivity(new Intent(GuildDetailActivity.this, RealnameResultActivity.class));
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        guildPremiseDialog.show(getSupportFragmentManager(), "GuildPremiseDialog1");
    }

    /**
     * Shows the join notice at 75% width and 60% of the screen height. The caller supplies the
     * confirm and cancel handling, so the same dialog can lead wherever the caller needs.
     */
    private void showCreateNoticeDialog(FragmentManager fragmentManager, ConfirmDialogFragment.ConfirmListenerAdapter confirmListenerAdapter) {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.setTitle("加入公会须知", false);
        confirmDialogFragment.setWidthPercent(0.75f);
        confirmDialogFragment.setHeightPercent(0.60f);
        confirmDialogFragment.setConfirmButton("申请加入");
        confirmDialogFragment.setCancelButton("我再想想");

        confirmDialogFragment.setShowTreatyRemember(true);
        confirmDialogFragment.setConfirmBackgroundRes(R.drawable.shape_round_main_color);
        confirmDialogFragment.setStyle(1);
        confirmDialogFragment.setWebUrl("http://web.example:38081/#/agreement?type=ghjiaruxuzhi");
        // Taps on the message area keep the dialog open, so reading the agreement text does not
        // dismiss it.
        confirmDialogFragment.setDismissOnMessageClick(false);
        confirmDialogFragment.setTreatyClickListener(new ConfirmDialogFragment.OnTreatyClickListener() {
            @Override
            public void onClick(View v) {
                // The rules link opens an in-app web page titled with the guild-rules label.
                RouterManager.openWebPage(GuildDetailActivity.this, "http://web.example:38081/#/agreement?type=ghguize", "公会规则", true);
            }
        });
        confirmDialogFragment.setConfirmListener(confirmListenerAdapter);
        confirmDialogFragment.show(fragmentManager, "show_guild_create_notice");
    }

    //未同意过加入须知时先显示须知弹窗
    @SuppressLint("CheckResult")
    private void checkCreateQualification() {
        // Trace: a true flag goes straight to showQualifyDialog. A false flag shows the notice
        // first, and only its confirm button continues to showQualifyDialog.
        ApiHolder.getSharedApi()
                .getJoinNoticeFlag()
                .compose(ResponseTransformers.<FlagResponse>defaultTransformer())
                .subscribe(new Consumer<FlagResponse>() {
                    @Override
                    public void accept(FlagResponse flagResponse) throws Exception {
                        if (flagResponse.isFlag()) {

                            // The flag reply can arrive before the detail reply; in that case
                            // nothing is shown.
                            if (guildDetail != null) {
                                showQualifyDialog(guildDetail.isAnchorQualify());
                            }
                        } else {
                            showCreateNoticeDialog(getSupportFragmentManager(),
                                    new ConfirmDialogFragment.ConfirmListenerAdapter() {
                                        @Override
                                        public void onConfirm(ConfirmDialogFragment confirmDialogFragment) {
                                            if (guildDetail != null) {
                                                showQualifyDialog(guildDetail.isAnchorQualify());
                                            }
                                        }

                                        @Override
                                        public void onCancel(ConfirmDialogFragment confirmDialogFragment) {

                                        }
                                    }
                            );
                        }
                    }
                });
    }

    //公会详情
    @SuppressLint("CheckResult")
    private void loadGuildDetail() {
        ApiHolder.getSharedApi().getGuildDetail(guildIdValue)
                .compose(ResponseTransformers.<GuildDetail>defaultTransformer())
                .subscribe(new Consumer<GuildDetail>() {
                    @Override
                    public void accept(GuildDetail guildDetailResult) throws Exception {

                        //guildDetail 认证需要
                        guildDetail = guildDetailResult;
                        // For members, the apply button is hidden. Role 2 or 3 also hides both
                        // admin layouts, and any other role shows only ly_ckbd.
                        if (guildDetailResult.isMember()) {
                            if (guildDetailResult.getRoleType() == 3 || guildDetailResult.getRoleType() == 2) {
                                // Only roles 2 and 3 overwrite the default of 1.
                                roleType = guildDetailResult.getRoleType();
                                ly_gly.setVisibility(View.GONE);
                                ly_ckbd.setVisibility(View.GONE);
                            } else {
                                ly_gly.setVisibility(View.GONE);
                                ly_ckbd.setVisibility(View.VISIBLE);
                            }
                            guildApply.setVisibility(View.GONE);
                        }

                        // Runs independently of the member check. A member who also has an
                        // application record gets the status text on a hidden button.
                        if (guildDetailResult.isApply()) {

                            //1已申请加入 2申请拒绝 3待审核 4.公会解散
                            switch (guildDetailResult.getStatus()) {
                                case 1:
                                    guildApply.setText("已申请加入公会");
                                    break;
                                case 2:
                                    guildApply.setText("您的申请已拒绝");
                                    break;
                                case 3:
                                    guildApply.setText("等待审核");
                                    break;
                                case 4:
                                    guildApply.setText("公会已解散");
                                    break;
                            }
                            // Every applied case greys the button. A status outside 1 to 4 keeps
                            // the previous text but still turns grey.
                            guildApply.setBackgroundResource(R.drawable.shape_dialog_eaeaea);
                        }

                        // The cover image is loaded twice: once for the collapsed top bar and once
                        // for the header card.
                        CommonUtils.loadImage(GuildDetailActivity.this, guildDetailResult.getCoverImg(), ivTopImg);
                        ivTopName.setText(guildDetailResult.getName());
                        CommonUtils.loadImage(GuildDetailActivity.this, guildDetailResult.getCoverImg(), guildCoverImg);
                        guildName.setText(guildDetailResult.getName());
                        guildType.setText(guildDetailResult.getGuildTypeName());
                        // Concatenating with an empty string turns the guild number into text.
                        guildId.setText("" + guildDetailResult.getGuildNumber());
                        guildCreateTime.setText(String.format("创建时间: %s", guildDetailResult.getApplyTime()));

                        CommonUtils.loadImage(GuildDetailActivity.this, guildDetailResult.getAvator(), guildCdrImg);
                        guildCdrName.setText("会长: " + guildDetailResult.getPresident());

                        guildIntroduce.setText(guildDetailResult.getIntroduction());
                        // roleType must already be updated above, because the view receives its
                        // value when it is constructed and does not see later changes.
                        GuildMembers2View memberView = new GuildMembers2View(GuildDetailActivity.this, "成员", guildIdValue, roleType);
                        GuildRoom2View roomView = new GuildRoom2View(GuildDetailActivity.this, "房间", guildIdValue, roleType);
                        mTabPagerView.setDivLine(null);
                        mTabPagerView.setTabModeFixed();
                        mTabPagerView.getTabLayout().setVisibility(View.GONE);
                        // Only the member view is placed in the pager.
                        mTabPagerView.setTabViewsDefault(memberView);
                        mTabPagerView.addTextTabs(0, true, R.color.selector_tab_select_font_black_gray_color, 0, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
                        mTabPagerView.resetTabLayoutStyle();
                        mTabPagerView.setShowTabLayout(true);
                    }
                });
    }

    //申请加入公会
    @SuppressLint("CheckResult")
    private void applyToJoinGuild() {
        // The server decides the result; this method only reacts to a successful reply and does
        // not check qualifications itself.
        ApiHolder.getSharedApi().applyJoinGuild(guildIdValue)
                .compose(ResponseTransformers.<JSONObject>defaultTransformer())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        BaseActivity.showToast("申请成功");
                        // Reloading updates the apply button to the new application status.
                        loadGuildDetail();
                        // When the reply marks the user as already belonging to the guild,
                        // listeners get a GuildChangedEvent, the my-guild page (route 41) opens
                        // for this guild id, and this page closes.
                        if (jsonObject.getBooleanValue("isGuildBelong")) {
                            EventBus.getDefault().post(new GuildChangedEvent());
                            RouterBaseManager.navigateWithObject(GuildDetailActivity.this, "我的公会", 41, DataItem.ofType(guildIdValue));
                            finish();
                        }
                    }
                });
    }

    private void setToolbarAlpha(float alpha) {
        // The toolbar field can still be null if this runs before views are bound, so the call is
        // skipped in that case.
        if (toolbar == null) {
            return;
        }
        toolbar.setAlpha(alpha);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_guild_detail;
    }

    @OnClick( {R.id.ivTopBack, R.id.guild_cdr_info_ll
            , R.id.guild_apply,R.id.iv_jl,R.id.iv_ghbd,R.id.tv_user_num,R.id.tv_room_num,R.id.ly_ckbd,R.id.iv_setgh})
    public void OnClick(View view) {
        // Dispatches on the clicked view's id. The two route-35 entries behave the same way.
        switch (view.getId()) {

            case R.id.iv_setgh:
                // Passes the current guildDetail with type 2 to the guild-profile edit route; a
                // later GuildEditEvent triggers the reload.
                RouterBaseManager.navigateWithObject(this,"公会资料修改", 36, DataItem.ofTypeData(2, guildDetail));
                break;
            case R.id.ly_ckbd:
                // Opens route 35 with the caller's roleType and then closes this page, so back
                // navigation does not return here.
                RouterBaseManager.navigateWithObject(this,"", 35, DataItem.ofType(roleType));
                finish();
                break;
            case R.id.tv_room_num:
                RouterBaseManager.navigateWithObject(this,"公会房间", 49, DataItem.ofType(guildIdValue));
                break;
            case R.id.tv_user_num:
                // The member list needs both the guild id and the caller's role, so both are
                // packed into one DataItem.
                RouterBaseManager.navigateWithObject(this,"公会成员", 50, DataItem.ofSize(guildIdValue,roleType));
                break;
            case R.id.ivTopBack:
                finish();
                break;
            case R.id.guild_apply:
                // The button applies directly, without the notice or qualification dialogs.
                applyToJoinGuild();
                break;
            case R.id.guild_cdr_info_ll:
                // A tap before the detail reply arrives does nothing, because the president's user
                // id is not known yet.
                if (guildDetail != null) {
                    Intent intent = new Intent(GuildDetailActivity.this, PersonHomeActivity.class);
                    intent.putExtra("user_id", guildDetail.getUserId());
                    startActivity(intent);
                }
                break;
            case R.id.iv_ghbd:
                RouterBaseManager.navigateWithObject(this,"", 35, DataItem.ofType(roleType));
                finish();
                break;
            case R.id.iv_jl:
                // The is_diamond extra is always false from this page.
                startActivity(new Intent(this, GuildLiushuiActivity.class)
                        .putExtra("is_diamond", false)
                );
                break;
        }
    }

    /**
     * Delivered on the main thread so the refreshed detail can update views. Each edit event
     * triggers one full detail reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editGuildSuccess(GuildEditEvent event) {
        loadGuildDetail();
    }
}
