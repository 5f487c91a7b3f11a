/*
 * Splash screen that decides where a launch goes. After the privacy check, it either closes itself
 * for a "wake" intent or fetches server base info, waiting for the network if needed. The base
 * info is stored and sets the API address, then leads to an update prompt, a token refresh plus
 * routing, or a plain route to login or main. Token refresh saves new tokens in the local
 * database, reports the user to a callback and then opens the websocket. The navigated flag keeps
 * the navigateOnce paths from opening a second screen.
 */
package com.pelvotec.cn.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.download.ApkProgressDownloadHelper;

import com.alibaba.fastjson.JSON;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.k.ActionCallback;
import com.ixrivex.common_data.base2.PermissionListener;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.dialog.UpdateDialog;
import com.ixrivex.common_data.helper.NetStatusHelper;
import com.ixrivex.common_data.bean.connect.ConnectResult;
import com.ixrivex.common_data.j.d.NotificationMessage;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.websocket.listener.Callback;
import com.ishumei.smantifraud.SmAntiFraud;
import com.pelvotec.cn.App;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.common.callback.PageCallback;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.entity.BaseInfo;
import com.pelvotec.cn.db.entity.UserInfo;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import io.realm.Realm;

public class WelcomeActivity extends BaseActivity {

    private static final String TAG = "WelcomeActivity";

    public static final int STATUS_ENABLED = 1;
    public static final int STATUS_DISABLED = 0;

    /**
     * Created on the first showUpdateDialog call and reused after that.
     */
    private ApkProgressDownloadHelper updateDialog;
    /**
     * Set by the first navigateOnce call so that later calls do nothing.
     */
    private boolean navigated = false;

    // ============ 导航逻辑 ============

    private void routeAfterSplash() {
        // With no stored user id there is nothing to refresh, so login opens without a network
        // call.
        if (TextUtils.isEmpty(DbHelper.getUserInfo().getUserId())) {
            openActivity(LoginActivity.class);
            finish();
            return;
        }
        refreshToken(ui -> {
            // A null user means the refresh token was empty or the refresh failed. In either case
            // login opens, just as it does for a new user.
            if (ui == null || ui.isNewUser()) {
                openActivity(LoginActivity.class);
            } else {
                openActivity(MainActivity.class);
            }
            finish();
        });
    }

    private void navigateOnce() {
        if (navigated) return;
        // The flag is set before routing begins, so a second trigger that arrives while the
        // refresh is running is ignored.
        navigated = true;
        routeAfterSplash();
    }

    private void openActivity(Class clz) {
        startActivity(new Intent(WelcomeActivity.this, clz));
    }

    private void initAppComponents() {
        ((App) AppBase.getApp()).baseInit();
    }

    private void requestStoragePermissionForUpdate(BaseInfo baseInfo) {
        requestStorageWithListener(new PermissionListener() {
            @Override
            public void onPermissionResult(boolean granted) {
                // When granted, routing waits until the update dialog reports a cancel.
                if (granted) {
                    showUpdateDialog(WelcomeActivity.this, baseInfo,
                            dialog -> navigateOnce());
                } else {
                    BaseActivity.showToast("获取升级信息失败,请手动开启本地存储权限后重试");
                    // A forced update with no storage permission closes the app's splash screen
                    // without routing anywhere.
                    if (baseInfo.getVersion().getIsForce()) {
                        WelcomeActivity.this.finish();
                        return;
                    }
                    navigateOnce();
                }
            }
        });
    }

    // ============ init ============

    private void init() {
        LogUtils.info(TAG, "init: ");
        if (handleWakeIntent()) {
            return;
        }
        requestBaseInfo();
    }

    private boolean handleWakeIntent() {
        Intent intent = getIntent();
        // Finishes only for the "wake" action and only when the activity service can be obtained.
        // Returning true stops init from requesting base info.
        if (intent != null && "wake".equals(intent.getStringExtra("intent_action"))) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                finish();
                return true;
            }
        }
        return false;
    }

    @Nullable
    private NotificationMessage parseJumpMessage() {
        String message = null;
        // The intent's data URI comes first. The "JMessageExtra" extra is used only when there is
        // no URI or it is empty.
        if (getIntent().getData() != null) {
            message = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(message)) {
            if (getIntent().getExtras() != null) {
                message = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        LogUtils.info(TAG, "msg content is " + message);
        if (message == null) {
            return null;
        }
        // A non-null message must be JSON that fits NotificationMessage, and a parse error is not
        // caught here.
        NotificationMessage notificationMessage = JSON.parseObject(message, NotificationMessage.class);
        notificationMessage.getRom_type();
        return notificationMessage;
    }

    private void connectWebSocket() {
        try {
            final UserInfo ui = DbHelper.getUserInfo();
            // Logs in with the websocket token and phone number saved by refreshToken. Any
            // exception thrown while starting the login is printed and ignored.
            ImHelper.login(ui.getAccess_token_ws(), ui.getPhone(), new Callback<ConnectResult>() {
                @Override
                public void onProgress(int progress) {
                    LogUtils.info(TAG, "onFailed() called with: code = [" + progress + "]");
                    // A progress report clears the stored user data.
                    DbHelper.clearUserData();
                }

                @Override
                public void onSuccess(ConnectResult connectResult) {
                    LogUtils.info(TAG, "onSuccess() called with: o = [" + connectResult + "]");
                }

                @Override
                public void onException(Throwable throwable) {
                    LogUtils.info(TAG, "onException() called with: exception = [" + throwable + "]");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAntiFraud() {
        LogUtils.info(TAG, "getDeviceId---initShuMei: 欢迎界面");
        // Runs only from refreshToken, and only after the user has agreed to the treaty.
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
        option.setAppId("default");
        option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjMwMjE0MTAwMDA4WhcNNDMwMjA5MTAwMDA4WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCiL/3Xablp2TSLE26XNqmI8AacRAjBkOZuw/X0NON0oeCsZRb4M6RBXHvvzYQx5AGgOKBnmXuHT8uH2qd+4eyLqNIgE2cK50LbJOvwylmjnrpfXuv7uFhvtvsFnKsTfy5iDl5TB8eR/3W1bnXMlbxEOhsAswsS9Jn/j4ym3Z2D5p4p36dyHaWhXq4mBhAQTDfvVprbsRi4RQc4EuhnV5HsahoNEiEoHCH+GcU+QVTvq0wG1zju6270TkXrCTScGXBDCqflr3q40F2pTlbcOLqb8gnnWutqpeyzS13PLTWtQTdgszK1drEoIP4iiiDtjbpaDrHGOLMZAd4fiZYLxSczAgMBAAGjUDBOMB0GA1UdDgQWBBQI7eqJN1yyJRT4yFia1B6jhqJ9bTAfBgNVHSMEGDAWgBQI7eqJN1yyJRT4yFia1B6jhqJ9bTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQAYcaxaUD/2u+RB1r6HQD24Z0+nvOnM/qVLtolAxApM4/PBDXm+H/NPkrlrXCaYfBI9PnNHdytG9uKVSbvZr/ESs60IAf9QzVxNqEPsACCklMzORAluRrYuFGHe1A7+ne5+aLOKXblEB0Y3gQwMbwmlaQMtEMGDiuk0k7PCwgCU671dr0w1i5yxUmdORo7230ZtTG+a/9sTqnHnZ/OBbo9SNRrDqOmpSG2taG1ZP+edvcdVZHOY26q0P86hmfpAW/rXtAYIVPjdhA2Kgn+89n8cGvVegeqLUt6YiZxpWRP4q55rAzrb3+FoPH9QMGB21iS0fbnXpHHgD6SXkcpa0Esc");
        SmAntiFraud.create(this, option);
    }

    private void retryWelcomeInfo() {
        initWelcomeInfo();
    }

    @SuppressLint("CheckResult")
    private void initWelcomeInfo() {
        LogUtils.info(TAG, "initWelcomeInfo: ");
        fetchBaseInfo();
    }

    /**
     * The base info is saved and its API URL is applied before any branch runs, so later requests
     * use the new address. An update prompt comes first. After that, a cached splash image leads
     * to a token refresh and routing, and an image that is not cached yet leads to a preload and
     * an immediate route.
     */
    private void handleBaseInfo(BaseInfo baseInfo) throws Exception {
        DbHelper.saveObject(baseInfo);
        CommonConfig.getInstance().setApiUrl(baseInfo.getApiurl());
        if (baseInfo.getVersion().getIsUpdate()) {
            requestStoragePermissionForUpdate(baseInfo);
        } else {
            if (baseInfo.getStartupdiagram() != null
                    && !TextUtils.isEmpty(baseInfo.getStartupdiagram().getUrl())) {
                if (CommonUtils.isImageCached(WelcomeActivity.this, baseInfo.getStartupdiagram().getUrl())) {
                    // This branch calls refreshToken directly instead of navigateOnce, so the
                    // navigated flag is not set on this path.
                    refreshToken(ui -> {
                        if (ui == null || ui.isNewUser()) {
                            openActivity(LoginActivity.class);
                        } else {
                            // Logged-in users go through the router with an empty path and code 24
                            // here, not straight to MainActivity.
                            RouterManager.navigateTo(WelcomeActivity.this, "", 24);
                        }
                        WelcomeActivity.this.finish();
                    });
                } else {
                    // Cached now for the next start.
                    CommonUtils.preloadImage(getApplicationContext(), baseInfo.getStartupdiagram().getUrl());
                    navigateOnce();
                }
            } else {
                navigateOnce();
            }
        }
    }

    /**
     * Same flow as handleBaseInfo, except that a splash image that is not cached is not preloaded
     * before routing.
     */
    private void handleDeepLinkInfo(BaseInfo baseInfo) throws Exception {
        DbHelper.saveObject(baseInfo);
        CommonConfig.getInstance().setApiUrl(baseInfo.getApiurl());
        if (baseInfo.getVersion().getIsUpdate()) {
            requestStoragePermissionForUpdate(baseInfo);
        } else {
            if (baseInfo.getStartupdiagram() != null
                    && !TextUtils.isEmpty(baseInfo.getStartupdiagram().getUrl())) {
                if (CommonUtils.isImageCached(WelcomeActivity.this, baseInfo.getStartupdiagram().getUrl())) {
                    refreshToken(ui -> {
                        if (ui == null || ui.isNewUser()) {
                            openActivity(LoginActivity.class);
                        } else {
                            RouterManager.navigateTo(WelcomeActivity.this, "", 24);
                        }
                        WelcomeActivity.this.finish();
                    });
                } else {
                    navigateOnce();
                }
            } else {
                navigateOnce();
            }
        }
    }

    private void onRequestError(Throwable throwable) {
        LogUtils.debug(TAG, "accept: ", throwable);
        try {
            // A throwable with no message shows as "null" in both the analytics event and the
            // toast. Errors raised while reporting are logged so that the reporting itself does
            // not break.
            String err = throwable.getMessage();
            MobclickAgent.onEvent(AppBase.getApp(), "base_info_err", err);
            BaseActivity.showToast(String.format("请求失败:%s", err));
        } catch (Exception e) {
            LogUtils.error(TAG, "accept1: ", e);
        }
    }

    // ============ Token 刷新 ============

    @SuppressLint("CheckResult")
    private void refreshToken(final Consumer<UserInfo> callback) {
        // Anti-fraud setup runs before every refresh attempt, but only when the treaty has been
        // accepted.
        if (CommonUtils.getInstance().isAgreeTreaty()) {
            initAntiFraud();
        }
        String refresh_token = DbHelper.getUserInfo().getRefresh_token();
        // An empty refresh token gives the callback null right away and skips the websocket
        // connection.
        if (isEmpty(refresh_token)) {
            if (callback != null) {
                try {
                    callback.accept(null);
                } catch (Exception e) {
                    LogUtils.error(TAG, "refreshToken: ", e);
                }
            }
        } else {
            ApiHolder.getSharedApi().refreshToken("refresh_token", refresh_token)
                    .compose(ResponseTransformers.transformWithListener(new Transformers.ThrowingCallback() {
                        @Override
                        public void onFailure(String msg) throws Exception {
                            LogUtils.verbose(TAG, "accept:refreshToken " + msg);
                            Consumer consumer = callback;
                            if (consumer != null) {
                                consumer.accept(null);
                            }
                            connectWebSocket();
                        }
                    }))
                    .subscribe(new Consumer<UserInfo>() {
                        @Override
                        public void accept(UserInfo userInfo) throws Exception {

                            // The raw access token is kept for the websocket, and the HTTP token
                            // gets a prefix. For example, an access token of abc is stored as abc
                            // for the websocket and as "bearer abc" for HTTP.
                            final String newRefreshToken = userInfo.getRefresh_token();
                            final String access_token_ws = userInfo.getAccess_token();
                            final String access_token = "bearer " + userInfo.getAccess_token();
                            // The tokens are written inside a database transaction before the
                            // callback runs. This way any screen opened by the callback, and the
                            // websocket login, read the new tokens.
                            DbHelper.executeInTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    UserInfo u = DbHelper.getUserInfo();
                                    u.setRefresh_token(newRefreshToken);
                                    u.setAccess_token_ws(access_token_ws);
                                    u.setAccess_token(access_token);
                                }
                            });
                            DbHelper.refreshToken();

                            Consumer consumer = callback;
                            if (consumer != null) {
                                consumer.accept(userInfo);
                            }

                            // 触发建立 websocket 连接
                            connectWebSocket();
                        }
                    });
        }
    }

    // ============ 网络请求 ============

    @SuppressLint("CheckResult")
    private void fetchBaseInfo() {
        // Sends the app version, the constant 2 and the channel id. Successful results go to
        // handleBaseInfo and failures go to onRequestError.
        ApiHolder.getBaseInfoApi().getBaseInfo(AppConstants.MiscConfig.versionName, 2,
                AppConstants.channelId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(this::handleBaseInfo, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onRequestError(throwable);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void fetchDeepLinkInfo(final String homeUrl) {
        // Same request as fetchBaseInfo, but sent to the given base URL, and its result goes to
        // handleDeepLinkInfo.
        ApiHolder.getBaseInfoApiForUrl(homeUrl).getBaseInfo(AppConstants.MiscConfig.versionName, 2, AppConstants.channelId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(this::handleDeepLinkInfo, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onRequestError(throwable);
                    }
                });
    }

    // ============ requestBaseInfo ============

    @SuppressLint("CheckResult")
    private void requestBaseInfo() {
        LogUtils.info(TAG, "requestBaseInfo: ");
        // Without a network, retryAction is registered so that base info is fetched once the
        // network becomes available. onDestroy removes it again.
        if (NetStatusHelper.getInstance().isNetworkReady()) {
            initWelcomeInfo();
        } else {
            BaseActivity.showToast(AppBase.getApp().getResources().getString(R.string.net_broken));
            NetStatusHelper.getInstance().setAvailableListener(retryAction);
        }
    }

    private void initAfterPrivacy() {
        // Initialization runs only when the throttle check passes. Otherwise this call does
        // nothing.
        if (CommonUtils.isThrottled3sSimple()) {
            initAppComponents();
            init();
        }
    }

    // ============ updateDialog ============

    public void showUpdateDialog(FragmentActivity fragmentActivity, BaseInfo baseInfo, UpdateDialog.OnUpdateCancelListener onUpdateCancelListener) {
        // A null base info shows no dialog and never calls the listener, so the caller does not
        // route.
        if (baseInfo == null) {
            return;
        }
        if (updateDialog == null) {
            // The description, address and force flag come from the first base info that is passed
            // in. Later calls reuse this helper and start the download again.
            updateDialog = new ApkProgressDownloadHelper(fragmentActivity, baseInfo.getVersion().getUpdateDesc(),
                    baseInfo.getVersion().getUpdateAddress(),
                    baseInfo.getVersion().getIsForce());
        }
        updateDialog.downloadWithCallback(onUpdateCancelListener);
    }

    // ============ 生命周期 ============

    @Override
    public int getLayoutId2() {
        return R.layout.activity_welcome;
    }

    @Override
    public boolean shouldSkipContentView() {
        try {
            // Both flags are tested together, so either one being set is enough to enter this
            // block.
            int flag = Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP;
            if ((getIntent().getFlags() & flag) != 0) {
                ActionCallback callback = LifeCycleHelper.getInstance2()
                        .getBoundActivity();

                // When a bound activity can handle page callbacks, the notification data is passed
                // to it. This splash then finishes, and true is returned so its own screen is
                // skipped.
                if (callback instanceof PageCallback) {
                    NotificationMessage message = parseJumpMessage();
                    LifeCycleHelper.getInstance2().setPageData(message);
                    ((PageCallback) callback).onTrigger();
                    finish();
                    return true;
                } else if (App.initialized && !TextUtils.isEmpty(DbHelper.getMyInfo().getUserId())) {
                    NotificationMessage message = parseJumpMessage();
                    LifeCycleHelper.getInstance2().setPageData(message);
                    return false;
                }
            }

            // A launch that only brings an existing task to the front closes this screen at once.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return true;
            }
        } catch (Exception e) {
            // Any failure in these checks is logged and falls back to the base class decision.
            LogUtils.error(TAG, "setContentViewPre: ", e);
        }
        return super.shouldSkipContentView();
    }

    @Override
    public void initView() {
        // Accepting either treaty lets init run at once. Without either, initialization is gated
        // by the throttle check.
        if (CommonUtils.getInstance().isAgreeTreaty() || CommonUtils.getInstance().isAgreeShanyanTreaty()) {
            init();
        } else {
            initAfterPrivacy();
        }
    }

    boolean resumed2 = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the status bar setting applies before the base class
        // sets up the window.
        setImmersiveStatusBar(false);
        super.onCreate(savedInstanceState);
        try {
            TextView textView = this.findViewById(R.id.tv_welcome_version);
            // For example, versionName 2.0.1 and channel 7 show as v2.0.1_7. A missing view is
            // logged and does not stop creation.
            textView.setText(String.format("v%s_%s", AppConstants.MiscConfig.versionName,
                    AppConstants.channelId));
        } catch (Exception e) {
            LogUtils.error(TAG, "onCreate: ", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the retry listener so that a later network change does not call back into this
        // finished activity.
        NetStatusHelper.getInstance().setAvailableListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumed2) {
            resumed2 = false;
        }
    }

    /**
     * Network-available callback that repeats the base info request.
     */
    NetStatusHelper.AvailableListener retryAction = () -> retryWelcomeInfo();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
