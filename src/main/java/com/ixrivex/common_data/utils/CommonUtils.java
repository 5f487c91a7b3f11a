/*
 * Bundles static Android helpers with a singleton that stores user flags in one private
 * SharedPreferences file. The static side covers null and empty checks, string joining and
 * masking, timestamp throttles, date ranges, MD5 hashing, process and network lookups, view and
 * keyboard tweaks, and Glide image loading, where the many loadImage variants funnel into a few
 * builders that add placeholders, cache flags or animation listeners. Throttle state lives in
 * static fields: lastCheckTime, lastThrottleTime and the per-tag times map. The instance side
 * needs init(Application) before any preference call, and before static helpers that read
 * appContext or displayMetrics such as dpToPx, getWifiIpAddress and getColorRes. BackKeyExitHelper
 * turns two back presses within 700 ms into a full app exit.
 */
package com.ixrivex.common_data.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.helper.ActivityStackHelper;
import com.ixrivex.common_data.view.BannerImageLoader;
import com.ixrivex.common_data.view.LabelView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * The one lazily created instance holds the application context and display metrics; static
 * helpers that need them reach them through getInstance().
 */
public class CommonUtils {
    /**
     * Name of the only preferences file getPreferences opens; every instance getter and setter
     * reads and writes through it, so renaming it makes all stored values read as unset.
     */
    private static final String PREFS_NAME = "app_idol";
    /**
     * Preference keys. Each getter and its matching setter below must use the same constant; the
     * public ones can also be passed to getBoolean, getInt, getString, putString or removeKey.
     */
    public static final String firstStartKey = "sp_key_first_start";
    public static final String firstStartTimeKey = "sp_key_first_start_time";
    public static final String agreeTreatyKey = "sp_agree_treaty";
    public static final String agreeShanyanTreatyKey = "sp_agree_shanyan_treaty";
    public static final String mainLocationPermissionsKey = "sp_is_main_location_permissions";
    public static final String shareNeedPermissionsKey = "sp_is_share_need_permissions";
    public static final String loginPermissionsKey = "sp_is_login_permissions";
    public static final String huaweiCancelAgreementKey = "sp_is_huawei_cancel_agreement";
    public static final String guideKey = "sp_is_guide";

    public static final String nearPeopleKey = "near_people";
    public static final String skipKey = "is_skip";
    public static final String gameIdKey = "game_id";
    public static final String youngTimeKey = "young_time";
    public static final String youngPwdKey = "young_pwd";
    public static final String redAdminKey = "is_redadmin";
    public static final String stayKey = "is_stay";
    public static final String stayTimeKey = "stay_time";
    public static final String closeLocationKey = "is_close_location";
    public static final String homeIdKey = "homeId";
    public static final String roomTypeIdKey = "roomTypeId";
    public static final String isFlyKey = "isFly";
    public static final String systemNoticeTimeKey = "system_notice_time";
    public static final String systemNewsTimeKey = "system_news_time";
    public static final String remindVibrateKey = "remind_vibrate";
    public static final String remindSoundKey = "remind_sound";
    public static final String msgListInteractNoticeKey = "msg_list_interact_notice";
    public static final String bannedMicKey = "sp_is_banned_mic";
    public static final String bannedSpeakKey = "sp_is_banned_speak";
    public static final String isRoomTask = "is_room_task";
    public static final String isRoomStealth = "is_room_stealth";
    public static final String isRankStealth = "is_rank_stealth";
    public static final String createRoomKey = "is_create_room";
    public static final String roomWithKey = "is_room_with";
    public static final String cityKey = "City";
    public static final String latiKey = "Lati";
    public static final String longKey = "Long";
    public static final String lastRequestUnreadTimeKey = "last_request_unread_time";
    public static final String payAgreeTreatyKey = "pay_agree_treaty";
    public static final String permissionPayKey = "sp_permission_pay";
    public static final String permissionBatteryKey = "sp_permission_battery";
    public static final String newUpGiftSetKey = "new_up_gift_set";
    public static final String singleMaxChatIdKey = "single_max_chat_id";
    public static final String agreeExchangeDiamondKey = "agree_exchange_diamond";
    public static final String chatBackgroundKey = "chat_background";
    public static final String chatPopupKey = "chat_POPUP";
    public static final String isCnyKey = "is_cny";
    public static final String mineNobleFloatKey = "mine_noble_float";
    public static final String mineNobleRedKey = "mine_noble_red";
    public static final String darkModeKey = "dark_mode";
    public static final String dynamicFocusRandomKey = "dynamic_focus_random";
    public static final String previewRoomSwitchHintRememberKey = "preview_room_switch_hint_remember";
    public static final String onlineKey = "is_online";
    public static final String loggedInKey = "is_logged_in";
    public static final String roomAccessKeyKey = "room_access_key";
    public static final String plazaTokenKey = "plaza_token";
    public static final String userIdKey = "user_id";
    private static final String TAG = "Utils";
    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * constructed object.
     */
    private static volatile CommonUtils instance;
    /**
     * Per-tag time of the last call let through by throttleIntercept; created on first use and
     * read by remainingThrottleTime, both synchronized on the class.
     */
    private static HashMap<String, Long> times;
    /**
     * Last time isThrottledTimed let a call through, shared by every caller of isThrottledTimed
     * and isThrottled16.
     */
    private static long lastThrottleTime = 0;
    private static final int DEFAULT_THROTTLE_MS = 3000;
    /**
     * Shared by isThrottledMs, isThrottled3s, isThrottled3sSimple and resetLastCheckTime, so a
     * pass through any one of them restarts the window for all the others.
     */
    private static long lastCheckTime = 0;
    private static RequestOptions options;
    /**
     * Created lazily by getLock and reused afterwards.
     */
    Object lock;
    /**
     * Set by init; getPreferences, getDisplayMetrics2 with a null context, getWifiIpAddress and
     * getColorRes all dereference it, so they throw until init has run.
     */
    private Application appContext;
    /**
     * Set by init from the application resources; dpToPxInt and dpToPx multiply by its density.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private CommonUtils() {
    }

    /**
     * The first null test keeps later calls lock-free; the second test inside the lock stops two
     * racing threads from each creating an instance.
     */
    public static CommonUtils getInstance() {
        if (instance == null) {
            synchronized (CommonUtils.class) {
                if (instance == null) {
                    instance = new CommonUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The user settings kept by this instance (chat background...).
     */
    public static boolean isAlipayInstalled(Context context) {
        // Looks for a handler of a custom-scheme URI rather than a package name: the result is
        // true when resolveActivity finds any activity able to view that URI.
        Uri alipayUri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, alipayUri);
        return intent.resolveActivity(context.getPackageManager()) != null; // 说明系统中存在这个activity
    }

    /**
     * Opens the system app-details screen for this package. Devices matched by isMeizuDevice get
     * startActivityForResult with request code 0 and no NEW_TASK flag; others get NEW_TASK and a
     * plain startActivity. Any failure, such as no activity handling the intent, is logged and a
     * toast asks the user to open settings by hand.
     */
    public static void openAppSettings(Activity activity) {
        try {
            Intent appSetIntent = new Intent();
            if (isMeizuDevice()) {
                appSetIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                appSetIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(appSetIntent, 0);
            } else {
                appSetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appSetIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                appSetIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(appSetIntent);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "onViewClicked: ", e);
            ToastUtils2.showShortToast("跳转失败,请手动设置");
        }
    }

    /**
     * Scans every installed package for the exact name compared in the loop; a null list counts as
     * not installed.
     */
    public static boolean isWeChatInstalled(Context context) {
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                if (packageInfoList.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when every argument is null; calling it with no arguments also returns true.
     */
    public static boolean allNull(Object... objectList) {
        if (objectList.length == 0) return true;
        for (Object o : objectList) {
            if (o != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first null argument; with no arguments the loop never runs and the result is
     * false.
     */
    public static <T> boolean anyNull(T... objectList) {
        for (T o : objectList) {
            if (o == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so (null, "") gives true; no arguments also
     * gives true.
     */
    public static boolean isAllEmpty(String... objectList) {
        for (String o : objectList) {
            if (!TextUtils.isEmpty(o)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Inverse of isAllEmpty: true as soon as one argument has at least one character; no arguments
     * gives false.
     */
    public static boolean anyNotEmpty(String... objectList) {
        for (String o : objectList) {
            if (!TextUtils.isEmpty(o)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null list and a list of size zero both count as empty; a null array argument itself
     * throws.
     */
    public static <T extends List<?>> boolean anyEmptyList(T... lists) {
        for (List<?> list : lists) {
            if (list == null || list.size() == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Matches the lower-cased text from readCpuInfo against two vendor substrings; when reading
     * fails readCpuInfo returns "" and this returns false.
     */
    public static boolean isEmulator() {
        String cpuInfo = readCpuInfo();
        LogUtils.info(TAG, "checkIsNotRealPhone: " + cpuInfo);
        return cpuInfo.contains("intel") || cpuInfo.contains("amd");
    }

    /**
     * 获取当前本地apk的版本
     *
     * @param ctx
     * @return
     */
    public static int getVersionCode(Context ctx) {
        // Reads versionCode from getPackageInfoSafe; 0 when the lookup failed.
        PackageInfo pi = getPackageInfoSafe(ctx);
        if (pi != null) {
            return pi.versionCode;
        }
        return 0;
    }

    /**
     * 获取版本name
     *
     * @param ctx
     * @return
     */
    public static String getVersionName(Context ctx) {
        // Gives "" when the package info could not be read, which getFormatVersionCode then fails
        // to parse and maps to its fallback.
        PackageInfo pi = getPackageInfoSafe(ctx);
        if (pi != null) {
            return pi.versionName;
        }
        return "";
    }

    /**
     * 安全获取App相关信息
     *
     * @param ctx
     * @return
     */
    @Nullable
    private static PackageInfo getPackageInfoSafe(Context ctx) {
        try {
            // Any exception, NameNotFoundException included, is printed and turned into null,
            // which the version getters convert into their own fallbacks.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 16384);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将版本名“1.2.3.4”转换为“1234”以便于比对版本, 失败时返回212
     *
     * @param ctx
     * @return
     */
    public static int getFormatVersionCode(Context ctx) {
        try {
            // Strips every dot and parses what remains: "1.2.3" becomes 123 and "2.10.1" becomes
            // 2101. An empty or non-numeric name throws NumberFormatException and falls through to
            // the fixed 212.
            return Integer.parseInt(getVersionName(ctx).replace(".", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            LogUtils.debug(TAG, "getFormatVersionName: ", e);
            return 212;
        }
    }

    /**
     * 获取安装包名
     *
     * @param context
     * @return
     */
    public static synchronized String getPackageName2(Context context) {
        try {
            // Returns the package name the package manager reports for this context's own package,
            // or null if the lookup throws; synchronized on the class.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 分享/友盟配置
     *
     * @param context
     */
    public static void initUmeng(Context context) {
        // All three share platforms below receive the same FileProvider authority, the package
        // name followed by ".fileprovider".
        String fileProviderName = getPackageName2(context) + ".fileprovider";
        CommonConfig.BrandInfo brandInfo = CommonConfig.getBrandInfo();
        UMConfigure.setLogEnabled(false);
        // Starts analytics with the brand's app key and the SDK suffix as channel, phone device
        // type and an empty last argument; process events and automatic page collection are
        // switched on after it.
        UMConfigure.init(context, brandInfo.getUmengAppKey(), CommonConfig.getSdkSuffix(), UMConfigure.DEVICE_TYPE_PHONE, "");

        UMConfigure.setProcessEvent(true);//支持多进程打点
        /**
         * 设置页面采集模式
         * 页面时长的统计有两种方式：
         * 1.程序计算自动统计的时间，包括Session时长和页面时长，默认为此
         * 2.开发者通过代码手动调用所有接口完成页面时长统计
         */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // Each platform takes its credentials from the same BrandInfo obtained above.
        PlatformConfig.setWeixin(brandInfo.getWeixinAppId(), brandInfo.getWeixinAppSecret());
        PlatformConfig.setWXFileProvider(fileProviderName);

        PlatformConfig.setSinaWeibo(brandInfo.getSinaAppKey(), brandInfo.getSinaAppSecret(), "http://sns.whalecloud.com");
        PlatformConfig.setSinaFileProvider(fileProviderName);

        PlatformConfig.setQQZone(brandInfo.getQqAppId(), brandInfo.getQqAppKey());
        PlatformConfig.setQQFileProvider(fileProviderName);
    }

    /**
     * 分享/友盟配置
     *
     * @param context
     */
    public static void initUmengAndShare(Context context) {
        // Same sequence as initUmeng, but wrapped so any exception is logged instead of
        // propagating, and the analytics key and the first platform's credentials are literal
        // strings rather than BrandInfo values. A failure partway leaves the earlier steps
        // applied.
        try {
            String fileProviderName = getPackageName2(context) + ".fileprovider";
            CommonConfig.BrandInfo brandInfo = CommonConfig.getBrandInfo();
            UMConfigure.setLogEnabled(false);
            UMConfigure.init(context, "YOUR_UMENG_APPKEY", CommonConfig.getSdkSuffix(), UMConfigure.DEVICE_TYPE_PHONE, "");
            UMConfigure.setProcessEvent(true);//支持多进程打点
            /**
             * 设置页面采集模式
             * 页面时长的统计有两种方式：
             * 1.程序计算自动统计的时间，包括Session时长和页面时长，默认为此
             * 2.开发者通过代码手动调用所有接口完成页面时长统计
             */
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
            PlatformConfig.setWXFileProvider(fileProviderName);

            PlatformConfig.setSinaWeibo(brandInfo.getSinaAppKey(), brandInfo.getSinaAppSecret(), "http://sns.whalecloud.com");
            PlatformConfig.setSinaFileProvider(fileProviderName);

            PlatformConfig.setQQZone(brandInfo.getQqAppId(), brandInfo.getQqAppKey());
            PlatformConfig.setQQFileProvider(fileProviderName);
        } catch (Exception e) {
            LogUtils.error(TAG, "initAwjUmeng: ", e);
        }
    }

    /**
     * Walks the chars in order and returns at the first one isInvalidXmlChar rejects: "a", U+0001,
     * "b" returns true at index 1. A null string throws.
     */
    public static boolean containsInvalidXmlChar(String xmlString) {
        // 判断字符串中是否包含不合法的xml字符
        int length = xmlString.length();
        for (int i = 0; i < length; i++) {
            char c = xmlString.charAt(i);
            if (isInvalidXmlChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts tab, LF, CR and the ranges 0x20 to 0xD7FF and 0xE000 to 0xFFFD. The test runs on
     * single UTF-16 chars, so each half of a surrogate pair (0xD800 to 0xDFFF), as in an emoji, is
     * reported invalid.
     */
    private static boolean isInvalidXmlChar(char c) {
        // 判断字符是否不属于合法的xml字符
        return c != 0x09 && c != 0x0A && c != 0x0D && (c < 0x20 || c > 0xD7FF)
                && (c < 0xE000 || c > 0xFFFD) && (c < 0x10000 || c > 0x10FFFF);
    }

    /**
     * Trims, removes every dot, then parses: " 42 " gives 42, "1.5" gives 15, and null, "" or
     * "abc" give 0, the last after logging the NumberFormatException. Values beyond int range also
     * give 0.
     */
    public static int parseIntSafe(String value) {
        int i = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                i = Integer.parseInt(value.trim().replace(".", ""));
            }
        } catch (NumberFormatException e) {
            LogUtils.error(TAG, e);
        }
        return i;
    }

    /**
     * Cuts to maxLength chars and appends suffix only when the input is longer: ("abcdef", 3,
     * "...") gives "abc...", while "abc" comes back as is. A null input throws.
     */
    public static String truncateWithSuffix(String input, int maxLength, String suffix) {
        if (input.length() > maxLength) {
            return input.substring(0, maxLength) + suffix;
        } else {
            return input;
        }
    }

    /**
     * Null or empty gives ""; a longer string is cut to length chars and gets ".." appended, so
     * ("abcdef", 4) gives "abcd..".
     */
    public static String ellipsize(String str, int length) {
        if (TextUtils.isEmpty(str)) {
            return ("");
        } else {
            if (str.length() > length) {
                str.lastIndexOf("..");
                str = str.substring(0, length) + "..";
            }
            return (str);
        }
    }

    /**
     * The title comes from the provider registered in CommonConfig for the given label id; a null
     * view is ignored.
     */
    public static void setLabelTitle(LabelView labelView, int labelId) {
        if (labelView != null) {
            labelView.setTitle(CommonConfig.getProvider().getLabelTitle(labelId));
        }
    }

    /**
     * Resolves the provider's color resource through the view before applying it, so the resource
     * id is never used as a raw color value.
     */
    public static void setLabelBackgroundColor(LabelView labelView, int labelId) {
        if (labelView != null) {
            labelView.setBackgroundColor(labelView.resolveColor(CommonConfig.getProvider().getLabelColorRes(labelId)));
        }
    }

    /**
     * Unlike setLabelBackgroundColor, passes the provider's drawable resource id straight to the
     * view.
     */
    public static void setLabelBackgroundRes(LabelView labelView, int labelId) {
        if (labelView != null) {
            labelView.setBackgroundResource(CommonConfig.getProvider().getLabelBackgroundRes(labelId));
        }
    }

    public static String formatString(String format, Object... params) {
        return String.format(format, params);
    }

    /**
     * Caps the displayed number: (120, 99) gives "99+", while (99, 99) gives "99" because only
     * counts above the limit are capped.
     */
    public static String formatCountWithPlus(int count, int limit) {
        return count > limit ? String.format("%s+", limit) : String.valueOf(count);
    }

    /**
     * Same cap as formatCountWithPlus with any suffix: (1500, 999, "+") gives "999+".
     */
    public static String formatCountWithSuffix(int count, int limit, String suffix) {
        return count > limit ? String.format("%s%s", limit, suffix) : String.valueOf(count);
    }

    /**
     * Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at density
     * 2.75 is 27.5, plus 0.5 gives 28. Reads displayMetrics, so init must have run.
     */
    @Px
    public static int dpToPxInt(int dpValue) {
        return (int) (dpValue * getInstance().displayMetrics.density + 0.5f);
    }

    /**
     * context为null时使用应用的DisplayMetrics
     *
     * @param context
     * @return
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        // A null context falls back to the application stored by init; any other context uses its
        // own resources.
        return (context == null ? getInstance().appContext : context).getResources().getDisplayMetrics();
    }

    /**
     * Alias of getDisplayMetrics2 with the same null-context fallback.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return getDisplayMetrics2(context);
    }

    /**
     * sp-->px
     *
     * @param context
     * @param sp
     * @return
     */
    public static int spToPx(Context context, int sp) {
        // Uses scaledDensity, so the user's font-size setting enters the result: 14 sp at a scale
        // of 3.3 is 46.2, rounded to 46.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * dp-->px
     *
     * @param context  上下文
     * @param dipValue dp数值
     * @return px数值
     */
    public static int dipToPx(Context context, int dipValue) {
        // Same rounding as dpToPxInt, but density comes from the given context instead of the
        // stored metrics, so this works before init.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float fPxValue = dipValue * metrics.density;
        return (int) (fPxValue + 0.5f);
    }

    /**
     * Float variant of dpToPxInt: 1.5 dp at density 3 is 4.5, plus 0.5 truncates to 5.
     */
    @Px
    public static int dpToPx(float dpValue) {
        return (int) (dpValue * getInstance().displayMetrics.density + 0.5f);
    }

    /**
     * 获取当前进程名
     *
     * @return
     */
    public static String getProcessName(Context context) {
        // Tries the cheap /proc read first and only falls back to the ActivityManager lookup when
        // that returns null.
        String processName = readProcessCmdline();
        if (null == processName) {
            processName = findProcessNameByPid(context);
        }
        return processName;
    }

    // 简单方式. 获得进程名字
    private static String readProcessCmdline() {
        // Stays null when the file cannot be opened or read, which tells getProcessName to use its
        // fallback.
        String processName = null;
        BufferedReader cmdlineReader = null;
        try {
            // /proc/<pid>/cmdline holds the command line with NUL-separated arguments, the first
            // of which is the process name.
            String cmdlinePath = "/proc/" + android.os.Process.myPid()
                    + "/cmdline";
            // ISO-8859-1 maps every byte to exactly one char, so reading never fails on malformed
            // bytes.
            cmdlineReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(cmdlinePath), "iso-8859-1"));
            StringBuilder processNameBuilder = new StringBuilder();
            int nextChar;
            // read() returns 0 at the first NUL and -1 at end of file; the > 0 test stops on both,
            // so only the first argument is kept.
            while ((nextChar = cmdlineReader.read()) > 0) {
                processNameBuilder.append((char) nextChar);
            }
            processName = processNameBuilder.toString();
        } catch (Exception e) {
        } finally {
            if (null != cmdlineReader) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cmdlineReader = null;
            }
        }
        return processName;
    }

    // 通过ActivityManager获得进程名字, 未取到时每100ms重试
    private static String findProcessNameByPid(Context context) {
        // Returns null only when the service is missing. Otherwise it polls the running process
        // list every 100 ms and returns only once an entry with this pid and a non-empty name
        // appears, blocking the calling thread until then.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager) {
            return null;
        }
        String processName = null;
        while (true) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo runningProcessInfo : processes) {
                    if (runningProcessInfo.pid == android.os.Process.myPid()) {
                        processName = runningProcessInfo.processName;
                        // break leaves only the inner loop; the empty-name check below decides
                        // whether to poll again.
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // An interrupt is printed and polling continues.
                e.printStackTrace();
            }
        }
    }

    /**
     * True while fewer than duration ms have passed since the last call that got through. Only a
     * passing call stores its time, so blocked calls never extend the window: a pass at 1000 with
     * duration 3000 blocks a call at 2500 and lets one at 4000 through.
     */
    public static boolean isThrottledMs(int duration) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCheckTime < duration) {
            return true;
        }
        lastCheckTime = currentTime;
        return false;
    }

    /**
     * Reversed sense compared with isThrottled3s: returns true, and stores the time, when at least
     * 3000 ms have passed since lastCheckTime, and false inside the window. It shares
     * lastCheckTime with isThrottledMs.
     */
    public static boolean isThrottled3sSimple() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCheckTime >= 3 * 1000) {
            lastCheckTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * Delegates to isThrottledMs, so it shares its window with every other user of lastCheckTime.
     */
    public static boolean isThrottled3s() {
        return isThrottledMs(3 * 1000);
    }

    /**
     * A 16 ms window on lastThrottleTime, which is independent of lastCheckTime.
     */
    public static boolean isThrottled16() {
        return isThrottledTimed(16);
    }

    /**
     * Same logic as isThrottledMs with its own timestamp, so these throttles and the lastCheckTime
     * ones never block each other.
     */
    public static boolean isThrottledTimed(int time) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastThrottleTime < time) {
            return true;
        }
        lastThrottleTime = currentTime;
        return false;
    }

    /**
     * Zero makes the next isThrottledMs call pass and the next isThrottled3sSimple call return
     * true, since any current time is far past 0.
     */
    public static void resetLastCheckTime() {
        lastCheckTime = 0;
    }

    /**
     * Returns true when the input must be rejected. Empty input shows one toast; input
     * isValidPhone rejects shows this toast after whatever toast isValidPhone itself showed.
     */
    public static boolean validatePhoneInput(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.showShortToast("输入手机号");
            return true;
        } else if (!isValidPhone(phone)) {
            ToastUtils2.showShortToast("请输入正确的手机号");
            return true;
        }
        return false;
    }

    /**
     * Accepts exactly 11 digits whose first two are 13 through 19: 138 followed by eight digits
     * passes, a number starting 12 fails the pattern. A wrong length toasts and returns before the
     * pattern runs; empty input returns false without a toast.
     */
    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (phone.length() != 11) {
            ToastUtils2.showShortToast("手机号应为11位数");
            return false;
        }
        String regex = "^((13)|(14)|(15)|(16)|(17)|(18)|(19))\\d{9}$";
        Pattern p = Pattern.compile(regex);
        boolean isMatch = p.matcher(phone).matches();
        if (!isMatch) {
            ToastUtils2.showShortToast("请填入正确的手机号");
        }
        return isMatch;
    }

    /**
     * Length 6 to 20 is checked first with its own toast. Inside that range the pattern needs at
     * least one ASCII letter, rejects all-digit strings and allows only letters, digits and
     * ~!@#$%^&*. so "abc123" passes, "123456" fails as all digits and "abc 123" fails on the
     * space. Empty input returns false silently.
     */
    public static boolean isValidPassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        if (password.length() >= 6 && password.length() <= 20) {
            boolean isMatch = Pattern.compile("^(?![0-9]+$)(?=.*[a-zA-Z])[0-9a-zA-Z~!@#$%^&*.]{6,20}$").matcher(password)
                    .matches();
            if (!isMatch) {
                Toast.makeText(context, "请填入正确的密码", Toast.LENGTH_SHORT).show();
            }
            return isMatch;
        }
        Toast.makeText(context, "请输入正确的密码", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Each character is drawn uniformly from the 62 letters and digits with java.util.Random; a
     * length of 0 or less gives "".
     */
    public static String randomAlphanumeric(int numberLength) {
        String data = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < numberLength; i++) {
            int number = random.nextInt(data.length());
            sb.append(data.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Only 11-character values are masked: indexes 3 to 6 become ****, keeping the first three and
     * last four characters. Other lengths, null and "" come back unchanged.
     */
    public static String maskPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        } else if (phone.length() != 11) {
            return phone;
        } else {
            StringBuilder sb = new StringBuilder(phone);
            sb.replace(3, 7, "****");
            return sb.toString();
        }
    }

    /**
     * Values of 15 chars or more have indexes 3 to 14 replaced by twelve stars: an 18-char value
     * keeps 3 leading and 3 trailing chars, a 15-char value only its first 3. Shorter values, null
     * and "" come back unchanged.
     */
    public static String maskIdNumber(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            return idNumber;
        } else if (idNumber.length() < 15) {
            return idNumber;
        } else {
            StringBuilder sb = new StringBuilder(idNumber);
            sb.replace(3, 15, "************");
            return sb.toString();
        }
    }

    /**
     * 将全角字符串转化为半角字符串
     */
    public static String toHalfWidth(String fullWidth) {
        // Maps the ideographic space U+3000 to an ASCII space, and full-width forms U+FF01 to
        // U+FF5E down by 65248 (0xFEE0) onto ASCII 0x21 to 0x7E, so U+FF21 becomes 'A' (0x41).
        // Other chars are kept; null throws.
        char[] chars = fullWidth.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uFF00' && chars[i] < '\uFF5F') {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    /**
     * Marquee scrolling needs single-line text, MARQUEE ellipsizing and the selected state
     * together; -1 keeps it repeating without end. A null view is only logged.
     */
    public static void setTextViewMarquee(TextView textViewMarquee) {
        if (textViewMarquee == null) {
            LogUtils.info(TAG, "setTextViewMarquee: textViewMarquee == null");
            return;
        }
        textViewMarquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewMarquee.setSingleLine(true);
        textViewMarquee.setHorizontallyScrolling(true);
        textViewMarquee.setMarqueeRepeatLimit(-1);
        textViewMarquee.setSelected(true);
    }

    /**
     * Puts the separator between items but not after the last, using each element's string form:
     * [a, b, c] with "-" gives "a-b-c". Null elements appear as "null", an empty list gives "" and
     * a null list throws.
     */
    public static String joinList(List list, String decimator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(decimator);
            }
        }
        return sb.toString();
    }

    /**
     * Returns null, not an empty builder, for a null or empty list. Empty elements are skipped by
     * appendIfNotEmpty, so no doubled separators appear: ["a", "", "b"] with "," gives "a,b".
     */
    public static StringBuilder joinWithSeparator(List<? extends String> list, String decimator) {
        if (list == null || list.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            appendIfNotEmpty(s, decimator, sb);
        }
        return sb;
    }

    /**
     * Skips null elements with a warning and joins the provider's results with commas; an empty
     * result from the provider adds nothing. A null list throws.
     */
    public static <M> StringBuilder joinMapped(List<M> methods, StringProvider<M> stringProvider) {
        StringBuilder stringBuilder = new StringBuilder();
        for (M m : methods) {
            if (m == null) {
                LogUtils.warn(TAG, "concatStr: element null !!");
                continue;
            }
            appendWithComma(
                    stringProvider.provide(m),
                    stringBuilder);
        }
        return stringBuilder;
    }

    /**
     * Space-joined form of joinWithSeparator, with the same null result for a null or empty list.
     */
    public static StringBuilder joinWithSpace(List<? extends String> list) {
        return joinWithSeparator(list, " ");
    }

    /**
     * Comma form of appendIfNotEmpty, used by joinMapped for each mapped element.
     */
    public static void appendWithComma(String strOrigin, final StringBuilder builder) {
        appendIfNotEmpty(strOrigin, ",", builder);
    }

    /**
     * Comma-joined form of joinWithSeparator, with the same null result for a null or empty list.
     */
    public static StringBuilder concat(List<? extends String> list) {
        return joinWithSeparator(list, ",");
    }

    /**
     * 合并非空字符串
     *
     * @param strOrigin 合并源字符串
     * @param separator 使用key分割
     * @param builder   待合并的builder
     */
    public static void appendIfNotEmpty(String strOrigin, String separator, final StringBuilder builder) {
        // An empty separator is replaced by a space, empty input is then dropped, and a separator
        // goes in only when the builder already holds text, so the first item never gets a leading
        // separator.
        if (TextUtils.isEmpty(separator)) {
            separator = " ";
        }
        if (TextUtils.isEmpty(strOrigin)) {
            return;
        }
        if (builder.length() != 0) {
            builder.append(separator);
        }
        builder.append(strOrigin);
    }

    /**
     * Formats each entry as key=value and joins them with seperator in the object's iteration
     * order: {a:1, b:2} with "&" gives "a=1&b=2". Null or empty objects give null, and no entry is
     * skipped as empty because each formatted string contains '='.
     */
    @Nullable
    public static StringBuilder joinJsonEntries(JSONObject jsonObject, String seperator) {
        if (jsonObject == null || jsonObject.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
        for (Map.Entry<String, Object> objectEntry : entrySet) {
            appendIfNotEmpty(String.format("%s=%s", objectEntry.getKey(), objectEntry.getValue()), seperator, sb);
        }
        return sb;
    }

    /**
     * Null becomes ""; any non-empty input is returned as is.
     */
    public static String nullToEmpty(String input) {
        return defaultIfEmpty(input, "");
    }

    /**
     * When both input and default are empty the result is "" rather than null.
     */
    public static String defaultIfEmpty(String input, String defVal) {
        if (TextUtils.isEmpty(input)) {
            return TextUtils.isEmpty(defVal) ? "" : defVal;
        } else {
            return input;
        }
    }

    public static String getDownloadDirPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /**
     * 逐级创建路径中的目录
     */
    public static void createDirs(String path) {
        // Builds one level per pass, so every parent exists before its child: for "/a/b" the parts
        // are "", "a", "b" and the checked paths grow from "/" to /a to /a/b. mkdir results are
        // ignored.
        String[] parts = path.split("/");
        String subPath = "";
        for (int i = 0; i < parts.length; i++) {
            subPath = subPath + "/" + parts[i];
            File file = new File(parts[0] + subPath);
            if (!file.exists()) {
                file.mkdir();
            }
        }
    }

    /**
     * Posts to EventBus's default bus; subscribers registered there for the event's type receive
     * it.
     */
    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 获取当前日期时间, 精确到分
     *
     * @return
     */
    public static String getCurrentDateTime() {
        // A new formatter per call, using the default locale and time zone, with minute precision.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        return sdf.format(curDate);
    }

    public static boolean isGifMedia(LocalMedia headImgMedia) {
        // Null media or any exception gives false, after logging. Otherwise BitmapFactory decodes
        // the file at the media's real path and the outMimeType it reports decides.
        try {
            if (headImgMedia == null) {
                LogUtils.info(TAG, "interceptGif: headImgMedia == null ");
                return false;
            }
            String path = headImgMedia.getRealPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeFile(path, options);
            return PictureMimeType.isGif(options.outMimeType);
        } catch (Exception e) {
            LogUtils.debug(TAG, "interceptGif: ", e);
        }
        return false;
    }

    /**
     * 描述：获取当前日期和时间.
     *
     * @return the current date time seconds
     */
    public static String getCurrentDateTimeSeconds() {
        // A new formatter is obtained on each call and applyPattern fixes its output to second
        // precision.
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 按给定格式格式化时间戳
     *
     * @param formatString
     * @param timeMills
     * @return
     */
    public static String formatTime(String formatString, long timeMills) {
        // An invalid pattern makes applyPattern throw, which is logged and turned into ""; the
        // long is formatted as epoch milliseconds.
        try {
            SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
            sdf.applyPattern(formatString);
            return sdf.format(timeMills);
        } catch (Exception e) {
            LogUtils.error(TAG, "formatData: ", e);
            return "";
        }
    }

    public static String formatDate(long time) {
        // Formats epoch milliseconds as year-month-day in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    public static String formatTimeDiff(String formatString, String timeString, boolean showSecond) {
        // An unparsable timeString yields 0 from parseFormatTime, which is then handed to
        // TimeUtil.formatSmartTime as epoch 0.
        long sourceTimeMills = parseFormatTime(formatString, timeString);
        return TimeUtil.formatSmartTime(sourceTimeMills, showSecond);
    }

    /**
     * 获取当前应用程序进程名称
     *
     * @param context 应用上下文
     * @return 应用进程名称
     */
    public static String getCurrentProcessName(Context context) {
        // Matches this pid against the running process list and returns null when no entry
        // matches; unlike getCurrentProcessNameSafe, a null service or list throws.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        // Compares the current process name with the package name, which the app's default process
        // carries; a null context returns false.
        if (context == null) {
            return false;
        }
        String currentProcess = getProcessName(context);
        return context.getApplicationContext().getPackageName().equals(currentProcess);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static long parseFormatTime(String formatString, String timeString) {
        // Returns epoch milliseconds in the default time zone, or 0 when parsing fails after
        // logging; a null timeString throws.
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern(formatString);
        long millis = 0;
        try {
            millis = sdf.parse(timeString).getTime();
        } catch (ParseException e) {
            LogUtils.error(TAG, "parseFormatTime: ", e);
        }
        return millis;
    }

    public static boolean isActivityDestroyed(Context context) {
        // Only a direct Activity is checked; wrapped contexts return false here.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /**
     * Unwraps one level of ContextWrapper to find an Activity; application contexts and deeper
     * wrappers return false. A found Activity counts as invalid when it is destroyed or already
     * finishing, which is stricter than isActivityDestroyed.
     */
    public static boolean isContextInvalid(Context context) {
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (!(baseContext instanceof Activity)) {
                return false;
            }
            activity = (Activity) baseContext;
        } else {
            return false;
        }
        return activity.isDestroyed() || activity.isFinishing();
    }

    public static boolean isNetworkConnected() {
        // Uses the global app from AppBase rather than a passed context; true only when an active
        // network exists and reports itself connected.
        ConnectivityManager cm = (ConnectivityManager) AppBase.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        if (info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * A null fragment manager is logged and ignored. Each non-empty tag is looked up and handed to
     * dismissDialogFragment; empty tags are logged and skipped, and tags with no fragment pass
     * null, which that method ignores.
     */
    public static void dismissDialogsByTag(FragmentManager fragmentManager, String... tags) {
        if (fragmentManager == null) {
            LogUtils.error(TAG, "dialogDismiss: fragmentManager == null");
            return;
        }
        if (tags != null) {
            for (String tag : tags) {
                if (TextUtils.isEmpty(tag)) {
                    LogUtils.info(TAG, "dialogDismiss: TextUtils.isEmpty(tag)");
                } else {
                    dismissDialogFragment(fragmentManager.findFragmentByTag(tag));
                }
            }
        }
    }

    /**
     * Dismisses only visible DialogFragments, with dismissAllowingStateLoss so the call does not
     * throw after the host has saved its state.
     */
    public static void dismissDialogFragment(Fragment baseDialogFragment) {
        if (baseDialogFragment != null && baseDialogFragment.isVisible()
                && baseDialogFragment instanceof DialogFragment) {
            ((DialogFragment) baseDialogFragment).dismissAllowingStateLoss();
        }
    }

    @Nullable
    public static String getCurrentProcessNameSafe() {
        // Same lookup as getCurrentProcessName through the AppBase app, with every exception
        // printed and turned into null.
        try {
            ActivityManager am = (ActivityManager) AppBase.getApp().getSystemService(Context.ACTIVITY_SERVICE);
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Logs the object as JSON under the CommonUtils tag.
     */
    public static void logObject(Object object) {
        LogUtils.info("CommonUtils", JSON.toJSONString(object));
    }

    /**
     * Adds url to the comma-separated list in urls.
     */
    public static void appendUrl(String url, StringBuilder urls) {
        // Adds the comma whenever urls already holds text, even for an empty url, so "a" plus ""
        // becomes "a,"; a null url is appended as "null".
        if (urls.length() > 0) {
            urls.append(",");
        }
        urls.append(url);
    }

    // The names callers use for the loaders below.
    public static void loadGifWithCallback(Context context, Object object, ImageView imageView, @NonNull Animatable2Compat.AnimationCallback callback) {
        // Forwards to loadAnimatedImage, whose listener expects an animated WebP drawable.
        loadAnimatedImage(context, object, imageView, callback);
    }

    /**
     * isGif is passed on as the keep flag, so true skips Glide's memory cache.
     */
    public static void loadGif(Context context, Object object, ImageView imageView, Object placeholderImage, boolean isGif) {
        loadImageWithOptions(context, object, imageView, isGif, placeholderImage);
    }

    /**
     * Fetches into the disk cache without a target; ALL stores both the source data and the
     * transformed result.
     */
    public static void preloadImage(Context context, String url) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
    }

    /**
     * Uses the app icon from CommonConfig as placeholder, fallback and error image, with the
     * memory cache in use.
     */
    public static void loadImageSimple(Context context, Object object, ImageView imageView) {
        loadImageKeepCore(context, object, imageView, CommonConfig.getInstance().getIconRes(), false);
    }

    /**
     * Passes the app icon as placeholder to the six-argument loadImage.
     */
    public static void loadImageDefaultFlag(Context context, boolean isGif, Object object, ImageView imageView) {
        loadImage(context, 1.0f, isGif, object, imageView, CommonConfig.getInstance().getIconRes());
    }

    /**
     * A null view returns here before any request is built.
     */
    public static void loadImage(Context context, Object object, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        loadImage(context, object, imageView, CommonConfig.getInstance().getIconRes());
    }

    /**
     * keep true skips the memory cache.
     */
    public static void loadImageKeep(Context context, Object object, ImageView imageView, boolean isGif) {
        loadImageKeepCore(context, object, imageView, CommonConfig.getInstance().getIconRes(), isGif);
    }

    public static void loadImageWithOptions(Context context, Object object, ImageView imageView, boolean isGif, Object placeholderImage) {
        loadImageKeepCore(context, object, imageView, placeholderImage, isGif);
    }

    /**
     * Goes through loadImageWithScale with scale 1.0 and ends in the six-argument loadImage.
     */
    public static void loadImage(Context context, Object object, ImageView imageView, Object placeholderImage) {
        loadImageWithScale(context, 1.0f, object, imageView, placeholderImage);
    }

    public static void loadImageOriginal(Context context, Object path, ImageView imageView) {
        // Forces GIF decoding, so a model that is not a GIF fails to load; no destroyed-activity
        // check is made here.
        Glide.with(context).asGif().load(path).into(imageView);
    }

    public static void loadImageWithScaleDefault(Context context, float scale, Object object, ImageView imageView) {
        loadImageWithScale(context, scale, object, imageView, CommonConfig.getInstance().getIconRes());
    }

    /**
     * Always passes true as keep to the six-argument loadImage.
     */
    public static void loadImageWithScale(Context context, float scale, Object object, ImageView imageView, Object placeholderImage) {
        loadImage(context, scale, true, object, imageView, placeholderImage);
    }

    /**
     * Main static-image loader. A destroyed Activity context returns before Glide.with is called,
     * and a null view is ignored. keep true skips the memory cache. Only a non-zero Integer
     * placeholder is applied, as placeholder while loading, fallback for a null model and an error
     * request that loads the same resource; other placeholder types are ignored. Exceptions while
     * building the request are printed.
     */
    public static void loadImageKeepCore(Context context, Object object, ImageView imageView, Object placeholderImage, boolean keep) {
        if (isActivityDestroyed(context)) {
            return;
        }
        if (imageView != null) {
            try {
                RequestBuilder builder = Glide.with(context).load(object).skipMemoryCache(keep);
                if (placeholderImage instanceof Integer) {
                    int resId = (Integer) placeholderImage;
                    if (resId != 0) {
                        ((RequestBuilder) ((RequestBuilder) builder.placeholder(resId)).fallback(resId))
                                .error((RequestBuilder) Glide.with(context).load(resId).placeholder(resId));
                    }
                }
                builder.into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same request as loadImageKeepCore without calling skipMemoryCache, so the memory
     * cache stays at Glide's default.
     */
    public static void loadImage(Context context, float thumbnail, boolean keep, Object object, ImageView imageView, Object placeholderImage) {
        if (isActivityDestroyed(context)) {
            return;
        }
        if (imageView != null) {
            try {
                RequestBuilder builder = Glide.with(context).load(object);
                if (placeholderImage instanceof Integer) {
                    int resId = (Integer) placeholderImage;
                    if (resId != 0) {
                        ((RequestBuilder) ((RequestBuilder) builder.placeholder(resId)).fallback(resId))
                                .error((RequestBuilder) Glide.with(context).load(resId).placeholder(resId));
                    }
                }
                builder.into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Once the drawable is ready, a GIF or animated WebP is set to play once and gets the
     * callback, so the caller learns when that single run ends; other drawable types are shown
     * without the callback.
     */
    public static void loadGifWithCallback(Context context, Object url, ImageView imageView, boolean keep, @NonNull Animatable2Compat.AnimationCallback callback) {
        RequestBuilder builder = Glide.with(context).load(url).skipMemoryCache(keep);
        builder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its normal error handling on the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    if (drawable instanceof GifDrawable) {
                        GifDrawable gifDrawable = (GifDrawable) drawable;
                        gifDrawable.setLoopCount(1);
                        gifDrawable.registerAnimationCallback(callback);
                    } else if (drawable instanceof WebpDrawable) {
                        WebpDrawable webPDrawable = (WebpDrawable) drawable;
                        webPDrawable.setLoopCount(1);
                        webPDrawable.registerAnimationCallback(callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // false leaves Glide to set the drawable on the view itself; true would mean the
                // listener had done so.
                return false;
            }
        }).into(imageView);
    }

    /**
     * Crops to fill first and then rounds the corners, in that order, with the radius converted
     * from dp by DensityUtils; a destroyed Activity context returns before loading.
     */
    public static void loadRoundedDrawable(Context context, String url, boolean keep, @NonNull Target<Drawable> target, final int radius) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(radius)));
        builder.skipMemoryCache(keep);
        builder.into(target);
    }

    public static void loadDrawable(Context context, String url, boolean keep, @NonNull Target<Drawable> target) {
        if (isActivityDestroyed(context)) {
            return;
        }
        // A failed load falls back to the launcher icon, loaded as its own request with the same
        // icon as its placeholder.
        RequestBuilder<Drawable> builder = Glide.with(context).load(url)
                .error(
                        Glide.with(context).load(com.sysavia.common_lib.R.mipmap.ic_launcher)
                                .placeholder(com.sysavia.common_lib.R.mipmap.ic_launcher));
        // The circle crop belongs to the main request; the error request has its own options and
        // keeps the icon uncropped.
        builder.apply(new RequestOptions().transform(new CircleCrop()));
        builder.skipMemoryCache(keep);
        builder.into(target);
    }

    /**
     * 加载png,jpg等静态图像
     *
     * @param context
     * @param url
     * @param target
     */
    public static void loadDrawableSimple(Context context, String url, @NonNull Target<Drawable> target) {
        // Passes false as the isGif flag, so the memory cache is used.
        loadImage(context, url, false, target);
    }

    /**
     * isGif true skips the memory cache; no placeholder or transformation is applied.
     */
    public static void loadImage(Context context, String url, boolean isGif, @NonNull Target<Drawable> target) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(url);
        builder.skipMemoryCache(isGif);
        builder.into(target);
    }

    /**
     * -1 means no placeholder; any other id serves as placeholder, null-model fallback and error
     * image. The request times out after 3000 ms and cross-fades over 200 ms, with no
     * destroyed-activity check.
     */
    public static void loadImage(@DrawableRes int placeholderId, Context context, Object url, CustomTarget<Drawable> target) {
        BaseRequestOptions<RequestOptions> config = new RequestOptions();
        if (placeholderId != -1) {
            config.placeholder(placeholderId);
            config.fallback(placeholderId);
            config.error(placeholderId);
        }
        Glide.with(context).load(url)
                .timeout(3000)
                .apply(config)
                .transition(DrawableTransitionOptions.withCrossFade(200))//添加动画过渡
                .into(target);
    }

    /**
     * Loads a resource id into a target, skipping the memory cache when keep is true; a destroyed
     * Activity context returns first.
     */
    public static void loadImageRes(Context context, int resId, boolean keep, @NonNull Target<Drawable> target) {
        if (isActivityDestroyed(context)) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(resId);
        builder.skipMemoryCache(keep);
        builder.into(target);
    }

    /**
     * Decodes as Bitmap for the target, with one drawable resource as placeholder, fallback and
     * error image; Glide.with(view) ties the request to the view's host lifecycle.
     */
    public static void loadBitmapInto(final View view, String url, SimpleTarget<Bitmap> target, @DrawableRes int placeholderId) {
        RequestOptions config = new
                RequestOptions()
                .placeholder(placeholderId)
                .fallback(placeholderId)
                .error(placeholderId);
        Glide.with(view).asBitmap().load(url).apply(config).into(target);
    }

    public static void loadBitmap(final View view, String url, SimpleTarget<Bitmap> target) {
        // Uses CommonConfig's error icon rather than the app icon most loaders here use.
        loadBitmapInto(view, url, target, CommonConfig.getInstance().getErrorIconRes());
    }

    public static void loadHomeBackground(final View view, String path) {
        loadViewBackground(CommonConfig.getProvider().getPlaceholderRes(), view, path);
    }

    public static void showPathInView(final View view, String path) {
        loadViewBackground(CommonConfig.getInstance().getIconRes(), view, path);
    }

    /**
     * Shows the loaded drawable as the view's background rather than image content, so any View
     * works. One placeholder id covers loading, null model and error; the request times out after
     * 3000 ms and cross-fades over 200 ms.
     */
    public static void loadViewBackground(@DrawableRes int placeholderId, final View view, Object url) {
        // 以背景方式显示加载结果
        CustomViewTarget<View, Drawable> target = new CustomViewTarget<View, Drawable>(view) {
            @Override
            protected void onResourceCleared(@Nullable Drawable errorDrawable) {
                // Called when Glide clears the request; swapping the background here stops the
                // view from holding on to a drawable Glide may reuse.
                view.setBackground(errorDrawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {
                view.setBackground(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                view.setBackground(resource);
            }
        };
        RequestOptions config = new
                RequestOptions()
                .placeholder(placeholderId)
                .fallback(placeholderId)
                .error(placeholderId);
        Glide.with(view).load(url)
                .timeout(3000)
                .apply(config)
                .transition(DrawableTransitionOptions.withCrossFade(200))//添加动画过渡
                .into(target);
    }

    /**
     * True when a disk cache file exists for the URL; getDiskCacheFile decides which entries
     * match.
     */
    public static boolean isImageCached(Context context, String url) {
        return getDiskCacheFile(context, url) != null;
    }

    @Nullable
    private static File getDiskCacheFile(Context context, String url) {
        // Rebuilds the key Glide uses for the original data of this URL with an empty signature
        // and hashes it with SafeKeyGenerator, so only source-data entries for the bare URL are
        // found, not transformed results or requests with another signature.
        GlideUrl glideUrl = new GlideUrl(url);
        DataCacheKey dataCacheKey = new DataCacheKey(glideUrl, EmptySignature.obtain());
        String key = new SafeKeyGenerator().getSafeKey(dataCacheKey);
        DiskLruCache diskLruCache = null;
        try {
            // Opens the cache directory under the app cache dir and closes it in finally, even
            // when an entry is found; IO errors are printed and give null.
            diskLruCache = DiskLruCache.open(new File(context.getCacheDir(), "image_manager_disk_cache"), 1, 1, 10000000);
            DiskLruCache.Value entry = diskLruCache.get(key);
            if (entry != null) {
                return entry.getFile(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != diskLruCache && !diskLruCache.isClosed()) {
                try {
                    diskLruCache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public static void loadAnimatedImage(Context context, Object object, ImageView imageView, @NonNull Animatable2Compat.AnimationCallback callback) {
        // Passes false as isGif, so the memory cache is used.
        loadWebpAnimated(context, object, false, imageView, callback);
    }

    public static void loadWebpAnimated(Context context, Object object, boolean isGif, ImageView imageView, @NonNull Animatable2Compat.AnimationCallback callback) {
        // One CenterInside instance scales static bitmaps directly and, wrapped in
        // WebpDrawableTransformation, each frame of an animated WebP, so both display the same
        // way. optionalTransform leaves resource types without a registered transformation
        // untransformed instead of failing the load.
        CenterInside animationDecoder = new CenterInside();
        RequestBuilder builder = Glide.with(context)
                .load(object)
                .skipMemoryCache(isGif)
                .optionalTransform(animationDecoder)
                .optionalTransform(WebpDrawable.class,
                        new WebpDrawableTransformation(animationDecoder));

        builder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    // The cast assumes an animated WebP; any other drawable throws
                    // ClassCastException, which is caught and printed, so the image still shows
                    // but the callback is never registered.
                    WebpDrawable webPDrawable = (WebpDrawable) drawable;
                    webPDrawable.setLoopCount(1);
                    webPDrawable.registerAnimationCallback(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }).into(imageView);
    }

    public static String getWifiIpAddress() {
        WifiManager wifiManager = (WifiManager) getInstance().appContext.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return intToIpString(ipAddress);
    }

    private static String intToIpString(int ipAddr) {
        // The lowest byte becomes the first octet, so bytes are read from low to high: 0x04030201
        // prints as 1.2.3.4.
        return ((ipAddr) & 0xFF)
                + "." + ((ipAddr >> 8) & 0xFF) + "."
                + ((ipAddr >> 16) & 0xFF) + "."
                + (ipAddr >> 24 & 0xFF);
    }

    public static String getLocalIpAddress() {
        // Interface and address order is whatever NetworkInterface reports, so with several active
        // interfaces the one returned is not fixed; null when none qualifies or enumeration
        // throws.
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                Enumeration<InetAddress> ias = nis.nextElement().getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    // 取第一个非回环的IPv4地址
                    if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
                        return ia.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "getLocalIpAddress: ", e);
        }
        return null;
    }

    /**
     * Runs cat on /proc/cpuinfo as a child process and joins all lines without separators,
     * lower-cased; an IOException is logged and "" returned. The child process is destroyed in
     * finally either way.
     */
    public static String readCpuInfo() {
        String result = "";
        String[] CPU_Info_Cmds = {"/system/bin/cat", "/proc/cpuinfo"};
        Process proc = null;
        try {
            proc = new ProcessBuilder(CPU_Info_Cmds).start();
            StringBuffer sb = new StringBuffer();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream(), "utf-8"))) {
                String str;
                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }
            }
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
            LogUtils.error(TAG, "readCpuInfo: ", ex);
        } finally {
            if (proc != null) {
                proc.destroy();
            }
        }
        return result;
    }

    /**
     * Keeps the first and last four chars, writes '*' for at most four middle positions and drops
     * further middle chars, so long values shrink: 16 chars become 4 + **** + 4 = 12, and
     * "abcdefghij" becomes "abcd**ghij". Values of 8 chars or fewer come back unchanged.
     */
    public static String maskMiddleDigits(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        int length = content.length();
        StringBuffer sb = new StringBuffer();
        int x = 4;
        for (int i = 0; i < length; i++) {
            if (i < 4 || i >= length - 4) {
                sb.append(content.charAt(i));
            } else {
                if (x > 0) {
                    sb.append("*");
                } else {
                    sb.append("");
                }
                x--;
            }
        }
        return sb.toString();
    }

    /**
     * 计算两个日期之间相差的小时数
     *
     * @param sDate1
     * @param sDate2
     * @return
     */
    public static String hoursBetween(String sDate1, String sDate2) {
        // Parses both with minute precision and divides the millisecond gap, second minus first,
        // by 3600000 as a float: dates 90 minutes apart give "1.5", and an earlier second date
        // gives a negative value. Either parse failing returns "".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result = "";
        try {
            Date d1 = format.parse(sDate1);
            Date d2 = format.parse(sDate2);
            //毫秒ms
            long diff = d2.getTime() - d1.getTime();
            result = Float.toString(Float.parseFloat(Long.toString(diff)) / 3600000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断文件是否为svga文件
     *
     * @param localPath
     * @return
     */
    public static boolean isSvgaFile(String localPath) {
        // Compares the text after the last dot case-sensitively: "x.svga" is true, while "x.SVGA"
        // and "x." are false.
        if (localPath != null && localPath.length() > 0) {
            int index = localPath.lastIndexOf('.');
            if (index > -1 && index < localPath.length() - 1) {
                return "svga".equals(localPath.substring(index + 1));
            }
        }
        return false;
    }

    public static String md5Hex(String object) throws NoSuchAlgorithmException {
        // Empty or null input gives "" without hashing; other strings are hashed as UTF-8 bytes.
        if (TextUtils.isEmpty(object)) {
            return "";
        }
        return md5Bytes(object.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 描述：获取文件的MD5字符串.
     *
     * @param file 文件路径
     * @return 文件的MD5字符串
     */
    public static String getFileMd5(final String file) {
        try {
            // Reads the whole file into memory in 500-byte chunks before hashing, so memory use
            // grows with file size; a missing file or read error returns null.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] bytes = new byte[500];
                int len;
                while ((len = fis.read(bytes)) != -1) {
                    bos.write(bytes, 0, len);
                }
            }
            bos.close();
            return md5Bytes(bos.toByteArray());
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 计算字节数组的MD5
     *
     * @param object
     * @return
     */
    public static String md5Bytes(byte[] object) throws NoSuchAlgorithmException {
        // Each digest byte becomes two lowercase hex digits, 32 chars for MD5: a negative byte is
        // masked to 0 to 255 (-1 becomes ff) and values below 16 get a leading 0 (10 becomes 0a).
        StringBuffer hexValue = new StringBuffer("");
        // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
        MessageDigest md = MessageDigest.getInstance("MD5");
        // 计算后获得字节数组
        md.update(object);
        byte[] bytes = md.digest();
        // 把数组每一字节换成16进制连成md5字符串
        for (int i = 0; i < bytes.length; i++) {
            int val = bytes[i];
            if (val < 0) {
                val = bytes[i] & 0xff;
            }
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * 描述：将target对象的字段值复制到source对象中.
     *
     * @param <T>    the generic type
     * @param source 要赋值字段的对象
     * @param target 原始字段对象
     * @return 要赋值字段的对象
     */
    public static <T> T copyFields(T source, T target) {
        // Uses only fields declared by source's runtime class, not inherited ones, and opens
        // private ones with setAccessible. Values flow from target into source, which is returned;
        // a field that cannot be set is printed and skipped.
        Field[] fields = source.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            f.setAccessible(true);
            try {
                f.set(source, f.get(target));
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }
        return source;
    }

    public static String replaceLineBreaks(String str, String key) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            // Each \n, \r or \t char is replaced on its own, so "a\r\nb" with key " " becomes "a
            // b" with two spaces; a null or empty key removes them. key acts as a regex
            // replacement, so a $ or backslash in it is interpreted, and any resulting error is
            // logged and the input returned.
            return str.replaceAll("[\n\r\t]", TextUtils.isEmpty(key) ? "" : key);
        } catch (Exception e) {
            LogUtils.info(TAG, "replaceLineSign: " + e);
        }
        return str;
    }

    /**
     * Null or empty gives "".
     */
    public static String removeLineBreaks(String str) {
        return replaceLineBreaks(str, "");
    }

    /**
     * 防连点快速保护
     *
     * @param tag
     * @param after
     * @param timeUnit
     * @return 满足连点拦截间隔返回true
     */
    public static synchronized boolean throttleIntercept(String tag, long after, TimeUnit timeUnit) {
        // Empty tags are never throttled and leave the map untouched.
        if (TextUtils.isEmpty(tag)) {
            LogUtils.verbose(TAG, "throttleIntercept: tag is empty");
            return false;
        }
        // The first call ever creates the map and falls through to record the tag. A blocked call
        // returns before put, so the window runs from the last allowed call: with 2 seconds, calls
        // at 0, 1500 and 2100 ms give false, true, false.
        if (times == null) {
            times = new HashMap<>();
        } else if (times.containsKey(tag)) {
            Long prev = times.get(tag);
            if (prev != null) {
                long now = System.currentTimeMillis();
                long before = now - prev;
                if (before < TimeUnit.MILLISECONDS.convert(after, timeUnit)) {
                    return true;
                }
            }
        }
        times.put(tag, System.currentTimeMillis());
        return false;
    }

    /**
     * 防猛击剩余时间
     *
     * @param tag
     * @param after
     * @param timeUnit
     * @return
     */
    public static synchronized long remainingThrottleTime(String tag, long after, TimeUnit timeUnit) {
        // Converts the window to ms, subtracts the time since the tag's last allowed call and
        // expresses the rest in the given unit, truncating: a 3 SECONDS window with 1200 ms
        // elapsed leaves 1800 ms, returned as 1. Unknown tags, empty tags and finished windows
        // give 0.
        long result = 0;
        if (TextUtils.isEmpty(tag)) {
            LogUtils.verbose(TAG, "throttleIntercept: tag is empty");
            return result;
        }
        if (times != null && times.containsKey(tag)) {
            Long prev = times.get(tag);
            if (prev != null) {
                long now = System.currentTimeMillis();
                long before = now - prev;
                result = TimeUnit.MILLISECONDS.convert(after, timeUnit) - before;
                if (result >= 0) {
                    switch (timeUnit) {
                        case NANOSECONDS:
                            result = TimeUnit.MILLISECONDS.toNanos(result);
                            break;
                        case MICROSECONDS:
                            result = TimeUnit.MILLISECONDS.toMicros(result);
                            break;
                        case MILLISECONDS:
                            result = TimeUnit.MILLISECONDS.toMillis(result);
                            break;
                        case SECONDS:
                            result = TimeUnit.MILLISECONDS.toSeconds(result);
                            break;
                        case MINUTES:
                            result = TimeUnit.MILLISECONDS.toMinutes(result);
                            break;
                        case HOURS:
                            result = TimeUnit.MILLISECONDS.toHours(result);
                            break;
                        case DAYS:
                            result = TimeUnit.MILLISECONDS.toDays(result);
                            break;
                        default:
                            break;
                    }
                } else {
                    // 返回0剩余时间
                    result = 0;
                }
            }
        }
        return result;
    }

    public static Pair<String, String> getMonthRange(boolean isTime) {
        // The start is midnight on the first day of the current month and the end is now; both use
        // one pattern, with seconds when isTime is true.
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        if (isTime) {
            sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        } else {
            sdf.applyPattern("yyyy-MM-dd");
        }
        Date endDate = Calendar.getInstance().getTime();
        return Pair.create(sdf.format(calendar.getTime()), sdf.format(endDate));
    }

    /**
     * 获取周的日期范围
     *
     * @param isTime 是否带时间格式
     */
    public static Pair<String, String> getWeekRange(boolean isTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Sunday is moved to 8 so the range starts
        // on Monday: Wednesday (4) moves back 2 days, Sunday (8) back 6 and Monday (2) stays.
        int dayNum = calendar.get(Calendar.DAY_OF_WEEK);

        if (dayNum == 1) {
            dayNum += 7;
        }

        calendar.add(Calendar.DATE, 2 - dayNum);
        calendar.add(Calendar.DAY_OF_WEEK, 0);

        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        if (isTime) {
            sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        } else {
            sdf.applyPattern("yyyy-MM-dd");
        }
        Date endDate = Calendar.getInstance().getTime();
        return Pair.create(sdf.format(calendar.getTime()), sdf.format(endDate));
    }

    /**
     * 获取当天范围
     */
    public static Pair<String, String> getTodayRange() {
        // Midnight today to now, always with seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                0,
                0,
                0);

        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        Date endDate = Calendar.getInstance().getTime();

        return Pair.create(sdf.format(calendar.getTime()), sdf.format(endDate));
    }

    /**
     * bean实例化
     */
    public static <V> V newInstanceOf(Context context, Class<V> clazz) {
        // Needs a public constructor taking a single Context; a missing constructor or any other
        // failure prints the exception and returns null.
        try {
            return (V) Class.forName(clazz.getName()).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The early return keys on the provider's isLoggedIn result: views are hidden only while it
     * reports true.
     */
    public static void setViewsGone(View... views) {
        // Does nothing unless the provider says views should be hidden. Unlike setViewsVisible, a
        // null view throws.
        if (!CommonConfig.getProvider().isLoggedIn()) return;
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Null views are skipped; false means GONE, never INVISIBLE.
     */
    public static void setViewsVisible(boolean show, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * No null check, so a null view throws.
     */
    public static void setEnabledViews(boolean enabled, View... views) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Takes a raw visibility constant, so INVISIBLE is possible here, unlike setViewsVisible.
     */
    public static void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Only an AppCompatActivity is returned directly. Any other ContextWrapper, a plain Activity
     * included, is unwrapped once and returned only if its base context is an Activity; everything
     * else, null included, gives null.
     */
    @Nullable
    public static Activity getActivity(Context context) {
        // 判断是否继承AppCompatActivity
        if (context instanceof AppCompatActivity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    public static String getDeviceInfoJson(Context context) {
        // Builds a flat map of Build fields and screen size and serializes it with fastjson; the
        // width call needs a non-null context.
        Map<String, Object> map = new HashMap<>(10);
        map.put("MANUFACTURER", Build.MANUFACTURER);
        map.put("WIDTH", getScreenWidth(context));
        map.put("HEIGHT:", getScreenHeight(context));
        map.put("BRAND", Build.BRAND);
        map.put("PRODUCT", Build.PRODUCT);
        map.put("MODEL", Build.MODEL);
        map.put("HARDWARE", Build.HARDWARE);
        map.put("CODENAME", Build.VERSION.CODENAME);
        map.put("RELEASE", Build.VERSION.RELEASE);
        map.put("SDK_INT", Build.VERSION.SDK_INT);
        map.put("CPU_ABI", Build.CPU_ABI);
        map.put("DEVICE", Build.DEVICE);
        return JSON.toJSONString(map);
    }

    /**
     * Unlike getScreenHeight, a null context throws here.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        // A null context gives 0 with a warning.
        if (context == null) {
            LogUtils.warn(TAG, "getScreenHeight: context == null");
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightDefault() {
        return getScreenHeight(AppBase.getApp());
    }

    public static int getScreenWidthDefault() {
        return AppBase.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取包是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Scans the installed package list for an exact name match; any exception reads as not
        // installed.
        try {
            List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
            if (packageInfoList != null) {
                for (int i = 0; i < packageInfoList.size(); i++) {
                    if (packageInfoList.get(i).packageName.equals(packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void showTagDialog(@Nullable final Activity activity,
                                     @Nullable final ViewGroup viewGroup, final String content, int timeDelay, View.OnClickListener confirmableDialog) {

    }

    /**
     * These dialog helpers all end in showTagDialog: the activity variants pass a null view group,
     * the group variants a null activity, and the test variants the content "TEST".
     */
    public static void showDialog(@Nullable final Activity activity, final String content, int timeDelay, View.OnClickListener confirmableDialog) {
        showTagDialog(activity, null, content, timeDelay, confirmableDialog);
    }

    public static void showGroupDialog(@Nullable final ViewGroup viewGroup, View.OnClickListener confirmableDialog) {
        showTestGroupDialog(viewGroup, 0, confirmableDialog);
    }

    public static void showTestGroupDialog(@Nullable final ViewGroup viewGroup, int timeDelay, View.OnClickListener confirmableDialog) {
        showTagGroupDialog(viewGroup, "TEST", timeDelay, confirmableDialog);
    }

    public static void showTestDialog(@Nullable final Activity activity, int timeDelay, View.OnClickListener confirmableDialog) {
        showTagDialog(activity, null, "TEST", timeDelay, confirmableDialog);
    }

    public static void showTagGroupDialog(@Nullable final ViewGroup viewGroup, final String content, int timeDelay, View.OnClickListener confirmableDialog) {
        showTagDialog(null, viewGroup, content, timeDelay, confirmableDialog);
    }

    /**
     * Does nothing when either argument is null. An empty list only installs the image loader,
     * without images, animation or indicator settings.
     */
    public static void setupBanner(Banner bannerDefault, List<String> banners) {
        if (banners != null && bannerDefault != null) {
            //有数据
            if (banners.size() > 0) {
                bannerDefault.setImageLoader(new BannerImageLoader());//设置图片加载器
                bannerDefault.setImages(banners);//设置图片集合
                bannerDefault.setBannerAnimation(Transformer.DepthPage);//设置banner动画效果
                bannerDefault.setIndicatorGravity(6);//设置指示器位置
            } else {
                bannerDefault.setImageLoader(new BannerImageLoader());//设置图片加载器
            }
        }
    }

    public static boolean isMeizuDevice() {
        // Case-insensitive match on Build.BRAND; openAppSettings uses it to pick its launch path.
        return Build.BRAND.equalsIgnoreCase("meizu");
    }

    /**
     * Generic form of the placeholder-id loader for a caller's view target: -1 skips placeholders,
     * the request times out after 3000 ms and cross-fades over 200 ms.
     */
    public static <T extends View> void loadViewTarget(@DrawableRes int placeholderId, T view, Object url,
                                                       CustomViewTarget<T, Drawable> target) {
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        if (placeholderId != -1) {
            requestOptions.placeholder(placeholderId);
            requestOptions.fallback(placeholderId);
            requestOptions.error(placeholderId);
        }
        Glide.with(view).load(url)
                .timeout(3000)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade(200))//添加动画过渡
                .into(target);
    }

    public static <T extends View> void loadViewCustom(T view, Object url, CustomViewTarget<T, Drawable> target) {
        // Uses the app icon as the placeholder id.
        loadViewTarget(CommonConfig.getInstance().getIconRes(), view, url, target);
    }

    public static void showSoftInput(EditText editText, Context context) {
        // Posted with a 300 ms delay on the EditText's message queue; it does not request focus
        // itself.
        editText.postDelayed(() -> ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, 0), 300L);
    }

    /**
     * Hides any keyboard attached to the view's window; a null view or a missing service is
     * ignored.
     */
    public static void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Goes through the application context from init and the theme-less Resources.getColor(int).
     */
    @ColorInt
    public static int getColorRes(@ColorRes int colorRes) {
        return getInstance().getAppContext().getResources().getColor(colorRes);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    public static int getStatusBarHeightDefault() {
        return ScreenUtils.getStatusBarHeight(AppBase.getApp());
    }

    /**
     * When the status bar height reads 0, the statusbar_view_height dimension is returned alone,
     * without top_bar_height; otherwise the two are summed.
     */
    public static int getTopBarTotalHeight(Context context) {
        int top_bar_height = context.getResources().getDimensionPixelSize(com.sysavia.common_lib.R.dimen.top_bar_height);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        if (statusBarHeight == 0) {
            return context.getResources().getDimensionPixelSize(com.sysavia.common_lib.R.dimen.statusbar_view_height);
        }
        return statusBarHeight + top_bar_height;
    }

    /**
     * Makes the header tall enough for bar plus status bar and pads its top by the status height
     * so content starts below the status bar: bar 48 px and status 24 px give height 72 with top
     * padding 24. A 0 status height is replaced by statusbar_view_height.
     */
    public static void applyStatusBarPadding(Context context, ViewGroup headerLayout) {
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        int top_bar_height = context.getResources().getDimensionPixelSize(com.sysavia.common_lib.R.dimen.top_bar_height);
        int statusHeight = ScreenUtils.getStatusBarHeight(context);
        if (statusHeight == 0) {
            statusHeight = context.getResources().getDimensionPixelSize(com.sysavia.common_lib.R.dimen.statusbar_view_height);
        }
        layoutParams.height = top_bar_height + statusHeight;
        headerLayout.setPadding(0, statusHeight, 0, 0);
        headerLayout.setLayoutParams(layoutParams);
    }

    /**
     * Only the top margin changes, and only for MarginLayoutParams; the params object is modified
     * in place.
     */
    public static void fitStatusBarMargin(Context context, ViewGroup headerLayout) {
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        int top_bar_height = context.getResources().getDimensionPixelSize(com.sysavia.common_lib.R.dimen.top_bar_height);
        int statusHeight = ScreenUtils.getStatusBarHeight(context);
        if (statusHeight == 0) {
            statusHeight = context.getResources().getDimensionPixelSize(com.sysavia.common_lib.R.dimen.statusbar_view_height);
        }
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = statusHeight;
        }
    }

    public static String formatSeconds(int totalSeconds) {
        // Above 60 seconds the value splits into minutes and seconds, so 125 gives 2分5秒; 60 or
        // less stays in the zero-minute form, and negative values clamp to 0.
        if (totalSeconds > 60) {
            return String.format("%s分%s秒",
                    totalSeconds / 60,
                    totalSeconds % 60);
        } else {
            return String.format("0分%s秒", Math.max(totalSeconds, 0));
        }
    }

    /**
     * The stretch region in each direction is the single pixel from half the size to half plus
     * one: a 100x40 bitmap gets x 50 to 51 and y 20 to 21.
     */
    public static byte[] createNinePatchChunk(Bitmap bitmap) {
        int[] xDiv = new int[2];
        int[] yDiv = new int[2];

        // 设置 X 方向拉伸区域
        xDiv[0] = bitmap.getWidth() / 2;
        xDiv[1] = bitmap.getWidth() / 2 + 1;

        // 设置 Y 方向拉伸区域
        yDiv[0] = bitmap.getHeight() / 2;
        yDiv[1] = bitmap.getHeight() / 2 + 1;

        // 84 bytes fit the writes below exactly: 4 header bytes, 7 zero ints, 4 divider ints and 9
        // region ints, 4 + 28 + 16 + 36; writing more would overflow the buffer.
        ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());

        // 写入头部字段
        buffer.put((byte) 0x01);
        buffer.put((byte) 0x02); // X 方向分割点数量
        buffer.put((byte) 0x02); // Y 方向分割点数量
        buffer.put((byte) 0x09); // 颜色区域数量

        // 其余字段填0
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);

        // 写入拉伸区域字段
        buffer.putInt(xDiv[0]);
        buffer.putInt(xDiv[1]);
        buffer.putInt(yDiv[0]);
        buffer.putInt(yDiv[1]);

        // 写入九宫格区域字段
        for (int i = 0; i < 9; i++) {
            buffer.putInt(1);
        }

        return buffer.array();
    }

    /**
     * Clears the first-start flag and stores the current time, which isFirstStartOrExpired
     * measures from.
     */
    public void markFirstStartDone() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(firstStartKey, false);
        editor.putLong(firstStartTimeKey, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Must run before any instance preference method and before the static helpers that use
     * appContext or displayMetrics. Metrics come from AppBase's application rather than the
     * argument.
     */
    public void init(Application application) {
        appContext = application;
        displayMetrics = AppBase.getApp().getResources().getDisplayMetrics();
        getPreferences();
    }

    /**
     * Writes false under skipKey; isSkip reads true until then.
     */
    public void clearSkip() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(skipKey, false);
        editor.apply();
    }

    /**
     * Both stealth flags go into one editor so a single apply writes them together.
     */
    public void setRankStealth(boolean roomStealth, boolean rankStealth) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(isRoomStealth, roomStealth);
        editor.putBoolean(isRankStealth, rankStealth);
        editor.apply();
    }

    public void setPayAgreeTreaty(boolean agree) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(payAgreeTreatyKey, agree);
        editor.apply();
    }

    public void recordEmptyPair() {
        recordPair("", "");
    }

    public void setPermissionPayGranted() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(permissionPayKey, true);
        editor.apply();
    }

    /**
     * 0 when never set.
     */
    public long getSingleMaxChatId() {
        return getPreferences().getLong(singleMaxChatIdKey, 0L);
    }

    public void clearShanyanTreaty() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(agreeShanyanTreatyKey, false);
        editor.apply();
    }

    public void clearAgreeTreaty() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(agreeTreatyKey, false);
        editor.apply();
    }

    public void setStay(int stay, int stayTime) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(stayKey, stay);
        editor.putInt(stayTimeKey, stayTime);
        editor.apply();
    }

    public boolean isAgreeExchangeDiamond() {
        return getPreferences().getBoolean(agreeExchangeDiamondKey, false);
    }

    public boolean isCny() {
        return getPreferences().getBoolean(isCnyKey, false);
    }

    public boolean isAgreeShanyanTreaty() {
        return getPreferences().getBoolean(agreeShanyanTreatyKey, false);
    }

    /**
     * Generic boolean read with default false, meant for the public key constants.
     */
    public boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public boolean isAgreeTreaty() {
        return getPreferences().getBoolean(agreeTreatyKey, false);
    }

    public long getLastRequestUnreadTime() {
        return getPreferences().getLong(lastRequestUnreadTimeKey, 0L);
    }

    public void setShareNeedPermissions() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(shareNeedPermissionsKey, true);
        editor.apply();
    }

    public String getLatitude() {
        return getPreferences().getString(latiKey, "");
    }

    /**
     * Stores TimeUtil.nowDateTime() text, which getSystemNewsTime returns unchanged;
     * setSystemNewsTime writes the same key with a caller's value.
     */
    public void updateSystemNewsTime() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(systemNewsTimeKey, TimeUtil.nowDateTime());
        editor.apply();
    }

    public void setSystemNewsTime(String time) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(systemNewsTimeKey, time);
        editor.apply();
    }

    public String getLongitude() {
        return getPreferences().getString(longKey, "");
    }

    public boolean isBannedMic() {
        return getPreferences().getBoolean(bannedMicKey, false);
    }

    public void updateSystemNoticeTime() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(systemNoticeTimeKey, TimeUtil.nowDateTime());
        editor.apply();
    }

    public boolean isBannedSpeak() {
        return getPreferences().getBoolean(bannedSpeakKey, false);
    }

    /**
     * 记录新上架礼物, 状态0表示未读
     */
    public void addNewUpGift(String giftId) {
        // Entries are "id,state" strings, 0 unread and 1 read. The stored set is copied before any
        // change, since Android does not allow editing the instance getStringSet returns. An id
        // present in either state is left alone; a new one is added as "id,0" and written
        // synchronously with commit.
        Set<String> savedSet = getNewUpGiftSet();
        Set<String> set = savedSet == null ? new HashSet<>() : new HashSet<>(savedSet);
        boolean exists = false;
        for (String item : set) {
            // Compares only the id part, so a gift already marked read is not added back as
            // unread.
            if (item.split(",")[0].equals(giftId)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            set.add(String.format("%s,0", giftId));
            getPreferences().edit().putStringSet(newUpGiftSetKey, set).commit();
        }
    }

    /**
     * Writes systemNoticeTimeKey, the same key updateSystemNoticeTime fills with the current time.
     */
    public void setLastNoticeTime(String time) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(systemNoticeTimeKey, time);
        editor.apply();
    }

    public Set<String> getNewUpGiftSet() {
        return getPreferences().getStringSet(newUpGiftSetKey, null);
    }

    public boolean isBatteryPermissionGranted() {
        return getPreferences().getBoolean(permissionBatteryKey, false);
    }

    public boolean isShareNeedPermissions() {
        return getPreferences().getBoolean(shareNeedPermissionsKey, false);
    }

    public void checkTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
        }
    }

    /**
     * Dark mode reads true until setDarkMode stores a value.
     */
    public boolean isDarkMode() {
        return getPreferences().getBoolean(darkModeKey, true);
    }

    /**
     * item must be a whole stored entry such as "7,0"; an id alone matches nothing. Works on a
     * copy and commits synchronously.
     */
    public void removeNewUpGift(String item) {
        Set<String> set = getNewUpGiftSet();
        if (set == null) {
            return;
        }
        Set<String> newSet = new HashSet<>(set);
        newSet.remove(item);
        getPreferences().edit().putStringSet(newUpGiftSetKey, newSet).commit();
    }

    public void setYoungPwd(String pwd) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(youngPwdKey, pwd);
        editor.apply();
    }

    public void setYoungTime(String time) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(youngTimeKey, time);
        editor.apply();
    }

    public void setRedAdmin(boolean redAdmin) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(redAdminKey, redAdmin);
        editor.apply();
    }

    /**
     * True until markFirstStartDone runs.
     */
    public boolean isFirstStart() {
        return getPreferences().getBoolean(firstStartKey, true);
    }

    /**
     * Writes agreeExchangeDiamondKey, the flag isAgreeExchangeDiamond reads, not agreeTreatyKey.
     */
    public void setTreatyAgreed(boolean agree) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(agreeExchangeDiamondKey, agree);
        editor.apply();
    }

    /**
     * Same result as getIntValue: 0 for missing keys.
     */
    public int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    /**
     * 首次启动, 或首次启动已超过3天
     */
    public boolean isFirstStartOrExpired() {
        // True on first start, or when the stored first-start time is more than 259200000 ms (72
        // hours) old; a missing time reads as 0 and so counts as expired.
        SharedPreferences preferences = getPreferences();
        boolean firstStart = preferences.getBoolean(firstStartKey, true);
        if (!firstStart) {
            long firstStartTime = preferences.getLong(firstStartTimeKey, 0L);
            if (System.currentTimeMillis() - firstStartTime > 259200000L) {
                return true;
            }
        }
        return firstStart;
    }

    public void agreeShanyanTreaty() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(agreeShanyanTreatyKey, true);
        editor.apply();
    }

    public int getIntValue(String key) {
        return getPreferences().getInt(key, 0);
    }

    public boolean isGuide() {
        return getPreferences().getBoolean(guideKey, true);
    }

    public void saveAgreeTreaty() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(agreeTreatyKey, true);
        editor.apply();
    }

    public boolean isRoomWith() {
        return getPreferences().getBoolean(roomWithKey, true);
    }

    public boolean isNearPeople() {
        return getPreferences().getBoolean(nearPeopleKey, true);
    }

    /**
     * Writes bannedMicKey, the flag isBannedMic reads.
     */
    public void setFragment(boolean banned) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(bannedMicKey, banned);
        editor.apply();
    }

    public boolean isHuaweiCancelAgreement() {
        return getPreferences().getBoolean(huaweiCancelAgreementKey, false);
    }

    /**
     * Writes bannedSpeakKey, the flag isBannedSpeak reads.
     */
    public void setBanned(boolean banned) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(bannedSpeakKey, banned);
        editor.apply();
    }

    /**
     * Sets permissionBatteryKey, which isBatteryPermissionGranted reads back.
     */
    public void setBatteryPromptShown() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(permissionBatteryKey, true);
        editor.apply();
    }

    /**
     * Defaults to true, so isLocationOpen reports false until setCloseLocation(false) runs.
     */
    public boolean isCloseLocation() {
        return getPreferences().getBoolean(closeLocationKey, true);
    }

    /**
     * Uses commit, so the write finishes before returning, unlike most setters here, which use
     * apply.
     */
    public void setChatBackground(String background) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(chatBackgroundKey, background);
        editor.commit();
    }

    @Nullable
    public Canvas captureScreenCanvas(Context context) {
        // Returns a canvas over a blank full-screen ARGB_8888 bitmap that an ImageView added on
        // top of the decor view displays; drawing on the canvas changes that bitmap, and the
        // overlay stays in the decor until removed. Non-Activity contexts give null.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // 创建一个空的图片
            Bitmap bitmap = Bitmap
                    .createBitmap(
                            activity.getResources().getDisplayMetrics().widthPixels,
                            activity.getResources().getDisplayMetrics().heightPixels,
                            Bitmap.Config.ARGB_8888);
            // 创建画布
            Canvas canvas = new Canvas(bitmap);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            // 创建空的图片
            ImageView imageView = new ImageView(activity);
            // 为空的图片设置图片
            imageView.setImageBitmap(bitmap);
            // 为空的图片设置布局参数
            imageView.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 将空的view添加在decor上
            decor.addView(imageView);
            return canvas;
        }
        return null;
    }

    public boolean isLocationOpen() {
        return !isCloseLocation();
    }

    public void setCity(String city) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(cityKey, city);
        editor.apply();
    }

    /**
     * Resets the three values setRoomInfo writes to "" and -1.
     */
    public void release() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(homeIdKey, "");
        editor.putString(roomTypeIdKey, "");
        editor.putInt(isFlyKey, -1);
        editor.apply();
    }

    public SharedPreferences getPreferences() {
        // Opens the same private file on each call; Android keeps one SharedPreferences object per
        // name, so this is not a reload. appContext must be set by init or this throws.
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLoginPermissionsGranted() {
        return getPreferences().getBoolean(loginPermissionsKey, false);
    }

    /**
     * Writes the three room values in one apply; release resets them.
     */
    public void setRoomInfo(String homeId, String roomTypeId, int isFly) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(homeIdKey, homeId);
        editor.putString(roomTypeIdKey, roomTypeId);
        editor.putInt(isFlyKey, isFly);
        editor.apply();
    }

    /**
     * Removes the whole gift set, after which every gift reads as unread and hasUnreadNewUpGift
     * returns false.
     */
    public void clearNewUpGifts() {
        getPreferences().edit().remove(newUpGiftSetKey).commit();
    }

    public String getMineNobleFloat() {
        return getPreferences().getString(mineNobleFloatKey, "");
    }

    public boolean isMainLocationPermissions() {
        return getPreferences().getBoolean(mainLocationPermissionsKey, false);
    }

    public void setDarkMode(boolean darkMode) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(darkModeKey, darkMode);
        editor.apply();
    }

    /**
     * 将新上架礼物标记为已读(状态1)
     */
    public void markNewUpGiftRead(String giftId) {
        // Replaces "id,0" with "id,1" on a copy; the read entry is added even if the id was never
        // recorded. Uses apply, unlike the commit in addNewUpGift, and a missing set leaves
        // everything unchanged.
        Set<String> set = getNewUpGiftSet();
        if (set == null) {
            return;
        }
        Set<String> newSet = new HashSet<>(set);
        newSet.remove(String.format("%s,0", giftId));
        newSet.add(String.format("%s,1", giftId));
        getPreferences().edit().putStringSet(newUpGiftSetKey, newSet).apply();
    }

    public String getMineNobleRed() {
        return getPreferences().getString(mineNobleRedKey, "");
    }

    public void setDynamicFocusRandom(String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(dynamicFocusRandomKey, value);
        editor.apply();
    }

    public void setMsgListInteractNotice(boolean notice) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(msgListInteractNoticeKey, notice);
        editor.apply();
    }

    public String getYoungPwd() {
        return getPreferences().getString(youngPwdKey, "");
    }

    /**
     * Generic string write; setRoomAccessKey and setPlazaToken go through it.
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getYoungTime() {
        return getPreferences().getString(youngTimeKey, "");
    }

    public void setHuaweiCancelAgreement() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(huaweiCancelAgreementKey, true);
        editor.apply();
    }

    public String getChatBackground() {
        return getPreferences().getString(chatBackgroundKey, "");
    }

    public boolean isMsgListInteractNotice() {
        return getPreferences().getBoolean(msgListInteractNoticeKey, false);
    }

    public void setCloseLocation(boolean close) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(closeLocationKey, close);
        editor.apply();
    }

    public String getChatPopup() {
        return getPreferences().getString(chatPopupKey, "");
    }

    /**
     * Stores the flag and the game id in one apply; getGameId reads the id back with "" as
     * default.
     */
    public void setCny(boolean isCny, String gameId) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(isCnyKey, isCny);
        editor.putString(gameIdKey, gameId);
        editor.apply();
    }

    public String getGameId() {
        return getPreferences().getString(gameIdKey, "");
    }

    public void setCreateRoom(boolean createRoom) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(createRoomKey, createRoom);
        editor.apply();
    }

    public void setOnline(boolean online) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(onlineKey, online);
        editor.apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(loggedInKey, loggedIn);
        editor.apply();
    }

    public void setRoomAccessKey(String accessKey) {
        putString(roomAccessKeyKey, accessKey);
    }

    public void setPlazaToken(String token) {
        putString(plazaTokenKey, token);
    }

    /**
     * Stored as a long; getUserId returns 0 while unset.
     */
    public void setUserId(long userId) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(userIdKey, userId);
        editor.apply();
    }

    public long getUserId() {
        return getPreferences().getLong(userIdKey, 0L);
    }

    public String getSystemNewsTime() {
        return getPreferences().getString(systemNewsTimeKey, "");
    }

    public void setGuideDone() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(guideKey, false);
        editor.apply();
    }

    public boolean isCreateRoom() {
        return getPreferences().getBoolean(createRoomKey, false);
    }

    public String getSystemNoticeTime() {
        return getPreferences().getString(systemNoticeTimeKey, "");
    }

    public boolean isPayAgreeTreaty() {
        return getPreferences().getBoolean(payAgreeTreatyKey, false);
    }

    public void disableNearPeople() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(nearPeopleKey, false);
        editor.apply();
    }

    public Object getLock() {
        if (lock == null) {
            lock = new Object();
        }
        return lock;
    }

    public void setRoomTask(boolean roomTask) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(isRoomTask, roomTask);
        editor.apply();
    }

    public String getCity() {
        return getPreferences().getString(cityKey, "");
    }

    public void setRoomWith(boolean roomWith) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(roomWithKey, roomWith);
        editor.apply();
    }

    public boolean isRankStealth() {
        return getPreferences().getBoolean(isRankStealth, false);
    }

    /**
     * Stores the current epoch ms; getLastRequestUnreadTime gives 0 before the first call.
     */
    public void updateLastRequestUnreadTime() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(lastRequestUnreadTimeKey, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Removes any value under key, whatever its type, so the getters fall back to their defaults.
     */
    public void removeKey(String key) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(key);
        editor.apply();
    }

    public boolean isPermissionPayGranted() {
        return getPreferences().getBoolean(permissionPayKey, false);
    }

    /**
     * Returns this so calls can chain; saveLati is an alias.
     */
    public CommonUtils setLatitude(@Nullable String latitude) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(latiKey, latitude);
        editor.apply();
        return this;
    }

    public CommonUtils saveLati(@Nullable String latitude) {
        return setLatitude(latitude);
    }

    public boolean isRemindSound() {
        return getPreferences().getBoolean(remindSoundKey, true);
    }

    /**
     * Sets loginPermissionsKey to true, the value isLoginPermissionsGranted reads.
     */
    public void markPermissionDenied() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(loginPermissionsKey, true);
        editor.apply();
    }

    public boolean isRemindVibrate() {
        return getPreferences().getBoolean(remindVibrateKey, true);
    }

    public void setLongitude(String longitude) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(longKey, longitude);
        editor.apply();
    }

    /**
     * Reads true while unset.
     */
    public boolean isRedAdmin() {
        return getPreferences().getBoolean(redAdminKey, true);
    }

    public boolean isRoomStealth() {
        return getPreferences().getBoolean(isRoomStealth, false);
    }

    public void setMainLocationPermissions() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(mainLocationPermissionsKey, true);
        editor.apply();
    }

    /**
     * 礼物未被标记为已读时返回true
     */
    public boolean isNewUpGiftUnread(String giftId) {
        // A missing set counts as unread, and only an exact "id,1" entry makes a gift read, so an
        // unknown id also reports unread. Each entry needs a comma or parts[1] throws; entries
        // written by this class always have one.
        Set<String> set = getNewUpGiftSet();
        if (set == null) {
            return true;
        }
        for (String item : set) {
            String[] parts = item.split(",");
            String id = parts[0];
            String state = parts[1];
            if (id.equals(giftId) && state.equals("1")) {
                return false;
            }
        }
        return true;
    }

    public void setSingleMaxChatId(long chatId) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(singleMaxChatIdKey, chatId);
        editor.apply();
    }

    public String getDynamicFocusRandom() {
        return getPreferences().getString(dynamicFocusRandomKey, "");
    }

    public boolean hasUnreadNewUpGift() {
        // True if any entry's state part is "0"; a missing set returns false.
        Set<String> set = getNewUpGiftSet();
        if (set == null) {
            return false;
        }
        for (String item : set) {
            if (item.split(",")[1].equals("0")) {
                return true;
            }
        }
        return false;
    }

    public void setMineNobleFloat(String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(mineNobleFloatKey, value);
        editor.apply();
    }

    public String getString(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * Reads true until clearSkip writes false.
     */
    public boolean isSkip() {
        return getPreferences().getBoolean(skipKey, true);
    }

    public void setMineNobleRed(String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(mineNobleRedKey, value);
        editor.apply();
    }

    public void recordEvent(String first, String second, String third) {
    }

    public void recordPair(String first, String second) {
    }

    /**
     * Maps a list element to the text joinMapped joins.
     */
    public interface StringProvider<T> {
        String provide(T t);
    }

    /**
     * Separate singleton that keeps the time of the last back press for the double-press exit.
     */
    public static class BackKeyExitHelper {
        private static volatile BackKeyExitHelper instance = null;
        /**
         * Epoch ms of the last press that showed the exit toast; it starts at 0, so the first
         * press always shows the toast.
         */
        private long lastBackPressTime;

        private BackKeyExitHelper() {
        }

        public static BackKeyExitHelper getInstance() {
            if (instance == null) {
                synchronized (BackKeyExitHelper.class) {
                    if (instance == null) {
                        instance = new BackKeyExitHelper();
                    }
                }
            }
            return instance;
        }

        /**
         * 退出程序
         */
        public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
            // Consumes only the first event of a back press; repeats from holding the key fall
            // through as unhandled.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                getInstance().exitApp(activity);
                return true;
            }
            return false;
        }

        /**
         * A null callback leaves the key unhandled; otherwise any back event, repeats included,
         * calls onExit and is consumed.
         */
        public static boolean handleKeyBack(int keyCode, KeyEvent event, ExitCallback callback) {
            if (callback == null) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                callback.onExit();
                return true;
            }
            return false;
        }

        public void exitApp(Activity activity) {
            // A press more than 700 ms after the last toast shows the toast again and restarts the
            // window; a press within 700 ms exits. With a toast at 0, a press at 500 exits and a
            // press at 900 toasts again.
            if ((System.currentTimeMillis() - lastBackPressTime) > 700) {
                Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // 友盟资源回收
                try {
                    // Each exit stage has its own try, so a failure while finishing activities
                    // still lets the process kills and System.exit run.
                    MobclickAgent.onKillProcess(activity);
                    activity.finish();//结束当前的activity
                    ActivityStackHelper.finishAll();
                } catch (Exception e) {
                    LogUtils.error(TAG, "exit: safe ", e);
                }
                try {
                    // Kills every other process in the running list first, then this pid;
                    // System.exit below is reached only if killProcess returns.
                    ActivityManager am = (ActivityManager) AppBase.getApp().
                            getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> procList = am
                            .getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo proc : procList) {
                        int pid = proc.pid;
                        if (android.os.Process.myPid() != pid) {
                            android.os.Process.killProcess(pid);
                        }
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    LogUtils.error(TAG, "exit: force ", e);
                }
                try {
                    System.exit(0);
                } catch (Exception e) {
                    LogUtils.error(TAG, "exit: force 1 ", e);
                }
            }
        }

        /**
         * Implemented by callers of handleKeyBack to decide what a back press does.
         */
        public interface ExitCallback {
            void onExit();
        }
    }
}
