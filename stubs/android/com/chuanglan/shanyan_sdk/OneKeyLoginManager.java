// Stands in for the Chuanglan (Shanyan) SDK's OneKeyLoginManager: the phone number comes from the system property shanyan.phone; without it every step refuses. With it the auth page opens and waits: only the user's tap on it (acceptLoginAuth, which only a test calls) hands back the token "sy1." + Base64url(number).
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class OneKeyLoginManager {

    public static final String PHONE_PROPERTY = "shanyan.phone";

    private static final int CODE_INIT_OK = 1022;
    private static final int CODE_PREFETCH_OK = 1022;
    private static final int CODE_FAILED = 1023;
    private static final int CODE_AUTH_OK = 1000;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private boolean authPageOpen;
    private boolean loadingVisible;
    private ShanYanUIConfig authThemeConfig;
    private String authPhone;
    private OneKeyLoginListener authListener;
    private ActionListener actionListener;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    private static String phone() {
        String phone = System.getProperty(PHONE_PROPERTY);
        return phone == null || phone.trim().isEmpty() ? null : phone.trim();
    }

    /**
     * Success here only needs a non-empty appId, and the context is ignored; the real SDK
     * initialises against the carrier service.
     */
    public void init(Context context, String appId, InitListener listener) {
        initialized = appId != null && !appId.isEmpty();
        final boolean ok = initialized;
        main.post(() -> listener.getInitStatus(ok ? CODE_INIT_OK : CODE_FAILED, ok ? "初始化成功" : "初始化失败"));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        final String phone = initialized ? phone() : null;
        main.post(() -> {
            if (phone == null) {
                listener.getPhoneInfoStatus(CODE_FAILED, "{\"innerDesc\":\"预取号失败\"}");
            } else {
                String masked = phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
                listener.getPhoneInfoStatus(CODE_PREFETCH_OK, "{\"number\":\"" + masked + "\"}");
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        authThemeConfig = config;
    }

    /** Opens the auth page offering the number; it waits for the user's tap (acceptLoginAuth). */
    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        final String phone = initialized ? phone() : null;
        main.post(() -> {
            if (phone == null) {
                openListener.getOpenLoginAuthStatus(CODE_FAILED, "{\"innerDesc\":\"拉起授权页失败\"}");
                return;
            }
            authPageOpen = true;
            authPhone = phone;
            authListener = loginListener;
            openListener.getOpenLoginAuthStatus(CODE_AUTH_OK, "{\"innerDesc\":\"拉起授权页成功\"}");
        });
    }

    /** The user's tap on the open auth page's login button (only a test makes it); false when no page is open. */
    public boolean acceptLoginAuth() {
        if (!authPageOpen) {
            return false;
        }
        final String phone = authPhone;
        final OneKeyLoginListener listener = authListener;
        main.post(() -> {
            JSONObject result = new JSONObject();
            try {
                // This token merely encodes the number. The SDK's carrier token does not carry the
                // number: a server must exchange it for one.
                result.put("token", "sy1." + Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.getOneKeyLoginStatus(CODE_AUTH_OK, result.toString());
        });
        return true;
    }

    public void finishAuthActivity() {
        authPageOpen = false;
        authListener = null;
        loadingVisible = false;
    }

    public void setLoadingVisibility(boolean visible) {
        loadingVisible = visible;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void removeAllListener() {
        actionListener = null;
    }

    public void unregisterOnClickPrivacyListener() {
    }
}
