/*
 * Keeps one process-wide flag that says whether the device has a usable network, read through the
 * static isConnected and isNetworkAvailable. The lazily built singleton registers for changes
 * once: the default-network callback on API 26 and up, a callback for any network on API 21 to 25,
 * and the connectivity broadcast below that. The callback and the receiver both turn the active
 * network's type into a NetworkType and pass it to postNetState. On loss postNetState clears the
 * flag, shows a toast and closes the websocket client; on gain it sets the flag, notifies the
 * listener and stores the local IP.
 */
package com.ixrivex.common_data.helper;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

public class NetStatusHelper {
    private static final String TAG = "NetStatusHelper";
    @SuppressWarnings("deprecation")
    private static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile NetStatusHelper instance;
    private final ConnectivityManager connectivityManager;
    /**
     * Starts true, so every check made before the first callback or broadcast reports a
     * connection.
     */
    private boolean connected = true;
    private Application app;
    private String currentNetInfo;
    private AvailableListener listener;

    private NetStatusHelper(Application app) {
        this.app = app;
        connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the service is missing, no callback or receiver is registered and connected stays
        // at its initial true.
        if (connectivityManager == null) {
            LogUtils.error(TAG, "NetStatusHelper: netStatus init error null !!");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){//android 8.0
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android 5.x-7.x
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_CONNECTIVITY_CHANGE);
            app.registerReceiver(connectivityReceiver, intentFilter);
        }
    }

    public static NetStatusHelper getInstance() {
        if (instance == null) {
            synchronized (NetStatusHelper.class) {
                if (instance == null) {
                    instance = new NetStatusHelper(AppBase.getApp());
                }
            }
        }
        return instance;
    }

    public static boolean isNetworkAvailable() {
        // Shows the broken-network toast as a side effect when the flag is false; isConnected
        // reads the same flag without a toast.
        if (!getInstance().connected) {
            ToastUtils2.showShortToast(AppBase.getAppContext().getResources().getString(R.string.net_broken));
        }
        return getInstance().connected;
    }

    public static boolean isConnected() {
        return getInstance().connected;
    }

    // 0 = none, 1 = wifi, 2 = 2G or other mobile, 3 = 3G, 4 = 4G
    private int getNetworkType(Context context) {
        // Reads the legacy active NetworkInfo; no active network, or a type that is neither Wi-Fi
        // nor mobile, yields 0.
        int netType = 0;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service returns 0 even though a mobile network is active, which
            // the callers then treat as NONE.
            if (telephonyManager == null) {
                LogUtils.warn(TAG, "getAPNType: telephonyManager null");
                return netType;
            }
            // LTE counts as 4 only when not roaming; roaming LTE matches none of the later tests
            // and ends as 2 through the final branch, as does any mobile subtype not listed here.
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !telephonyManager.isNetworkRoaming()) {
                netType = 4;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    && !telephonyManager.isNetworkRoaming()) {
                netType = 3;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                    && !telephonyManager.isNetworkRoaming()) {
                netType = 2;
            } else {
                netType = 2;
            }
        }
        return netType;
    }

    private void unregisterReceiver() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Only the pre-Lollipop path registered the receiver, so newer versions have nothing
            // to unregister here.
            app.unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * Field initializers run before the constructor body, so this receiver and networkCallback
     * already exist when the constructor registers them.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps 0 to NONE and each mobile code 2 to 4 to GPRS, so the 2G, 3G and 4G distinction
            // is not kept.
            if (intent.getAction().equalsIgnoreCase(ACTION_CONNECTIVITY_CHANGE)) {
                int type = getNetworkType(context);
                NetworkType netWorkState = NetworkType.NONE;
                if (type == 0) {
                    netWorkState = NetworkType.NONE;
                } else if (type == 1) {
                    netWorkState = NetworkType.WIFI;
                } else {
                    netWorkState = NetworkType.GPRS;
                }
                postNetState(netWorkState);
            }
        }
    };

    private void postNetState(NetworkType netWorkState) {
        LogUtils.debug(TAG, "postNetState() called with: netWorkState = [" + netWorkState + "]");
        // Only a false result from the check on the next lines shows the toast and closes the
        // websocket client; a true result leaves connected set without calling the listener.
        if (netWorkState == NetworkType.NONE) {
            connected = false;
            connected = CommonUtils.isNetworkConnected();
            if (!connected){
                ToastUtils2.showShortToast(AppBase.getAppContext().getResources().getString(R.string.net_broken));
                if (CommonConfig.getWebSocketClient() != null){
                    MobclickAgent.onEvent(AppBase.getAppContext(), "ws_close", "网络断开 关闭WS连接");
                    CommonConfig.getWebSocketClient().closeChannel();
                }

            }
        } else if (netWorkState == NetworkType.WIFI || netWorkState == NetworkType.GPRS) {
            connected = true;
            // The listener runs before currentNetInfo is refreshed, so getCurrentNetInfo called
            // inside available() still returns the previous address.
            if (listener != null) {
                listener.available();
            }
            currentNetInfo = CommonUtils.getLocalIpAddress();
        }
    }

    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            // Reads the active network rather than the one passed in; on API 21 to 25 this fires
            // for any network, so the posted state follows whichever network is active then, and
            // type 0 still posts NONE.
            int type = getNetworkType(app);
            NetworkType netWorkState = NetworkType.NONE;
            if (type == 1) {
                netWorkState = NetworkType.WIFI;
            } else if (type == 2 || type == 3 || type == 4) {
                netWorkState = NetworkType.GPRS;
            }
            postNetState(netWorkState);
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);

        }

        @Override
        public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        @Override
        public void onLosing(@NonNull Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            LogUtils.debug(TAG, "onLosing() called with: network = [" + network + "], maxMsToLive = ["
                    + maxMsToLive + "]");
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            // Always posts NONE, and postNetState then re-checks the overall state before marking
            // the helper disconnected.
            postNetState(NetworkType.NONE);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }
    };

    /**
     * Null until a Wi-Fi or mobile state has been posted at least once.
     */
    public String getCurrentNetInfo() {
        return currentNetInfo;
    }

    public enum NetworkType {
        WIFI, GPRS, NONE;
    }

    public interface AvailableListener {
        void available();
    }

    /**
     * Queries CommonUtils on every call instead of using the cached flag, so it can differ from
     * isConnected between callbacks.
     */
    public boolean isNetworkReady() {
        return CommonUtils.isNetworkConnected();
    }

    /**
     * Holds a single listener; a new call replaces the previous one and null stops notifications.
     */
    public void setAvailableListener(AvailableListener listener) {
        this.listener = listener;
    }
}
