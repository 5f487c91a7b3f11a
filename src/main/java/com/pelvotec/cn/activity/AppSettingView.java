/*
 * A settings screen built on BaseView, with layout view_app_setting providing the
 * ButterKnife-bound fields and click ids. The two-argument constructor runs initViews, which fills
 * in the auth badge, version, cache size, invite-code entry and stealth row from locally stored
 * data, then asks the server for anchor status. clickView routes each tapped item to another
 * screen, a web page, a dialog or a server call. Server calls go through ApiHolder with
 * ResponseTransformers schedulers and act in onNext, plus onError for logout. Their results update
 * the UserInfo stored through DbHelper or the on-screen state.
 */
package com.pelvotec.cn.activity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.i.ThreadHelper;
import com.sysavia.common_lib.j.SimpleObserver;
import com.bumptech.glide.Glide;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.TitleListDialog;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.SwitchButton;
import com.ixrivex.common_data.view.item.ItemView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.auth.RealnameUploadActivity;
import com.pelvotec.cn.activity.guild.dialog.TosOkPremiseDialog;
import com.pelvotec.cn.activity.user.BlackListActivity;
import com.pelvotec.cn.activity.user.MyZBResultActivity;
import com.pelvotec.cn.activity.youngmode.YoungModeActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.dialog.InviteCodeDialog;
import com.pelvotec.cn.dialog.RealNameCountdownDialog;
import com.pelvotec.cn.helper.StateHelper;
import com.pelvotec.cn.message.MusicRecord;
import com.pelvotec.cn.model.user.UserInfoResponse;
import com.pelvotec.cn.user.profile.UserInfo;
import com.umeng.analytics.MobclickAgent;

public class AppSettingView extends BaseView {
    /**
     * The row holding the rank-stealth switch. initViews shows it only for grade 100 and above.
     */
    @BindView(R.id.cl_smr_bd)
    ConstraintLayout cl_smr_bd;
    @BindView(R.id.item_current_cache)
    ItemView itemCurrentCache;
    @BindView(R.id.item_current_version)
    ItemView itemCurrentVersion;
    @BindView(R.id.item_auth)
    ItemView itemAuth;
    @BindView(R.id.switch_smr_jc)
    SwitchButton switch_smr_jc;
    @BindView(R.id.switch_smr_bd)
    SwitchButton switch_smr_bd;
    /**
     * Hidden unless the stored base info enables invite codes.
     */
    @BindView(R.id.item_invite_code)
    ItemView itemInviteCode;

    /**
     * Chains to the two-argument constructor so that initViews runs here as well.
     */
    public AppSettingView(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_app_setting;
    }

    /**
     * The toast quotes the size text that was shown before clearing. The hint is then set to 0K
     * without re-measuring, and stored MusicRecord rows are deleted last. Any exception is printed
     * and skips the remaining steps, so a hint of 12.3M gives the toast 本次清理清除了12.3M内存.
     */
    private void clearCache() {
        try {
            // Glide's memory cache is cleared here, on the main thread as Glide requires. The files
            // are cleared on a ThreadHelper thread; failures there are only printed and do not
            // affect the toast.
            Glide.get(getContext()).clearMemory();
            ThreadHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(getContext()).clearDiskCache();
                        TitleListDialog.clearAllCache(getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            TextView cacheView = itemCurrentCache.getTvHint();
            showLongToast("本次清理清除了" + cacheView.getText().toString() + "内存");
            cacheView.setText("0K");
            clearRealmData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理realm缓存
     */
    private void clearRealmData() {
        // Deletes every MusicRecord in one write transaction on the calling thread. An exception
        // from delete propagates to clearCache's catch.
        io.realm.Realm realm = DbHelper.getRealm();
        realm.beginTransaction();
        realm.delete(MusicRecord.class);
        realm.commitTransaction();
    }

    /**
     * Only status 1 counts as verified. Every other value, including unknown codes, gets the
     * external_wei image.
     */
    private void updateAuthStatus(UserInfo userInfo) {
        if (userInfo.getRealNameStatus() == 1) {
            //已认证
            itemAuth.setRedImage(true, R.mipmap.external_yi);
        } else {
            //未认证
            itemAuth.setRedImage(true, R.mipmap.external_wei);
        }
    }

    /**
     * The hint filled here is the text clearCache later quotes in its toast.
     */
    private void initCacheItem() {
        TitleListDialog.showCacheSize(getContext(), itemCurrentCache.getTvHint());
        itemCurrentCache.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });
    }

    /**
     * Fills the local state first: auth badge, version, cache item, invite code and stealth row.
     * Only then does refreshAnchorStatus ask the server, and its result goes to stored data only.
     */
    private void initViews() {
        UserInfo userInfo = DbHelper.getUserInfo();
        updateAuthStatus(userInfo);
        showAppVersion();
        initCacheItem();
        initInviteCode();
        //等级限制 开启隐身开关
        if (DbHelper.getUserInfo().getGradeId() >= 100) {
            cl_smr_bd.setVisibility(VISIBLE);
        } else {
            cl_smr_bd.setVisibility(GONE);
        }
        // The switch starts from the locally stored flag, not from the server.
        switch_smr_bd.setChecked(CommonUtils.getInstance().isRankStealth());
        refreshAnchorStatus();
    }

    /**
     * When enabled, a tap shows the bound code if the captured UserInfo says one was already
     * written; otherwise it opens InviteCodeDialog. userInfo is read once, when this method runs.
     */
    private void initInviteCode() {
        if (DbHelper.getBaseInfo().isShowInviteCode()) {
            itemInviteCode.setVisibility(VISIBLE);
            UserInfo userInfo = DbHelper.getUserInfo();
            itemInviteCode.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo.isWriteInviteCode()) {
                        TosOkPremiseDialog boundDialog = new TosOkPremiseDialog();
                        boundDialog.setTitles("已绑定", "已绑定的邀请码" + userInfo.getInviteCode());
                        // Both callbacks are empty, so the dialog only informs the user.
                        boundDialog.setConfirmOrCancelListener(new TosOkPremiseDialog.ConfirmCancelListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        boundDialog.show(getFragmentManager(), "GuildPremiseDialog1");
                    } else {
                        InviteCodeDialog dialog = new InviteCodeDialog();
                        dialog.setup(0, "", new InviteCodeDialog.ResultCallback() {
                            @Override
                            public void onConfirm(String code) {
                                // The code is sent as entered. Nothing is stored locally until
                                // onNext confirms the bind, after which a dialog shows the bound
                                // code.
                                ApiHolder.getService().bindInviteCode(code)
                                        .compose(ResponseTransformers.applySchedulers())
                                        .subscribe(new SimpleObserver<Object>() {
                                            @Override
                                            public void onNext(@NonNull Object o) {
                                                DbHelper.setInviteCode(true, code);
                                                TosOkPremiseDialog boundDialog = new TosOkPremiseDialog();
                                                boundDialog.setTitles("已绑定", "已绑定的邀请码" + code);
                                                boundDialog.setConfirmOrCancelListener(new TosOkPremiseDialog.ConfirmCancelListener() {
                                                    @Override
                                                    public void onConfirm() {

                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                });
                                                boundDialog.show(getFragmentManager(), "GuildPremiseDialog1");
                                            }
                                        });
                            }
                        });
                        dialog.show(getFragmentManager(), "invite_code");
                    }
                }
            });
        } else {
            itemInviteCode.setVisibility(GONE);
        }
    }

    /**
     * Shows the installed package's version name as the item's hint.
     */
    private void showAppVersion() {
        String localVersion = CommonUtils.getVersionName(getContext());
        itemCurrentVersion.setHint(localVersion);
    }

    @OnClick({R.id.item_account
            , R.id.item_auth//实名认证
            , R.id.item_privacy_policy//隐私
            , R.id.item_user_treaty//用户协议
            , R.id.item_logout
            , R.id.item_my_bank//银行卡
            , R.id.item_black_list
            , R.id.item_young_mode
            , R.id.item_app_permission
            , R.id.item_share_info_list//共享信息清单
            , R.id.item_user_info_collect_list//信息收集清单
            , R.id.item_about_us//关于我们
            , R.id.switch_smr_bd//开启隐身榜单
            , R.id.switch_smr_jc
    })
    public void clickView(View v) {
        // Dispatches on the view id. Account, permission and bank go through RouterManager with a
        // title and route number; black list and young mode start activities; the web items open
        // AwjJsWebActivity with a title and agreement page; auth and the stealth switch make
        // server calls.
        switch (v.getId()) {
            case R.id.item_account:
                RouterManager.navigateTo(getContext(), "账号与安全", 262);
                break;
            case R.id.item_app_permission:
                RouterManager.navigateTo(getContext(), "应用权限", 328);
                break;
            case R.id.item_my_bank:
                RouterManager.navigateTo(getContext(), "我的账户", 274);
                break;
            case R.id.item_black_list:
                startActivityCompat(new Intent(getContext(), BlackListActivity.class));
                break;

            case R.id.item_young_mode:
                startActivityCompat(new Intent(getContext(), YoungModeActivity.class));
                break;

            case R.id.item_auth:
                //实名认证
                openRealNameAuth();
                break;
            case R.id.switch_smr_bd:
                // Toggles from the stored flag rather than the switch's checked state: a stored
                // true sends false and a stored false sends true, with both arguments equal.
                if (CommonUtils.getInstance().isRankStealth()) {
                    updateSmrBdSwitch(false, false);
                } else {
                    updateSmrBdSwitch(true, true);
                }
                break;
            case R.id.item_privacy_policy:
                RouterBaseManager.navigateToWeb("/module/AwjJsWebActivity"
                        , true
                        , "隐私政策"
                        , "http://agreement.example:38081/#/agreement?type=PrivacyAgreement"
                        , true);
                break;
            case R.id.item_user_treaty:
                RouterBaseManager.navigateToWeb("/module/AwjJsWebActivity"
                        , true
                        , "用户协议"
                        , "http://agreement.example:38081/#/agreement?type=UserAgreement"
                        , true);
                break;
            case R.id.item_about_us:
                RouterBaseManager.navigateToWeb("/module/AwjJsWebActivity"
                        , true
                        , "关于我们"
                        , "http://agreement.example:38081/#/agreement?type=about"
                        , true);

                break;
            case R.id.item_share_info_list:
                RouterBaseManager.navigateToWeb("/module/AwjJsWebActivity"
                        , true
                        , "共享信息清单"
                        , "http://agreement.example:38081/#/agreement?type=SDKSharingList"
                        , true);
                break;
            case R.id.item_user_info_collect_list:
                RouterBaseManager.navigateToWeb("/module/AwjJsWebActivity"
                        , true
                        , "信息收集清单"
                        , "http://agreement.example:38081/#/agreement?type=Information"
                        , true);
                break;
            case R.id.item_logout:
                // The analytics event and profile sign-off are sent first. The logout itself runs
                // 50 ms later, posted on this view's queue.
                MobclickAgent.onEvent(AppBase.getAppContext(), "ws_close", "用户主动退出"
                );
                MobclickAgent.onProfileSignOff();
                postDelayed(() -> logout(), 50);
                break;
        }
    }

    /**
     * Clears the local login state and requests the login screen before the server call. User data
     * is then cleared in onNext, in onError, and by the handler lambda given to
     * applySchedulersWithHandler, so it is cleared on both success and error.
     */
    private void logout() {
        clearLoginState();
        ApiHolder.getService().logout()
                .compose(ResponseTransformers.applySchedulersWithHandler(res -> DbHelper.clearUserData()))
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        DbHelper.clearUserData();
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        DbHelper.clearUserData();
                    }
                });
    }

    /**
     * Full state reset with all three flags false, followed by navigation to LoginActivity.
     */
    private void clearLoginState() {
        LogUtils.debug("BaseView", "resetLogoutStatus: ");
        StateHelper.logoutFull(false, false, false);
        RouterBaseManager.navigateAndGet("/module/LoginActivity");
    }

    /**
     * Argument order differs between the two calls: the server gets (rankStealth, positionStealth), while setRankStealth
     * gets (positionStealth, rankStealth). Callers pass equal values, so the order has no effect. The switch and the
     * stored flag change only after the server succeeds.
     */
    private void updateSmrBdSwitch(boolean rankStealth, boolean positionStealth) {
        ApiHolder.getService().updateRankStealth(rankStealth, positionStealth)
                .compose(ResponseTransformers.applySchedulers())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        switch_smr_bd.setChecked(rankStealth);
                        CommonUtils.getInstance().setRankStealth(positionStealth, rankStealth);
                    }
                });
    }

    /**
     * When the locally stored status is 1, or the server's real-name state is anything other than
     * 0, 2 or 4, missing info or info status 4 leads to the anchor-auth page and other statuses
     * lead to MyZBResultActivity. Otherwise the countdown dialog shows. For example, local status
     * 0, server state 3 and info status 2 open MyZBResultActivity.
     */
    private void openAnchorAuth() {
        ApiHolder.getService().getAnchorInfo().compose(ResponseTransformers.applySchedulers()).subscribe(new SimpleObserver<UserInfoResponse>() {
            @Override
            public void onNext(@NonNull UserInfoResponse response) {
                if (DbHelper.getUserInfo().getRealNameStatusNew() == 1) {
                    if (response.getInfo() == null) {
                        RouterManager.navigateTo(getActivity(), "主播认证", 516);
                    } else {
                        if (response.getInfo().getStatus() == 4) {
                            RouterManager.navigateTo(getActivity(), "主播认证", 516);
                        } else {
                            startActivityCompat(new Intent(getContext(), MyZBResultActivity.class).putExtra("guild", ""));
                        }
                    }
                } else if (response.getUserRealNameState() == 0 || response.getUserRealNameState() == 2 || response.getUserRealNameState() == 4) {
                    RealNameCountdownDialog mRealNameCountdownDialog = new RealNameCountdownDialog();
                    mRealNameCountdownDialog.show(getFragmentManager(), "real_name_auth");
                } else {
                    if (response.getInfo() == null) {
                        RouterManager.navigateTo(getActivity(), "主播认证", 516);
                    } else {
                        if (response.getInfo().getStatus() == 4) {
                            RouterManager.navigateTo(getActivity(), "主播认证", 516);
                        } else {
                            startActivityCompat(new Intent(getContext(), MyZBResultActivity.class).putExtra("guild", ""));
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the server on every tap: state 1 opens the result page, and any other state opens the
     * upload page. When info is present, anchor status and real-name state are written together in
     * one transaction. The badge is not redrawn here; it is set only in initViews.
     */
    private void openRealNameAuth() {
        ApiHolder.getService().getAnchorInfo().compose(ResponseTransformers.applySchedulers()).subscribe(new SimpleObserver<UserInfoResponse>() {
            @Override
            public void onNext(@NonNull UserInfoResponse model) {
                if (model.getUserRealNameState() == 1) {
                    RouterBaseManager.navigateWithContext(getContext(), "/module/RealnameResultActivity");
                } else {
                    startActivityCompat(new Intent(getContext(), RealnameUploadActivity.class).putExtra("type", "主动点击实名认证"));

                }

                if (model.getInfo() != null) {
                    DbHelper.executeInTransaction(realm -> {
                        UserInfo userInfo = DbHelper.getUserInfo();
                        userInfo.setAnchorStatus(model.getInfo().getStatus());
                        userInfo.setRealNameStatus(model.getUserRealNameState());
                    });
                }
            }
        });
    }

    /**
     * Writes only the anchor status into stored UserInfo, and only when info is non-null. Nothing
     * on screen changes here.
     */
    private void refreshAnchorStatus() {
        ApiHolder.getService().getAnchorInfo().compose(ResponseTransformers.applySchedulers()).subscribe(new SimpleObserver<UserInfoResponse>() {
            @Override
            public void onNext(@NonNull UserInfoResponse model) {
                if (model.getInfo() != null) {
                    DbHelper.executeInTransaction(realm -> {
                        UserInfo userInfo = DbHelper.getUserInfo();
                        userInfo.setAnchorStatus(model.getInfo().getStatus());
                    });
                }
            }
        });
    }

    /**
     * initViews dereferences the bound fields, so they must already be bound when super returns.
     */
    public AppSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
}
