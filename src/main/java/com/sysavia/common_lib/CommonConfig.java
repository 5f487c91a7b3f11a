/*
 * Holds process-wide configuration for a shared Android library. A lazily created singleton stores
 * strings, resource ids, key arrays, SDK version data and brand keys set by the host app, while
 * the log, encryption and night-mode flags live in static fields. Host behavior is reached through
 * HostCallbacks: installProvider stores an implementation, and getProvider substitutes a
 * do-nothing default when none is present, so it never returns null. Static accessors go through
 * getInstance, which creates the singleton on first use, so setters and getters may run in any
 * order. Unset values read as null, zero or false, except where a getter fills them in on first
 * read. installCrashHandler places a logging handler in front of whatever default handler was set
 * before.
 */
package com.sysavia.common_lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.g.CheckSendCodeDialog;
import com.sysavia.common_lib.f.ResultListener;
import com.sysavia.common_lib.view.BaseStatusView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ixrivex.common_data.helper.ActivityStackHelper;
import com.ixrivex.common_data.event.manager.EventCallbackManagerBase;
import com.ixrivex.common_data.upload.UploadManager;
import com.ixrivex.common_data.websocket.WebSocketClientBase;
import com.ixrivex.common_data.utils.LogUtils;

import okhttp3.Request;

/**
 * Static getters read the object from getInstance, while instance setters write to whatever object
 * they are called on, so both agree only when callers set values through getInstance();
 * setBrandInfo and setChannelId are the exceptions that write to the singleton directly.
 */
public class CommonConfig {

    // Global state
    public static boolean debugMode = false;
    private static boolean logEnabled = false;
    /**
     * Stays null until the first call to getInstance, which every static accessor makes.
     */
    private static CommonConfig instance = null;
    /**
     * Static, so it is shared by every CommonConfig object even though its setter is an instance
     * method.
     */
    private static boolean encryptByDefault = false;
    private static boolean encryptEnabled = false;
    /**
     * Static and protected, so subclasses read the same value that getNightMode returns.
     */
    protected static boolean nightMode = false;

    // Dependencies
    private HostCallbacks provider;

    // Fields
    private boolean providerInstalled = false;

    /**
     * Hooks the library calls on the host app for login state, ids, tokens, UI factories,
     * verification and upload setup. Every use of the provider in this class goes through
     * getProvider, so before installProvider runs each call reaches DefaultHostCallbacks.
     */
    public interface HostCallbacks {
        boolean isDebugBuild();
        void logoutWithRedirect(boolean redirectToLogin);
        boolean isLoggedIn();
        void showTestVersionDialog();
        void showTestConfigDialog();
        void logMessage(int priority, @Nullable Object tag, @Nullable Throwable tr);
        Object getTestViewItems();
        View createRecordView(String path, int duration);
        CheckSendCodeDialog createSendCodeDialog();
        @Nullable
        Activity getTopActivity();
        String getDeviceId();
        int getLauncherIcon();
        @DrawableRes
        int getPlaceholderIcon();
        void onExit();
        int getLabelColorRes(int labelId);
        String getLabelTitle(int labelId);
        int getAppVersionCode();
        String getUserId();
        String getUploadDir(String extension);
        int getLabelBackgroundRes(int labelId);
        View createDeleteView();
        String formatMessage(int type, String raw);
        void onReady();
        String getSensitiveWordTip();
        @DrawableRes
        int getPlaceholderRes();
        void requestVerify(ResultListener callback);
        int getPictureThemeStyle();
        void sendVerifyCode(ResultListener callback, int eventType, String category, String action, String extra);
        Object getContentView();
        BaseStatusView createStatusView(Context context);
        boolean handleJsRequest(Request request, JSONObject data);
        String getAccessToken();
        void loadOssConfig(Context context, UploadManager.InitCallback callback);
        boolean hasFeature(int feature);
        ActivityStackHelper createLifecycleHelper();
        String getUserAgent();
        String getDefaultApiUrl();
    }

    /**
     * Fallback created by getProvider. Booleans return false, ints 0, strings "", most object
     * getters null, and void methods do nothing. The exceptions are createSendCodeDialog,
     * createDeleteView and createLifecycleHelper, which return real objects, so callers of those
     * three get a usable instance even with no host provider.
     */
    private static class DefaultHostCallbacks implements HostCallbacks {

        @Override
        public boolean isDebugBuild() {
            return false;
        }

        @Override
        public void logoutWithRedirect(boolean redirectToLogin) {

        }

        @Override
        public boolean isLoggedIn() {
            return false;
        }

        @Override
        public void showTestVersionDialog() {

        }

        @Override
        public void showTestConfigDialog() {

        }

        @Override
        public void logMessage(int priority, @Nullable Object tag, @Nullable Throwable tr) {

        }

        @Override
        public Object getTestViewItems() {
            return null;
        }

        @Override
        public View createRecordView(String path, int duration) {
            return null;
        }

        @Override
        public CheckSendCodeDialog createSendCodeDialog() {
            // Anonymous dialog whose onWebViewEvent is empty, so web view events from it have no
            // effect.
            return new CheckSendCodeDialog() {
                @Override
                protected void onWebViewEvent(BridgeWebView view, int event) {

                }
            };
        }

        @Nullable
        @Override
        public Activity getTopActivity() {
            return null;
        }

        @Override
        public String getDeviceId() {
            return "";
        }

        @Override
        public int getLauncherIcon() {
            return 0;
        }

        @Override
        public int getPlaceholderIcon() {
            return 0;
        }

        @Override
        public void onExit() {

        }

        @Override
        public int getLabelColorRes(int labelId) {
            return 0;
        }

        @Override
        public String getLabelTitle(int labelId) {
            return "";
        }

        @Override
        public int getAppVersionCode() {
            return 0;
        }

        @Override
        public String getUserId() {
            return "";
        }

        @Override
        public String getUploadDir(String extension) {
            return "";
        }

        @Override
        public int getLabelBackgroundRes(int labelId) {
            return 0;
        }

        @Override
        public View createDeleteView() {
            // Unlike most defaults here, this returns a blank View rather than null, built on the
            // context from AppBase.getContext().
            return new View(AppBase.getContext());
        }

        @Override
        public String formatMessage(int type, String raw) {
            return "";
        }

        @Override
        public void onReady() {

        }

        @Override
        public String getSensitiveWordTip() {
            return "";
        }

        @Override
        public int getPlaceholderRes() {
            return 0;
        }

        @Override
        public void requestVerify(ResultListener callback) {

        }

        @Override
        public int getPictureThemeStyle() {
            return 0;
        }

        @Override
        public void sendVerifyCode(ResultListener callback, int eventType, String category, String action, String extra) {

        }

        @Override
        public Object getContentView() {
            return null;
        }

        @Override
        public BaseStatusView createStatusView(Context context) {
            return null;
        }

        @Override
        public boolean handleJsRequest(Request request, JSONObject data) {
            return false;
        }

        @Override
        public String getAccessToken() {
            return "";
        }

        @Override
        public void loadOssConfig(Context context, UploadManager.InitCallback callback) {

        }

        @Override
        public boolean hasFeature(int feature) {
            return false;
        }

        @Override
        public ActivityStackHelper createLifecycleHelper() {
            // Helper bound to AppBase.getApp() whose overridden lifecycle hooks all have empty
            // bodies.
            return new ActivityStackHelper(AppBase.getApp()) {

                @Override
                public void onCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                }

                @Override
                public void onPaused(@NonNull Activity activity) {

                }

                @Override
                public void onDestroyed(@NonNull Activity activity) {

                }

                @Override
                public void attachFloatingView(@NonNull Activity activity) {

                }

                @Override
                public void onStarted(@NonNull Activity activity) {

                }

                @Override
                public void onSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onStopped(@NonNull Activity activity) {

                }

            };
        }

        @Override
        public String getUserAgent() {
            return "";
        }

        @Override
        public String getDefaultApiUrl() {
            return "";
        }
    }

    static class EmptyHolder {

    }

    /**
     * Fills the field on the singleton the first time it is read as null, so the result is never
     * null. After installProvider(x) with a non-null x, it returns x; after installProvider(null),
     * it installs the default on the next call.
     */
    public static HostCallbacks getProvider() {
        if (getInstance().provider == null) {
            getInstance().provider = new DefaultHostCallbacks();
        }
        return getInstance().provider;
    }

    /**
     * Always asks the provider, so with the default provider this returns "" until a host provider
     * is installed.
     */
    public static String getAccessToken() {
        return getProvider().getAccessToken();
    }

    /**
     * Null until setDataKey is called on the singleton.
     */
    public static String getDataKey() {
        return getInstance().dataKey;
    }

    /**
     * Null until setFlagKey is called on the singleton.
     */
    public static String getFlagKey() {
        return getInstance().flagKey;
    }

    public static boolean getNightMode() {
        return nightMode;
    }

    private BrandInfo brandInfo;

    /**
     * Inner (non-static) class, so each instance is tied to a CommonConfig. setBrandInfo fills its
     * fields, and any field it has not set reads as null.
     */
    public class BrandInfo {
        protected String umengAppKey;
        protected String weixinAppId;
        protected String weixinAppSecret;
        protected String sinaAppKey;
        protected String sinaAppSecret;
        protected String qqAppId;
        protected String qqAppKey;

        public String getUmengAppKey() {
            return umengAppKey;
        }

        public String getWeixinAppId() {
            return weixinAppId;
        }

        public String getWeixinAppSecret() {
            return weixinAppSecret;
        }

        public String getSinaAppKey() {
            return sinaAppKey;
        }

        public String getSinaAppSecret() {
            return sinaAppSecret;
        }

        public String getQqAppId() {
            return qqAppId;
        }

        public String getQqAppKey() {
            return qqAppKey;
        }

    }

    /**
     * Version and channel values, filled field by field by the matching setters; strings read null
     * and ints 0 until set.
     */
    static class SdkInfo {
        String versionName;
        int versionCode;
        int major;
        int channelId;
        String suffix;
    }

    private SdkInfo sdkInfo;

    /**
     * Creates the holder on first use, so each SDK getter and setter can dereference it without a
     * null check.
     */
    private SdkInfo getSdkInfo() {
        if (sdkInfo == null) {
            sdkInfo = new SdkInfo();
        }
        return sdkInfo;
    }

    /**
     * Returns 0 until setVersionCode has been called on the singleton.
     */
    public static int getVersionCode() {
        return getInstance().getSdkInfo().versionCode;
    }

    public static int getSdkMajor() {
        return getInstance().getSdkInfo().major;
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check, made while holding
     * the class lock, stops two threads that both saw null from each building an instance.
     */
    public static CommonConfig getInstance() {
        if (instance == null) {
            synchronized (CommonConfig.class) {
                if (instance == null) {
                    instance = new CommonConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The user settings (user id, token...) kept by this instance.
     */
    public static CommonConfig getUserConfig() {
        // Returns the same singleton as getInstance; there is no separate user object.
        return getInstance();
    }

    /**
     * Private; only installProvider calls it.
     */
    private void setProvider(HostCallbacks provider) {
        this.provider = provider;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static String getAesKey() {
        return getInstance().aesKey;
    }

    private WebSocketClientBase webSocketClient;

    public static WebSocketClientBase getWebSocketClient() {
        return getInstance().webSocketClient;
    }

    private EventCallbackManagerBase messageRouter;

    /**
     * Marks providerInstalled true even for a null argument; getProvider then swaps in the default
     * on its next call.
     */
    public static void installProvider(HostCallbacks provider) {
        getInstance().setProvider(provider);
        getInstance().providerInstalled = true;
    }

    public static boolean getLogEnabled() {
        return logEnabled;
    }

    /**
     * Reads the device id through getProvider, so the default provider is used when none is set.
     */
    public static String getDeviceId() {
        return getProvider().getDeviceId();
    }

    /**
     * Shared by getBrandInfo and setBrandInfo, so both always touch the same BrandInfo object.
     */
    private BrandInfo ensureBrandInfo() {
        if (brandInfo == null) {
            brandInfo = new BrandInfo();
        }
        return brandInfo;
    }

    public static BrandInfo getBrandInfo() {
        return getInstance().ensureBrandInfo();
    }

    private String aesKey;

    private String dataKey;

    private String flagKey;

    public static boolean getEncryptByDefault() {
        return encryptByDefault;
    }

    public static boolean getEncryptEnabled() {
        return encryptEnabled;
    }

    /**
     * Replaces a null array with an empty one and keeps it, so callers can loop over it without a
     * null check. A later setPageNumKeys(null) brings the same fallback back on the next read.
     * getPageSizeKeys does not do this and can return null.
     */
    public String[] getPageNumKeys() {
        if (pageNumKeys == null) {
            pageNumKeys = new String[0];
        }
        return pageNumKeys;
    }

    /**
     * Null and "" both trigger the fallback to getDefaultApiUrl. If the fallback is also empty, the
     * lookup repeats on each call.
     */
    public String getApiUrl() {
        // Once a non-empty value is stored, it is kept. setApiUrl(null) or setApiUrl("") makes the
        // next call ask the provider again.
        if (TextUtils.isEmpty(apiUrl)) {
            apiUrl = getProvider().getDefaultApiUrl();
        }
        return apiUrl;
    }

    public static int getChannelId() {
        return getInstance().getSdkInfo().channelId;
    }

    /**
     * Returns 0 until setPlatform is called on the singleton.
     */
    public static int getPlatform() {
        return getInstance().platform;
    }

    public static String getSdkSuffix() {
        return getInstance().getSdkInfo().suffix;
    }

    public static String getVersionName() {
        return getInstance().getSdkInfo().versionName;
    }

    public static boolean isCurrentUserId(@Nullable String userId) {
        // Compares only the stored currentUserId and ignores the provider fallback used by
        // getCurrentUserId. Example: stored null with argument null gives equals true but the
        // empty check false, so the result is false. Stored "7" with argument "7" gives true.
        return TextUtils.equals(getInstance().currentUserId, userId) && !TextUtils.isEmpty(userId);
    }

    /**
     * Only null triggers the user-id fallback; a stored "" is returned as is. The fallback
     * goes through getProvider, so the default provider is used when none is set.
     */
    public static String getCurrentUserId() {
        // Reads currentUserId only. The separate userId field written by setUserId plays no part
        // here.
        if (getInstance().currentUserId == null) {
            return getProvider().getUserId();
        } else {
            return getInstance().currentUserId;
        }
    }

    private String webUrl;

    @DrawableRes
    private int emptyIconRes = 0;
    private String apkFileName;

    @DrawableRes
    private int passwordHiddenIconRes = 0;
    @DrawableRes
    private int errorIconRes;
    private String[] pageSizeKeys;
    private boolean useTextPing;
    private String timeoutText;
    @DrawableRes
    private int placeholderIconRes;
    /**
     * Written only by setRetry, together with maxRetry.
     */
    private int maleSex = 0;
    /**
     * Also changed by setExtraEnabled and setExtraData. hasExtraData reports whether it is
     * non-null.
     */
    private Object extraData = null;
    @DrawableRes
    private int passwordVisibleIconRes;
    @DrawableRes
    private int headerIconRes;
    private String netBrokenText;
    private String currentUserId;
    private String webPagePath;
    private String requestErrorText;
    @DrawableRes
    private int noNetIconRes = 0;
    private int rippleColorRes = 0;
    private String[] testHosts;
    private String[] pageNumKeys;
    private String commonPagePath;
    private String channelName;
    private String userId;
    private int maxRetry = 0;
    private int writerIdleSeconds;
    @DrawableRes
    private int iconRes;

    /**
     * Filled lazily by getApiUrl from the provider whenever it is null or empty.
     */
    private String apiUrl;

    public int getEmptyIconRes() { return emptyIconRes; }

    /**
     * Alias that returns the same value as getEmptyIconRes, so both change together through
     * setEmptyIconRes.
     */
    public int getNoDataIconRes() {
        return getEmptyIconRes();
    }

    /**
     * Asks the host to check the verification code entry; the listener gets the result.
     */
    public void requestVerify(ResultListener listener) {
        getProvider().requestVerify(listener);
    }

    /**
     * Asks the host to send a verification code to phone; the listener is told on success.
     */
    public void sendVerifyCode(ResultListener listener, int codeType, String code, String desc, String phone) {
        getProvider().sendVerifyCode(listener, codeType, code, desc, phone);
    }

    public int getHeaderIconRes() {
        return headerIconRes;
    }

    public int getNoNetIconRes() {
        return noNetIconRes;
    }

    public void setBrandInfo(String umengAppKey, String weixinAppId, String weixinAppSecret, String sinaAppKey, String sinaAppSecret, String qqAppId, String qqAppKey) {
        // Goes through getInstance rather than this, so the singleton's BrandInfo is updated even
        // when this method is called on another CommonConfig object.
        CommonConfig.BrandInfo brandInfo = getInstance().ensureBrandInfo();
        brandInfo.umengAppKey = umengAppKey;
        brandInfo.weixinAppId = weixinAppId;
        brandInfo.weixinAppSecret = weixinAppSecret;
        brandInfo.sinaAppKey = sinaAppKey;
        brandInfo.sinaAppSecret = sinaAppSecret;
        brandInfo.qqAppId = qqAppId;
        brandInfo.qqAppKey = qqAppKey;
    }

    public int getPasswordHiddenIconRes() {
        return passwordHiddenIconRes;
    }

    public void setUseTextPing(boolean useTextPing) {
        this.useTextPing = useTextPing;
    }

    /**
     * Writes the static field, so the change is seen through the static getEncryptEnabled by all
     * callers.
     */
    public void setEncryptEnabled(boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
    }

    public int getErrorIconRes() {
        return errorIconRes;
    }

    public void setPageNumKeys(String[] pageNumKeys) {
        this.pageNumKeys = pageNumKeys;
    }

    public void setChannelName(String channel) {
        this.channelName = channel;
    }

    public int getIconRes() { return iconRes; }

    public String[] getPageSizeKeys() {
        return pageSizeKeys;
    }

    public String[] getTestHosts() {
        return testHosts;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setEmptyIconRes(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
    }

    public void setHeaderIconRes(int headerIconRes) {
        this.headerIconRes = headerIconRes;
    }

    public void setWriterIdleSeconds(int writerIdleSeconds) {
        this.writerIdleSeconds = writerIdleSeconds;
    }

    /**
     * Writes the static field read by getNightMode. It does not call the provider's logoutWithRedirect.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setWebPagePath(String webPagePath) {
        this.webPagePath = webPagePath;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    public void setReaderIdleSeconds(int readerIdleSeconds) {
        this.readerIdleSeconds = readerIdleSeconds;
    }

    public int getWriterIdleSeconds() {
        return writerIdleSeconds;
    }

    public void setMessageRouter(EventCallbackManagerBase messageRouter) {
        this.messageRouter = messageRouter;
    }

    public boolean getUseTextPing() {
        return useTextPing;
    }

    /**
     * Delegates to the provider, so it returns false with the default provider.
     */
    public boolean isLoggedIn() {
        return getProvider().isLoggedIn();
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Writes through this object's getSdkInfo, unlike setChannelId, which writes to the
     * singleton's holder.
     */
    public void setVersionCode(int versionCode) {
        getSdkInfo().versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        getSdkInfo().versionName = versionName;
    }

    public void setCommonPagePath(String commonPagePath) {
        this.commonPagePath = commonPagePath;
    }

    public String getCommonPagePath() {
        return commonPagePath;
    }

    public void setTestHosts(String[] testHosts) {
        this.testHosts = testHosts;
    }

    public void setNetBrokenText(String netBrokenText) {
        this.netBrokenText = netBrokenText;
    }

    public void setRippleColorRes(int rippleColorRes) {
        this.rippleColorRes = rippleColorRes;
    }

    public int getRippleColorRes() {
        return rippleColorRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setPageSizeKeys(String[] pageSizeKeys) {
        this.pageSizeKeys = pageSizeKeys;
    }

    public void setSdkSuffix(String suffix) {
        getSdkInfo().suffix = suffix;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public EventCallbackManagerBase getMessageRouter() {
        return messageRouter;
    }

    /**
     * With true, an existing value is kept and a plain placeholder Object is created only when
     * none is set. With false, the field is cleared, which also drops any value given to
     * setExtraData.
     */
    public void setExtraEnabled(boolean enabled) {
        if (enabled) {
            if (extraData == null) {
                extraData = new Object();
            }
        } else {
            extraData = null;
        }
    }

    public String getNetBrokenText() {
        return netBrokenText;
    }

    public String getApkFileName() {
        return apkFileName;
    }

    public int getMaleSex() {
        return maleSex;
    }

    /**
     * Sets both values together. No check is made that maleSex stays within maxRetry.
     */
    public void setRetry(int maleSex, int maxRetry) {
        this.maleSex = maleSex;
        this.maxRetry = maxRetry;
    }

    /**
     * Replaces the process-wide default handler. The handler in place before is kept and called
     * after an uncaught exception is logged here.
     */
    public void installCrashHandler() {
        // The previous handler is captured before replacement so the new one can chain to it.
        // Calling this method twice wraps the first wrapper, so each uncaught exception is then
        // logged twice before reaching the original handler.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            private final String TAG = "CommonConfig";

            @Override
            public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                // Logging comes first so the entry is written before control passes to the
                // previous handler.
                LogUtils.error(TAG, "uncaughtException: " + t, e);
                // With no earlier default handler, the exception is only logged here.
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public String getWebPagePath() {
        return webPagePath;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getChannelName() {
        // Stores "" in place of null, so later reads return the same empty string and never null.
        if (channelName == null) {
            channelName = "";
        }
        return channelName;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setSdkMajor(int sdkMajor) {
        getSdkInfo().major = sdkMajor;
    }

    public void setChannelId(int channelId) {
        // Writes through getInstance, so the singleton's channel id changes even when called on
        // another object.
        getInstance().getSdkInfo().channelId = channelId;
    }

    public int getReaderIdleSeconds() {
        return readerIdleSeconds;
    }

    public String getTimeoutText() {
        return timeoutText;
    }

    public void setWebSocketClient(WebSocketClientBase webSocketClient) {
        this.webSocketClient = webSocketClient;
    }

    public int getPlaceholderIconRes() {
        return placeholderIconRes;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    /**
     * True after setExtraData with a non-null value or setExtraEnabled(true), and false after
     * setExtraEnabled(false).
     */
    public boolean hasExtraData() {
        return extraData != null;
    }

    /**
     * Instance method that writes the static flag read by getEncryptByDefault.
     */
    public void setEncryptByDefault(boolean enabled) {
        encryptByDefault = enabled;
    }

    public int getPasswordVisibleIconRes() {
        return passwordVisibleIconRes;
    }

    public void setPasswordVisibleIconRes(int passwordVisibleIconRes) {
        this.passwordVisibleIconRes = passwordVisibleIconRes;
    }

    public void setPasswordHiddenIconRes(int passwordHiddenIconRes) {
        this.passwordHiddenIconRes = passwordHiddenIconRes;
    }

    public void setNoNetIconRes(int noNetIconRes) {
        this.noNetIconRes = noNetIconRes;
    }

    /**
     * Setting null makes getCurrentUserId fall back to the provider again, and isCurrentUserId
     * then returns false for every argument.
     */
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setErrorIconRes(int errorIconRes) {
        this.errorIconRes = errorIconRes;
    }

    private int readerIdleSeconds;

    public void setPlaceholderIconRes(int placeholderIconRes) {
        this.placeholderIconRes = placeholderIconRes;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    private int platform;

    public void setTimeoutText(String timeoutText) {
        this.timeoutText = timeoutText;
    }

    public void setRequestErrorText(String requestErrorText) {
        this.requestErrorText = requestErrorText;
    }

    public String getRequestErrorText() {
        return requestErrorText;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setFlagKey(String flagKey) {
        this.flagKey = flagKey;
    }
}
