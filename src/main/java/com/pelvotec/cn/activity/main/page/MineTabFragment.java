/*
 * Drives the profile tab. It loads the current user from the server, caches it through DbHelper,
 * and fills the header, relation counts, assets and anchor badge from it. onViewCreated and each
 * pull-to-refresh call loadUserInfo, and its result goes to bindUserInfo, which starts the assets
 * and anchor status requests. The loaded UserInfo is also kept in a field that gates viewClick, so
 * taps there do nothing until the first load succeeds. Clicks lead to settings, rooms, guilds,
 * dressing, customer service chat, collections or the anchor certification check, some only after
 * a further request.
 */
package com.pelvotec.cn.activity.main.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.base.fragment.BaseFragment;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.item.ItemView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.ChangeMeansActivity;
import com.pelvotec.cn.activity.dress.DressActivity;
import com.pelvotec.cn.activity.dress.DressBackActivity;
import com.pelvotec.cn.activity.guild.GuildDetailActivity;
import com.pelvotec.cn.activity.main.page.minesub.MineUserAssetsView;
import com.pelvotec.cn.activity.main.page.minesub.MineUserHeaderView;
import com.pelvotec.cn.activity.main.page.minesub.MineUserRelationView;
import com.pelvotec.cn.activity.user.MyRoomActivity;
import com.pelvotec.cn.activity.user.MyZBResultActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.common.util.ClipboardUtil;
import com.pelvotec.cn.dialog.RealNameCountdownDialog;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.guild.FlagResponse;
import com.pelvotec.cn.model.guild.GuildDetail;
import com.pelvotec.cn.model.finance.PrivilegeInfo;
import com.pelvotec.cn.model.user.UserInfoResponse;
import com.pelvotec.cn.model.profile.AssetsInfo;
import com.pelvotec.cn.user.profile.UserInfo;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.net.msg.activity.P2PMessageActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

public class MineTabFragment extends BaseFragment {
    @BindView(R.id.item_call_service)
    ItemView itemCallService;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.user_header_view)
    MineUserHeaderView userHeaderView;
    @BindView(R.id.user_relation_view)
    MineUserRelationView userRelationView;
    @BindView(R.id.user_assets_view)
    MineUserAssetsView userAssetsView;
    @BindView(R.id.item_collect)
    ItemView itemCollect;
    @BindView(R.id.item_knapsack)
    ItemView itemKnapsack;
    @BindView(R.id.item_guild)
    ItemView itemGuild;
    @BindView(R.id.item_my_room)
    ItemView itemMyRoom;
    @BindView(R.id.item_anchor)
    ItemView itemAnchor;

    @BindView(R.id.tv_id2)
    TextView tv_id2;
    @BindView(R.id.ll_number_copy2)
    LinearLayout ll_number_copy2;
    @BindView(com.bobmiyu.kjnet.R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Null until loadUserInfo delivers its first result; viewClick ignores every tap while it is
     * null.
     */
    private UserInfo userInfo;
    /**
     * Passed to startActivityForResult when iv_share is tapped; 0x11 is 17.
     */
    private int requestCode = 0x11;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_tab;
    }


    /**
     * Chooses where the anchor entry leads by combining the cached real-name status from DbHelper
     * with the getAnchorInfo response. With cached status 1 the response's real-name state is
     * never read. Otherwise, states 0, 2 or 4 show RealNameCountdownDialog and stop there. When
     * the flow continues, a null info or info status 4 opens route 516, and any other status opens
     * MyZBResultActivity with an empty guild extra.
     */
    private void checkAnchorCertification() {
        ApiHolder.getSharedApi().getAnchorInfo()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<UserInfoResponse>() {
                    @Override
                    public void onNext(@NonNull UserInfoResponse response) {
                        if (DbHelper.getMyInfo().getRealNameStatusNew() == 1) {
                            //实名认证
                            if (response.getInfo() == null) {
                                RouterManager.navigateTo(getActivity(), "主播认证", 516);
                            } else {
                                if (response.getInfo().getStatus() == 4) {
                                    RouterManager.navigateTo(getActivity(), "主播认证", 516);
                                } else {
                                    startActivity(new Intent(getContext(), MyZBResultActivity.class).putExtra("guild", ""));
                                }
                            }
                        } else {
                            // Reached only when the cached status is not 1. For example, cached 0
                            // with response state 1 and info status 2 skips the dialog and opens
                            // MyZBResultActivity.
                            if (response.getUserRealNameState() == 0
                                    || response.getUserRealNameState() == 2
                                    || response.getUserRealNameState() == 4) {
                                // 弹窗提醒去实名认证
                                RealNameCountdownDialog dialog = new RealNameCountdownDialog();
                                // Shown through the child fragment manager, so the dialog is tied
                                // to this fragment rather than to the activity.
                                dialog.show(getChildFragmentManager(), "real_name_auth");
                            } else {
                                if (response.getInfo() == null) {
                                    RouterManager.navigateTo(getActivity(), "主播认证", 516);
                                } else {
                                    if (response.getInfo().getStatus() == 4) {
                                        RouterManager.navigateTo(getActivity(), "主播认证", 516);
                                    } else {
                                        startActivity(new Intent(getContext(), MyZBResultActivity.class).putExtra("guild", ""));
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches anchor info, writes its status into the cached user inside a database transaction,
     * then sets the itemAnchor badge. Status 1 shows external_yi; any other status, or a missing
     * info, shows external_wei. The cache is written only when info is present, so a null info
     * leaves the stored status unchanged.
     */
    private void loadAnchorStatus() {
        ApiHolder.getSharedApi().getAnchorInfo()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<UserInfoResponse>() {
                    @Override
                    public void onNext(@NonNull UserInfoResponse response) {
                        if (response.getInfo() != null) {
                            DbHelper.executeInTransaction(realm -> {
                                DbHelper.getMyInfo().setAnchorStatus(response.getInfo().getStatus());
                            });
                            if (response.getInfo().getStatus() == 1) {
                                itemAnchor.setRedImage(true, R.mipmap.external_yi);
                            } else if (response.getInfo().getStatus() == 2) {
                                itemAnchor.setRedImage(true, R.mipmap.external_wei);
                            } else if (response.getInfo().getStatus() == 4) {
                                itemAnchor.setRedImage(true, R.mipmap.external_wei);
                            } else {
                                itemAnchor.setRedImage(true, R.mipmap.external_wei);
                            }
                        } else {
                            itemAnchor.setRedImage(true, R.mipmap.external_wei);
                        }
                    }
                });
    }

    /**
     * Sets the anchor badge from a UserInfo's stored anchor status without a request. As written,
     * every status shows external_wei.
     */
    private void updateAnchorItem(UserInfo userInfo) {
        if (userInfo.getAnchorStatus() == 1) {
            itemAnchor.setRedImage(true, R.mipmap.external_wei);
        } else if (userInfo.getAnchorStatus() == 2) {
            itemAnchor.setRedImage(true, R.mipmap.external_wei);
        } else if (userInfo.getAnchorStatus() == 4) {
            itemAnchor.setRedImage(true, R.mipmap.external_wei);
        } else {
            itemAnchor.setRedImage(true, R.mipmap.external_wei);
        }
    }


    /**
     * Copies profile fields into the header, the ID text and the relation counts, then starts
     * loadAssets and loadAnchorStatus. Those two requests therefore run again after every
     * successful user load.
     */
    private void bindUserInfo(UserInfo userInfo) {
        String avatar = userInfo.getAvator();
        String nickname = userInfo.getNickname();
        boolean isPretty = userInfo.isPretty();
        String number  = userInfo.getNumber();
        int sex = userInfo.getSex();
        int age = userInfo.getAge();
        String gradeIcon = userInfo.getGradeIcon();
        String nobleId = userInfo.getNobleId();
        String nobleIcon = userInfo.getAvatar();
        String chartIcon = userInfo.getNameplate();
        // setUserInfo receives chartIcon before nobleIcon, which is not the order the locals are
        // declared in.
        userHeaderView.setUserInfo(avatar, nickname, isPretty, number, sex, age, gradeIcon, nobleId, chartIcon, nobleIcon);
        // The number passes through CommonUtils.nullToEmpty before formatting. For a number of
        // 12345 the text reads ID: 12345.
        tv_id2.setText(String.format("ID: %s", CommonUtils.nullToEmpty(number)));

        int focusCount = userInfo.getFollowCount();
        int fansCount = userInfo.getFansCount();
        int friendCount = userInfo.getFriendCount();
        int showCount = userInfo.getVisitorCount();
        userRelationView.setCountTexts(focusCount, fansCount, friendCount, showCount);
        loadAssets();
        loadAnchorStatus();
    }


    /**
     * The transformer receives the context and the given RefreshLayout. That is either the bound
     * layout from onViewCreated or the one handed to the refresh callback.
     */
    private void loadUserInfo(RefreshLayout refresh) {
        ApiHolder.getSharedApi().getUserInfo()
                .compose(ResponseTransformers.transformWithRefresh(getContext(),refresh))
                .subscribe(new SimpleObserver<UserInfo>() {
                    @Override
                    public void onNext(@NotNull UserInfo userInfo) {
                        // Stored before binding, so viewClick starts accepting taps as soon as
                        // data is shown.
                        MineTabFragment.this.userInfo = userInfo;
                        DbHelper.saveObject(userInfo);
                        // The room and rank invisible flags from this profile are handed to the
                        // shared CommonUtils instance on every load.
                        CommonUtils.getInstance().setRankStealth(userInfo.getRoomInvisible(), userInfo.getRankInvisible());
                        bindUserInfo(userInfo);
                    }
                });
    }

    /**
     * Starts two independent requests that may finish in either order. Each touches only its own
     * part of userAssetsView, so no ordering between them is needed.
     */
    private void loadAssets() {
        ApiHolder.getSharedApi().getLevelInfo()
                .compose(ResponseTransformers.defaultTransformer()).subscribe(new SimpleObserver<AssetsInfo>() {
            @Override
            public void onNext(@NonNull AssetsInfo info) {
                // String.valueOf turns the getLastEXP value into hint text; for example, 250
                // becomes 250.
                userAssetsView.showDiamondUpgradeHint(info.getIcon(), String.valueOf(info.getLastEXP()));
            }
        });
        ApiHolder.getSharedApi().getPrivilegeInfo()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<PrivilegeInfo>() {
                    @Override
                    public void onNext(@NonNull PrivilegeInfo info) {
                        int diamond = info.getDiamond();
                        // charm is a double, so String.valueOf keeps a decimal part: a charm of 12
                        // displays as 12.0, while a diamond of 12 displays as 12.
                        double charm = info.getCharm();
                        userAssetsView.setDiamond(String.valueOf(diamond));
                        userAssetsView.setCharm(String.valueOf(charm));
                        // The same values are written back to the cached user in a transaction, so
                        // the stored diamond and charm match what is shown.
                        DbHelper.executeInTransaction(realm -> {
                            UserInfo userInfo = DbHelper.getMyInfo();
                            userInfo.setDiamond(info.getDiamond());
                            userInfo.setCharm(info.getCharm());
                        });
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each pull passes its own RefreshLayout to loadUserInfo, so the transformer works on the
        // layout that started the refresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadUserInfo(refreshLayout);
            }
        });
        // The first load runs as soon as the view exists, using the bound layout.
        loadUserInfo(refreshLayout);
    }


    /**
     * Lets callers outside this fragment end a refresh in progress on the bound layout.
     */
    public void stopRefresh() {
        refreshLayout.finishRefresh();
    }


    /**
     * One handler serves twelve ids. iv_setting and ly_setting share one action, as do
     * item_call_service and ly_lxkf.
     */
    @OnClick({R.id.item_anchor, R.id.item_call_service, R.id.iv_setting, R.id.item_my_room,
            R.id.item_guild, R.id.item_dress, R.id.item_knapsack, R.id.iv_share,
            R.id.ly_setting, R.id.ll_number_copy2, R.id.ly_lxkf, R.id.item_collect})
    public void viewClick(View v) {
        // Every tap is dropped until a profile has loaded, including the copy, settings and
        // service taps that never read this field.
        if (userInfo == null) return;
        switch (v.getId()) {
            case R.id.item_anchor://主播认证
                checkAnchorCertification();
                break;
            case R.id.item_my_room://我的房间
                startActivity(new Intent(getActivity(), MyRoomActivity.class));
                break;
            case R.id.item_guild:
                // When isThrottledMs(1000) returns true, the tap ends here, before any guild
                // request is sent.
                if (CommonUtils.isThrottledMs(1000)) return;
                ApiHolder.getSharedApi().getMyGuildStatus().compose(ResponseTransformers.defaultTransformer()).subscribe(new Consumer<FlagResponse>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void accept(FlagResponse flagResponse) throws Exception {
                        // If isFlag is true, the cached guild flag is set to true and the detail
                        // for getGuildId is fetched. If it is false, the flag is set to false and
                        // route 35 opens with DataItem.ofType(0).
                        if (flagResponse.isFlag()) {
                            DbHelper.executeInTransaction(realm -> {
                                DbHelper.getMyInfo().setMyIsGuildId(true);
                            });
                            ApiHolder.getSharedApi().getGuildDetail(flagResponse.getGuildId()).compose(ResponseTransformers.defaultTransformer()).subscribe(new Consumer<GuildDetail>() {
                                @Override
                                public void accept(GuildDetail guildDetail) throws Exception {
                                    // Role 2 or 3 opens route 40 carrying the role and guild id.
                                    // Role 1 opens GuildDetailActivity. Any other role opens
                                    // nothing.
                                    if (guildDetail.getRoleType() == 3 || guildDetail.getRoleType() == 2) {
                                        RouterBaseManager.navigateWithObject(getContext(), "公会管理", 40, DataItem.ofSize(guildDetail.getRoleType(), guildDetail.getGuildId()));
                                    } else if (guildDetail.getRoleType() == 1) {
                                        Intent intent = new Intent(getContext(), GuildDetailActivity.class);
                                        intent.putExtra("guildId", guildDetail.getGuildId());
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            DbHelper.executeInTransaction(realm -> {
                                DbHelper.getMyInfo().setMyIsGuildId(false);
                            });
                            RouterBaseManager.navigateWithObject(getContext(), "", 35, DataItem.ofType(0));
                        }
                    }
                });
                break;
            case R.id.item_dress://装扮
                startActivity(new Intent(getActivity(), DressActivity.class));
                break;

            case R.id.item_knapsack://背包收纳
                Intent intent = new Intent(getActivity(), DressBackActivity.class);
                intent.putExtra("is_follow", true);
                startActivity(intent);
                break;
            case R.id.iv_setting://设置
            case R.id.ly_setting:
                RouterManager.navigateTo(getActivity(), "设置", 513);
                break;
            case R.id.iv_share:
                // Launched for a result using requestCode, rather than with plain startActivity.
                startActivityForResult(new Intent(getContext(), ChangeMeansActivity.class), requestCode);
                break;
            case R.id.item_call_service:
            case R.id.ly_lxkf:
                // Fetches the customer service account, then opens a P2P chat with its id, avatar
                // and nickname. The parameter named userInfo here is a UserProfile that shadows
                // the field.
                ApiHolder.getSharedApi().getCustomerService().compose(ResponseTransformers.defaultTransformer()).subscribe(new SimpleObserver<UserProfile>() {
                    @Override
                    public void onNext(@NonNull UserProfile userInfo) {
                        P2PMessageActivity.start(getContext(), userInfo.getUserId(), userInfo.getAvator(), userInfo.getNickname(), false, true);
                    }
                });
                break;
            case R.id.ll_number_copy2:
                // The copied number comes from the cached user in DbHelper, not from the userInfo
                // field.
                ClipboardUtil.copyText(getContext(), DbHelper.getMyInfo().getNumber());
                showToast("复制成功");
                break;
            case R.id.item_collect:
                RouterManager.navigateTo(getActivity(), "",21);
                break;
        }
    }
}
