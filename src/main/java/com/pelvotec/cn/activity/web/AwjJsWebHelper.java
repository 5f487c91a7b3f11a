/*
 * Builds the JSON argument strings passed to H5 pages as flat maps serialised with fastjson; every
 * method except buildStateParams adds the stored access token under "token". The maps are
 * HashMaps, so the key order in the output is not fixed.
 */
package com.pelvotec.cn.activity.web;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.sysavia.common_lib.i.PlatformParams;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.db.DbHelper;

import java.util.HashMap;
import java.util.Map;

public class AwjJsWebHelper extends PlatformParams {
    private final static String TAG = "AwjJsWebHelper";
    public final static String TOKEN_KEY = "token";
    public final static String HOME_ID_KEY = "home_id";

    /**
     * 包装参数
     */
    public static String buildStateParams(String state) {
        Map<String, String> map = new HashMap<>();
        map.put("state", state);
        return JSON.toJSONString(map);
    }

    /**
     * 包装参数
     */
    @SafeVarargs
    public static String buildLotteryParams(boolean isFirstOpenSkyBox, String homeId, Pair<String, String>... args) {

        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(homeId)) {
            map.put(HOME_ID_KEY, homeId);
        }
        // The flag is stored as the string "true" or "false", not as a JSON boolean.
        map.put("isFirstOpenSkyBox", String.valueOf(isFirstOpenSkyBox));
        map.put(TOKEN_KEY, DbHelper.getAccessToken());

        if (args != null && args.length > 0) {
            try {
                // Extra pairs go in after the fixed keys, so a pair keyed "token" or "home_id"
                // replaces that value. If a pair fails, for example a null element, the error is
                // logged and the pairs already added stay in the map.
                for (Pair<String, String> innerArgs : args) {
                    map.put(innerArgs.first, innerArgs.second);
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "getRoomLottery: ", e);
            }

        }
        return JSON.toJSONString(map);
    }


    /**
     * 包装参数
     */
    public static String buildTokenParams() {
        Map<String, String> map = new HashMap<>();
        map.put(TOKEN_KEY, DbHelper.getAccessToken());
        return JSON.toJSONString(map);
    }

    /**
     * 包装参数
     */
    @SafeVarargs
    public static String buildHomeParams(String home_id, Pair<String,Object>... args) {
        Map<String, Object> map = new HashMap<>();
        map.put(TOKEN_KEY, DbHelper.getAccessToken());
        // home_id is put without the empty check that buildLotteryParams applies.
        map.put(HOME_ID_KEY, home_id);

        if (args != null && args.length > 0) {

            // Values keep their own types, so numbers and booleans serialise as JSON numbers and
            // booleans.
            for (Pair<String,Object> pair : args) {
                map.put(pair.first, pair.second);
            }

        }
        return JSON.toJSONString(map);
    }

    /**
     * 包装参数
     */
    public static String buildVersionParams(String is_latest_version) {
        Map<String, String> map = new HashMap<>();
        map.put(TOKEN_KEY, DbHelper.getAccessToken());
        map.put("is_latest_version", is_latest_version);
        return JSON.toJSONString(map);
    }

}
