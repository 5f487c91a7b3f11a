/*
 * Wraps the configured platform in a one-key JSON object whose "platform" value is always a
 * string, because it passes through String.valueOf first.
 */
package com.sysavia.common_lib.i;

import com.alibaba.fastjson.JSON;
import com.sysavia.common_lib.CommonConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the platform parameter as a JSON string
 */
public class PlatformParams {

    public static String buildPlatformJson() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("platform", String.valueOf(CommonConfig.getPlatform()));
        return JSON.toJSONString(paramsMap);
    }
}
