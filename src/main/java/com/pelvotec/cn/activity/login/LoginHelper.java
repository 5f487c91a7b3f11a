/*
 * Runs one-tap phone-number login through the OneKeyLoginManager singleton and turns the token it
 * returns into an app session. preLogin checks mobile data and looks up phone info, then sets the
 * custom auth-page theme and opens the page. A token from that page goes to loginByToken, which
 * logs in on the backend and connects IM. On IM success it stores the user with a bearer-prefixed
 * token, reloads chat notes and routes via handleLoginResult. Existing users load their profile in
 * onUserInfoLoaded before routeAfterLogin checks the device, which either moves on or signs out.
 * The host Activity is the only mutable state; release clears the SDK listeners and sets it to
 * null, and every finish() call checks for null first.
 */
package com.pelvotec.cn.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.j.SimpleObserver;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.bean.connect.ConnectResult;
import com.ixrivex.common_data.net.transformer.Transformers.SilentCallback;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.DeviceInfo;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.websocket.listener.Callback;
import com.ishumei.smantifraud.SmAntiFraud;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.LoginActivity;
import com.pelvotec.cn.activity.MainActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.event.HasHomeEvent;
import com.pelvotec.cn.common.event.NoteChangeEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.model.ChatNoteModel;
import com.pelvotec.cn.db.entity.UserInfo;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.helper.StateHelper;
import com.pelvotec.cn.model.chat.ChatNoteList;
import com.pelvotec.cn.user.profile.UserProfile;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import io.realm.RealmList;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance per host screen; the SDK manager it talks to is a process-wide singleton, so
 * listeners registered here stay on that singleton until release removes them.
 */
public class LoginHelper {
    private static final String TAG = "LoginHelper";

    /**
     * Used as the Context for the auth-page views and drawables, passed to the response
     * transformers, and finished once login moves on; it is null after release.
     */
    private Activity activity;

    /**
     * The SDK is initialised before the action listener is registered, so each new helper starts
     * an init call of its own.
     */
    public LoginHelper(Activity activity) {
        this.activity = activity;

        initOneKeySdk();

        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int code, int resultCode, String result) {
                // Only action code 2 is handled: a result code of 0 clears the stored agreement
                // flag and any other result code marks it as agreed; all other action codes are
                // ignored.
                if (code == 2) {
                    if (resultCode == 0) {
                        CommonUtils.getInstance().clearShanyanTreaty();
                    } else {
                        CommonUtils.getInstance().agreeShanyanTreaty();
                    }
                }
            }
        });
    }

    private void initOneKeySdk() {
        // Initialises with the application context rather than the host activity; the status is
        // only logged, and nothing in this class waits for it before preLogin runs.
        OneKeyLoginManager.getInstance().init(AppBase.getContext(), "YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                LogUtils.info("VVV", "初始化： code==" + code + "   result==" + result);
            }
        });
    }

    /**
     * Returns silently when mobile data is off, with no callback, toast or fallback in that case.
     */
    public void preLogin() {
        //先判断移动网络是否打开
        if (DeviceInfo.isMobileDataEnabled(AppBase.getContext())) {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(final int code, final String result) {
                    // Any result other than 1022 ends the flow here with no message, so the user
                    // stays on the host screen.
                    if (code != 1022) {
                        return;
                    }
                    // The lookup answers asynchronously, so release may already have nulled
                    // activity; buildAuthPageConfig creates views from activity and needs it
                    // non-null.
                    if (activity == null) {
                        LogUtils.error(TAG, "getPhoneInfoStatus: 已经离开登录页");
                        return;
                    }

                    // The theme has to be set before openAuthPage so the page opens with these
                    // views and texts.
                    OneKeyLoginManager.getInstance().setAuthThemeConfig(buildAuthPageConfig()); // 设置自定义授权页面配置信息。
                    openAuthPage();
                }
            });
        }
    }

    /**
     * Two listeners are registered: the first reports whether the page opened, the second reports
     * the outcome once the user acts on the page.
     */
    private void openAuthPage() {
        if (activity == null) {
            LogUtils.error(TAG, "openLoginActivity: 已经离开登录页");
            return;
        }
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                if (1000 == code) {
                    LogUtils.info("VVV", "拉起授权页成功： _code==" + code + "   _result==" + result);
                    // The page opened, but the host was released or destroyed in the meantime, so
                    // the same finishAuthActivity() call used on failure and in release() runs here too.
                    if (activity == null || activity.isDestroyed()) OneKeyLoginManager.getInstance().finishAuthActivity();
                } else {
                    // Any code other than 1000 finishes the auth activity, the same cleanup the
                    // success branch performs when the host has gone.
                    LogUtils.info("VVV", "拉起授权页失败： _code==" + code + "   _result==" + result);
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, final String result) {
                // Code 1011 is only logged: no token request is made and the auth page is not
                // finished here.
                if (1011 == code) {
                    Activity activity = LoginHelper.this.activity;
                    LogUtils.info("VVV", "用户点击授权页返回： _code==" + code + "   _result==" + result);
                } else if (1000 == code) {
                    LogUtils.info("VVV", "用户点击登录获取token成功： _code==" + code);
                    try {
                        // JSONObject.optString returns an empty string rather than null when the
                        // key is missing, so loginByToken may receive an empty token.
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.optString("token");
                        // Only whether the token is present is written to the log, never its
                        // value.
                        LogUtils.info("VVV", "用户点击登录获取token成功：" + " _token==" + (token.isEmpty() ? "" : "***"));
                        // 账号+授权码，直接整合自己后台登录接口

                        loginByToken(token);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every other code shows a debug toast and closes the auth page, returning the
                    // user to the host screen.
                    LogUtils.info("VVV", "用户点击登录获取token失败： _code==" + code + "   _result==" + result);
                    ToastKt.debugToast("一键登录出现错误,请稍后重试");
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void loginByToken(String token) {
        // Exchanges the one-tap token for a UserInfo. The user is stored and routing starts only
        // after the IM connection succeeds, not when the backend answers.
        ApiHolder.getSharedApi().oneKeyLogin(token, "onekey", "server", 2, AppConstants.MiscConfig.channel, "111")
                .compose(ResponseTransformers.transformWithListenerOnly(activity, true, new SilentCallback() {
                    @Override
                    public void onFailure(String message) throws Exception {
                        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                        ToastUtils2.showLongToast(message);
                    }
                }))
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo user) throws Exception {
                        // ImHelper.login receives the raw access token; the bearer prefix is added
                        // only later, in onSuccess.
                        ImHelper.login(user.getAccess_token(), user.getPhone(), new Callback<ConnectResult>() {
                            @Override
                            public void onProgress(int progress) {
                                // The host is finished on IM progress, before login completes. The
                                // later navigation starts activities from the application context,
                                // which does not depend on it.
                                if(activity != null) {
                                    activity.finish();
                                }
                            }

                            @Override
                            public void onSuccess(ConnectResult connectResult) {
                                if (user != null) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("userid", user.getUserId());
                                    MobclickAgent.onEvent(AppBase.getContext(), "__register", map);
                                    MobclickAgent.onProfileSignIn(user.getUserId());
                                }
                                // The raw token is kept as the websocket token and the access
                                // token becomes "bearer " plus the raw one, so abc turns into
                                // "bearer abc". Both must be set before saveObject so the stored
                                // copy holds both forms.
                                user.setAccess_token_ws(user.getAccess_token());
                                user.setAccess_token("bearer " + user.getAccess_token());
                                DbHelper.saveObject(user);
                                // The chat-note reload and routing are started one after the other
                                // without waiting; neither depends on the other finishing.
                                saveDataAndNotify();
                                handleLoginResult(user);
                            }

                            @Override
                            public void onException(Throwable e) {
                                // An IM failure only finishes the host: the user is not saved and
                                // no routing runs.
                                if(activity != null) {
                                    activity.finish();
                                }
                            }
                        });



                    }
                });
    }

    /**
     * Checks the device with the backend before leaving login. A result of "0" moves on; any other
     * value treats the account as banned, signs out and reopens login. A request failure routes
     * the same way as "0".
     */
    @SuppressLint("CheckResult")
    private void routeAfterLogin(UserInfo user) {
        ApiHolder.getSharedApi()
                .loginByDevice(SmAntiFraud.getDeviceId())
                .throttleFirst(2, TimeUnit.SECONDS)
                .compose(ResponseTransformers.transformWithListenerOnly(activity, true, new SilentCallback() {
                    @Override
                    public void onFailure(String message) throws Exception {
                        // New users go to route 512 with their phone number as payload; others
                        // start MainActivity, which needs FLAG_ACTIVITY_NEW_TASK because it is
                        // started from the application context rather than an Activity.
                        if (user.isNewUser()) {
                            RouterBaseManager.navigateWithObjectNoContext("", 512, DataItem.ofText(user.getPhone()));
                        } else {
                            AppBase.getContext().startActivity(new Intent(AppBase.getContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // Only the exact string "0" continues; every other value takes the
                        // banned-account branch.
                        if (result.equals("0")) {
                            if (user.isNewUser()) {
                                RouterBaseManager.navigateWithObjectNoContext("", 512, DataItem.ofText(user.getPhone()));
                            } else {
                                AppBase.getContext().startActivity(new Intent(AppBase.getContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            if (activity != null) {
                                activity.finish();
                            }
                        } else {
                            ToastUtils2.showShortToast("你的账号已被封禁");
                            MobclickAgent.onEvent(AppBase.getContext(), "ws_close", "用户主动退出");
                            MobclickAgent.onProfileSignOff();

                            // The login screen opens before the logout request is sent. Cached
                            // tokens are cleared by the transformer listener and again in onNext
                            // and onError, so success and failure both remove them.
                            jumpToLogin();
                            ApiHolder.getSharedApi().logout().compose(ResponseTransformers.transformWithListener(value -> DbHelper.clearCachedTokens())).subscribe(new SimpleObserver<Object>() {
                                @Override
                                public void onError(Throwable e) {
                                    DbHelper.clearCachedTokens();
                                }

                                @Override
                                public void onNext(@NonNull Object o) {
                                    DbHelper.clearCachedTokens();
                                }
                            });
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void saveDataAndNotify() {
        // Wraps the server's chat notes in a ChatNoteList and saves them, and only after saving
        // posts NoteChangeEvent(1), so listeners read the saved data.
        ApiHolder.getSharedApi().queryChatNotes().compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<RealmList<ChatNoteModel>>() {
                    @Override
                    public void accept(RealmList<ChatNoteModel> list) throws Exception {
                        ChatNoteList chatNoteList = new ChatNoteList();
                        chatNoteList.setData(list);
                        DbHelper.saveFriendInfoList(chatNoteList);
                        EventBus.getDefault().post(new NoteChangeEvent(1));
                    }
                });
    }

    /**
     * Result callback for subscribeAndDeliver, returning null for its Unit type. It stores the
     * profile flags and the profile, posts the home status and syncs balances, then calls
     * routeAfterLogin last, so routing starts after the profile is saved.
     */
    private Unit onUserInfoLoaded(UserInfo user, UserProfile profile) {
        // Inverted: a profile with isPosition true stores closeLocation false, and the reverse.
        CommonUtils.getInstance().setCloseLocation(!profile.isPosition());
        CommonUtils.getInstance().setRedAdmin(profile.isRadAdmin());
        DbHelper.saveObject(profile);
        EventBus.getDefault().post(new HasHomeEvent(profile.isHasHome()));
        DbHelper.syncCharmAndDiamond();
        CommonUtils.getInstance().setRankStealth(profile.getRoomInvisible(), profile.getRankInvisible());
        routeAfterLogin(user);
        return null;
    }

    private void jumpToLogin() {
        StateHelper.logoutFull(false, false, false);
        RouterBaseManager.navigateAndGet("/module/LoginActivity");
    }

    /**
     * New users skip the profile request and route at once; existing users route only from
     * onUserInfoLoaded. If the profile request does not deliver, routeAfterLogin is not called
     * from here.
     */
    private void handleLoginResult(UserInfo user) {
        if (user.isNewUser()) {
            routeAfterLogin(user);
        } else {
            RxRequestKt.subscribeAndDeliver(
                    ApiHolder.getSharedApi().getUserProfile(),
                    profile -> onUserInfoLoaded(user, profile)
            );
        }
    }

    /**
     * Call when the host screen goes away; after it runs, the null checks on activity stop the
     * pending SDK and IM callbacks from using the screen.
     */
    public void release() {
        // buildAuthPageConfig reads activity, so this call has to come before activity is set to
        // null at the end of this method.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(buildAuthPageConfig());
        OneKeyLoginManager.getInstance().finishAuthActivity();
        // Clears the listener registered in the constructor, so its clearShanyanTreaty or
        // agreeShanyanTreaty calls cannot fire after release.
        OneKeyLoginManager.getInstance().setActionListener(null);
        // All SDK listeners and the privacy click listener are removed, so results from this
        // session no longer reach this helper.
        OneKeyLoginManager.getInstance().removeAllListener();
        OneKeyLoginManager.getInstance().unregisterOnClickPrivacyListener();
        // This is the null that preLogin, openAuthPage and the IM callbacks test before touching
        // the host.
        activity = null;
    }

    /**
     * Builds a new config on each call, creating fresh views from activity, so activity must be
     * non-null; it is public and also called by release.
     */
    public ShanYanUIConfig buildAuthPageConfig() {
        ImageView backView = new ImageView(activity);
        LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are converted from dp, so the back arrow sits 25dp down and 18dp in at any
        // screen density.
        backLayoutParams.topMargin = CommonUtils.dpToPxInt(25);
        backLayoutParams.leftMargin = CommonUtils.dpToPxInt(18);
        backView.setLayoutParams(backLayoutParams);
        backView.setImageResource(R.mipmap.ic_arrow_back_white);

        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = CommonUtils.dpToPxInt(420);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText("登录遇到问题");
        textView.setTextColor(activity.getResources().getColor(R.color.main_color));
        textView.setTextSize(14);

        // Sizes and offsets go to the SDK builder as plain numbers. The logo, number field, slogan
        // and login button are stacked by their Y offsets of 125, 250, 300 and 350. The navigation
        // colour "#00000000" has zero alpha, making it fully transparent. The privacy check box
        // starts unchecked.
        return new ShanYanUIConfig.Builder()
                .setAuthBGImgPath(activity.getDrawable(R.mipmap.external_icon78))
                .setStatusBarHidden(true)
                .setNavColor(Color.parseColor("#00000000"))
                .setNavText("")
                .setNavTextColor(-16250872)
                .setAuthNavTransparent(true)
                .setLogoImgPath(activity.getDrawable(R.mipmap.ic_launcher))
                .setLogoWidth(90)
                .setLogoHeight(90)
                .setLogoOffsetY(125)
                .setLogoHidden(false)
                .setLightColor(true)
                .setSloganTextColor(0xFF333333)
                .setSloganOffsetY(300)
                .setSloganHidden(false)
                .setNumberColor(0xFF333333)
                .setNumFieldOffsetY(250)
                .setNumFieldWidth(200)
                .setNumberSize(24)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xFFFFFFFF)
                .setLogBtnImgPath(activity.getDrawable(R.drawable.shape_round_main_color))
                .setLogBtnOffsetY(350)
                .setLogBtnTextSize(15)
                .setLogBtnHeight(48)
                .setLogBtnWidth(320)
                .setLogBtnTextBold(true)
                .setCheckedImgPath(activity.getDrawable(R.mipmap.ic_radio_check))
                .setUncheckedImgPath(activity.getDrawable(R.mipmap.ic_radio_uncheck))
                .setPrivacyState(false)
                .setAppPrivacyOne("隐私政策", "http://web.app.example:38081/#/agreement?type=PrivacyAgreement")
                .setAppPrivacyTwo("用户协议", "http://web.app.example:38081/#/agreement?type=UserAgreement")
                .setAppPrivacyColor(0xFF333333, 0xFF6196FF)
                .setPrivacyOffsetBottomY(30)
                // 自定义返回按钮，点击后打开普通登录页
                .addCustomView(backView, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        RouterBaseManager.navigateAndGet("/module/LoginActivity");
                    }
                })
                .build();
    }
}
