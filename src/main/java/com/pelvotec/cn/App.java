/*
 * Application subclass that prepares the app's shared services at process start. A static block
 * installs default SmartRefreshLayout header and footer factories before any layout exists.
 * onCreate always sets up the shared utilities and logging, and the day/night mode. The rest
 * depends on the stored treaty flag: with it set, baseInit runs the full setup in the main process
 * only; without it, only channel and version data are read. baseInit reads the channel and version
 * first, then starts routing, storage and the CommonConfig host callbacks, which depend on those
 * values. It finally sets the volatile initialized flag, so later calls do nothing.
 */
package com.pelvotec.cn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.g.CheckSendCodeDialog;
import com.sysavia.common_lib.i.ThreadHelper;
import com.sysavia.common_lib.f.ResultListener;
import com.sysavia.common_lib.view.BaseStatusView;
import com.ixrivex.common_data.dialog.BaseDialog;
import com.ixrivex.common_data.helper.ActivityStackHelper;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.test.ConfigDialogFragment;
import com.ixrivex.common_data.upload.UploadManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.model.OssConfig;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.helper.StateHelper;
import com.pelvotec.cn.tools.view.StatusView;
import com.pelvotec.cn.transfer.chat.event.SendEventManager;
import com.pelvotec.cn.ui.widget.BellHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.functions.Consumer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.regex.PatternSyntaxException;

public class App extends AppBase {

    static  {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator(){
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs for each new header. White is the primary color and black the accent,
                // applied to that layout.
                layout.setPrimaryColorsId(R.color.white, android.R.color.black);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    public static boolean debugMode;
    // 已初始化
    public static volatile boolean initialized;

    /**
     * If the package lookup fails, applicationInfo stays null. readChannel then returns an empty
     * array, and initVersionName2 throws on index 0. The catch below logs that, and the MiscConfig
     * version fields are left as they were.
     */
    private void initChannel() {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.debug("App", "channelVersionInit: ", e);
        }
        try {
            // The channel is read before the version, and both complete before initCommonConfig
            // copies them into the config.
            String[] versionOverrides = readChannel(applicationInfo);
            initMetaInfo(applicationInfo);
            initVersionName2(versionOverrides);
        } catch (Exception e) {
            LogUtils.debug("App", "channelVersionInit:initChannel ", e);
        }
    }

    /**
     * 读取渠道信息
     *
     * @param applicationInfo 应用信息，可为空
     */
    private String[] readChannel(ApplicationInfo applicationInfo) {
        if(applicationInfo == null) {
            LogUtils.warn("App", "initChannel: applicationInfo == null");
            return new String[0];
        }
        String flavorName = applicationInfo.metaData.getString("APP_CHANNEL");
        // Without a channel entry, "0_common" is used, which gives channelName "common".
        // showTestConfigDialog checks for that name.
        flavorName = TextUtils.isEmpty(flavorName) ? "0_common" : flavorName;
        initChannelInfo(flavorName);
        LogUtils.info("App", String.format("initChannel: %s", flavorName));
        // Both entries are empty, so initVersionName2 keeps the package's own version name and
        // code.
        return new String[]{"", ""};
    }


    /**
     * 渠道格式为 编号_渠道名，取下划线后的部分作为渠道名
     *
     * @param appChannel 渠道字符串
     */
    private void initChannelInfo(String appChannel) {
        if (TextUtils.isEmpty(appChannel)) {
            LogUtils.info("App", "initChannelInfo: appChannel is empty");
            return;
        }
        // This exact literal leaves channelName untouched.
        if ("app_channel".equals(appChannel)) {
            return;
        }
        try {
            // Only the second part is used: "0_common" gives "common", and "3_abc_def" gives
            // "abc". A value without an underscore leaves channelName unchanged.
            String[] splits = appChannel.split("_");
            if (splits.length > 1) {
                AppConstants.channelName = splits[1];
            }
        } catch (NumberFormatException | PatternSyntaxException e) {
            LogUtils.error("App", e);
        }
    }

    /**
     * 初始化CommonConfig
     */
    private void initCommonConfig() {

        //region 配置CommonConfig接口实现类HostCallbacks
        CommonConfig.installProvider(new CommonConfig.HostCallbacks() {
            @Override
            public String formatMessage(int type, String raw) {
                return null;
            }

            @Override
            public int getLabelBackgroundRes(int labelId) {
                return 0;
            }

            @Override
            public int getPictureThemeStyle() {
                return 0;
            }

            @Override
            public String getDefaultApiUrl() {
                return AppConfig.API_URL;
            }


            private String label;
            @Override
            public String getDeviceId() {
                return "";
            }

            private Object cachedItems;

            @Override
            public Object getTestViewItems() {
                try {
                    // The instance is created by reflection on first success and then reused. If
                    // the class is absent, each call returns null and tries again.
                    if (cachedItems == null) {
                        cachedItems = Class.forName("com.test.items.TestViewItems").newInstance();
                    }
                    return cachedItems;
                } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                    return null;
                }
            }

            @Override
            @SuppressLint("CheckResult")
            public void sendVerifyCode(ResultListener listener, int reason, String template, String modelName, String message) {
                // throttleFirst drops further emissions within 2 seconds of the first on this
                // request's stream. Failures only show the error text. On success, the listener's
                // onCancel is called and a toast is shown.
                ApiHolder.getSharedApi().sendVerifyCode(message)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .compose(ResponseTransformers.transformWithListenerOnly(AppBase.getAppContext(), true, new Transformers.SilentCallback() {
                            @Override
                            public void onFailure(String errMsg) throws Exception {
                                ToastUtils2.showShortToast(errMsg);
                            }
                        }))
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (listener != null) {
                                    listener.onCancel();
                                }
                                ToastUtils2.showShortToast("发送验证码成功");
                            }
                        });


            }

            @Override
            public void logMessage(int priority, @Nullable Object message, @Nullable Throwable t) {
                ActivityStackHelper.logToTestView(priority, message, t);
            }

            @Override
            public void loadOssConfig(Context context, UploadManager.InitCallback callback) {
                // The callback runs on the ThreadHelper executor only when a stored config exists.
                // With no stored config, the callback is never invoked.
                final OssConfig userData = DbHelper.getOssConfig();
                if (userData != null) {
                    ThreadHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(userData);
                            }
                        }
                    });
                }
            }

            @Override
            public View getContentView() {
                return LifeCycleHelper.getInstance2().getContentView();
            }

            @Override
            public String getUserId() {
                return DbHelper.getUserId2();
            }

            @Override
            public void requestVerify(ResultListener callback) {
                // Answers at once with two empty strings, without any check.
                callback.onResult("", "");
            }

            @Override
            public String getUploadDir(String extension) {
                // The tests use substring matching on slash-joined lists, so partial extensions
                // also match. "JP" lowercases to "jp" and gets the images folder, and an empty
                // extension matches the first list too. Anything unmatched gets "".
                if ("png/jpeg/jpg/gif".contains(extension.toLowerCase())) {
                    return "upload/images/";
                }
                if ("mp3/wav".contains(extension.toLowerCase())) {
                    return "upload/audio/";
                }
                if ("txt".contains(extension.toLowerCase())) {
                    return "upload/txt/";
                }
                if ("mp4".contains(extension.toLowerCase())) {
                    return "upload/video/";
                }
                return "";
            }

            @Override
            public boolean isDebugBuild() {
                return AppConstants.debugFlag;
            }

            @Override
            public ActivityStackHelper createLifecycleHelper() {
                return LifeCycleHelper.getInstance2();
            }

            @Override
            public void logoutWithRedirect(boolean redirectToLogin) {
                StateHelper.logoutWithRedirect(redirectToLogin);
            }

            @Override
            public void onReady() {

            }

            @Nullable
            @Override
            public Activity getTopActivity() {
                return LifeCycleHelper.getInstance2().getTopActivity();
            }

            @Override
            public boolean hasFeature(int feature) {
                return false;
            }

            @Override
            public void showTestVersionDialog() {
                // 通过反射显示测试版本对话框
                try {
                    // The dialog is found by reflection and shown only when the last activity is
                    // an AppCompatActivity. Any reflection failure is printed and ignored.
                    Class<?> dialogClass = Class.forName("com.test.TestVersionDialog");
                    Object dialog = dialogClass.newInstance();
                    Method show = dialogClass.getMethod("show", FragmentManager.class, String.class);
                    Activity lastActivity = LifeCycleHelper.getInstance2().getLastActivity();
                    if (lastActivity instanceof AppCompatActivity) {
                        show.invoke(dialog, ((AppCompatActivity) lastActivity).getSupportFragmentManager(), "test_set_version_dialog");
                    }
                } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showTestConfigDialog() {
                // getContentView is evaluated only when the channel name is not "common".
                if ((AppConstants.channelId == 0 || AppConstants.debugFlag) && ("common".equals(AppConstants.channelName) || getContentView() != null)) {
                    try {
                        // Nothing is shown unless at least one test host is configured in
                        // AppConfig.TEST_HOSTS, and the last activity is an AppCompatActivity.
                        if (AppConfig.TEST_HOSTS.length > 0) {
                            BaseDialog dialog = new ConfigDialogFragment();
                            Activity lastActivity = LifeCycleHelper.getInstance2().getLastActivity();
                            if (lastActivity instanceof AppCompatActivity) {
                                dialog.show(((AppCompatActivity) lastActivity).getSupportFragmentManager(), "test_switch");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public View createRecordView(String path, int duration) {
                return null;
            }
            @Override
            public BaseStatusView createStatusView(Context context) {
                return new StatusView(context);
            }

            @Override
            public String getAccessToken() {
                return DbHelper.getAccessToken();
            }

            @Override
            public String getSensitiveWordTip() {
                return null;
            }

            @Override
            public String getUserAgent() {
                return "";
            }

            @Override
            public int getLauncherIcon() {
                return R.mipmap.ic_launcher;
            }

            @Override
            public int getAppVersionCode() {
                return 0;
            }


            @Override
            public void onExit() {

            }

            @Override
            public boolean isLoggedIn() {
                return false;
            }

            @Override
            public CheckSendCodeDialog createSendCodeDialog() {
                return null;
            }

            @Override
            public String getLabelTitle(int labelId) {
                return null;
            }

            @Override
            public int getLabelColorRes(int labelId) {
                return 0;
            }

            @Override
            public int getPlaceholderRes() {
                return R.mipmap.ic_launcher;
            }

            @Override
            public int getPlaceholderIcon() {
                return 0;
            }

            @Override
            public View createDeleteView() {
                return null;
            }

            @Override
            public boolean handleJsRequest(okhttp3.Request method, JSONObject params) {
                return true;
            }
        });
        //endregion

        //region 配置CommonConfig
        CommonConfig config = CommonConfig.getInstance();
        config.setEncryptByDefault(false);
        config.setFlagKey("encryptData");
        config.setAesKey("thanks,com-alum,");
        config.setDataKey("data");
        config.setWebUrl(AppConfig.WEB_URL);
        config.setNetBrokenText(AppBase.getAppContext().getResources().getString(R.string.net_broken));
        config.setTimeoutText("网速太慢了╮(￣⊿￣\\\\)╭\n找个信号好点的地方吧~");
        config.setRetry(1, 2);
        config.setIconRes(R.mipmap.ic_launcher);
        config.setEmptyIconRes(R.mipmap.ic_launcher);
        // Reads the values that initVersionName2 stored, so initChannel must run before this
        // method.
        config.setVersionName(AppConstants.MiscConfig.versionName);
        config.setVersionCode(AppConstants.MiscConfig.versionCode);

        config.setSdkMajor(2);
        config.setCommonPagePath("/module/CommonActivity");
        config.setWebPagePath("/module/AwjJsWebActivity");
        config.setMessageRouter(new SendEventManager());
        config.setNightMode(true);

        config.setPageSizeKeys(new String[]{"pageSize", "size"});
        config.setPageNumKeys(new String[]{"pageNum", "current"});
        config.setApkFileName("YueChaApp.apk");
        config.setPlaceholderIconRes(R.mipmap.ic_launcher);
        config.setExtraEnabled(true);

        config.setUseTextPing(false);
        config.setReaderIdleSeconds(31);
        config.setWriterIdleSeconds(10);

        config.setPlatform(AppConstants.MiscConfig.cacheSize);
        config.setTestHosts(AppConfig.TEST_HOSTS);
        config.setChannelId(AppConstants.channelId);
        // Uses the name parsed by initChannelInfo. It stays at its prior value if the channel had
        // no underscore.
        config.setSdkSuffix(AppConstants.channelName);
        config.setBrandInfo("", "", "", "", "", "", "");
        try {
            // The assignment stores the emulator check in AppConstants.emulator and also turns
            // library logging on only for emulators. If the check throws, neither value changes.
            CommonConfig.setLogEnabled(AppConstants.emulator = CommonUtils.isEmulator());
        } catch (Exception e) {
            LogUtils.error("App", "initCommonConfig: ", e);
        }
        CommonConfig.debugMode = false;

        //endregion
    }

    private void initJPush() {
        LogUtils.verbose("App", "App: JPushInterface");
    }

    private void initMetaInfo(final ApplicationInfo applicationInfo) {
        // Only logs. No metadata is read here.
        if(applicationInfo == null) {
            LogUtils.warn("App", "initMetaInfo: applicationInfo == null");
        }
    }

    /**
     * 初始化日夜间模式
     */
    private void initNightMode() {
        // Applied on every launch, whether or not the treaty flag is set.
        if (CommonUtils.getInstance().isDarkMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * 友盟初始化操作
     */
    private void initUmeng() {
        // The pre-init step always runs with the current channel name. The full analytics and
        // share setup runs only when the treaty flag is set, and the flag is checked again here.
        UMConfigure.preInit(this, "", AppConstants.channelName);
        if (CommonUtils.getInstance().isAgreeTreaty()) {
            CommonUtils.initUmengAndShare(this);
        }
    }

    /**
     * 初始化版本
     */
    private void initVersionName2(String[] versionOverrides) {
        // The package's version is the default. A non-empty override replaces it, e.g. {"2.0",
        // "x"} gives name "2.0". The unparsable code is logged and the package's code is kept.
        String defaultVersionName = CommonUtils.getVersionName(AppBase.getAppContext());
        int defaultVersionCode = CommonUtils.getVersionCode(AppBase.getAppContext());
        if(versionOverrides != null) {
            try {
                if (!TextUtils.isEmpty(versionOverrides[0])) {
                    defaultVersionName = versionOverrides[0];
                }
                if (!TextUtils.isEmpty(versionOverrides[1])) {
                    defaultVersionCode = Integer.valueOf(versionOverrides[1]);
                }
            } catch (NumberFormatException e) {
                LogUtils.error("App", "initVersionName: ", e);
            }
        }
        AppConstants.MiscConfig.versionName = defaultVersionName;
        AppConstants.MiscConfig.versionCode = defaultVersionCode;
        LogUtils.info("App", "initVersionName() " + defaultVersionName + "--" + defaultVersionCode);
    }

    /**
     * The public entry point for the full setup. onCreate calls it after agreement, and it can be
     * called again later. The initialized flag makes repeat calls no-ops.
     */
    public void baseInit() {
        if (initialized) {
            LogUtils.info("App", "baseInit: 已初始化过");
            return;
        }
        String processName = CommonUtils.getCurrentProcessNameSafe();
        // Only the main process continues. Other processes return without setting initialized.
        if (!TextUtils.equals(processName, getPackageName())) {
            return;
        }
        // When onCreate already called initChannel without agreement, this reads the channel and
        // version again.
        initChannel();
        //采用arouter使用路由跳转
        ARouter.init(this);
        if (ARouter.debuggable()) {
            ARouter.openLog();
        }
        // 都是Application单例操作
        DbHelper.ensureInstance();

        BellHelper.init(this);
        // Creates the lifecycle helper before initCommonConfig, whose callbacks return it.
        LifeCycleHelper.getInstance2();
        initCommonConfig();
        // AppBase's static getAppContext keeps App itself from being PictureSelector's IApp.
        PictureAppMaster.getInstance().setApp(new IApp() {
            @Override
            public Context getAppContext() {
                return App.this;
            }

            @Override
            public PictureSelectorEngine getPictureSelectorEngine() {
                return null;
            }
        });
        initUmeng();
        if (CommonUtils.getInstance().isAgreeTreaty()) {
            initJPush();
        }
        // Set only after every step has finished. An exception earlier leaves it false, so the
        // next call retries the whole setup.
        initialized = true;
        LogUtils.info("App", "baseInit: ");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because the treaty check and LogUtils depend on the initialized
        // utilities.
        CommonUtils.getInstance().init(this);
        LogUtils.init();
        if (CommonUtils.getInstance().isAgreeTreaty()) {
            baseInit();
        } else {
            // Without agreement, only the channel and version are prepared, so that a later
            // baseInit call has them ready.
            initChannel();
        }
        initNightMode();
    }

}
