/*
 * Lazily created singleton whose static default value is always null.
 */
package com.pelvotec.cn.h.chat;

public class ApiHelper {
    private static volatile ApiHelper instance;

    public static ApiHelper getInstance() {
        if (instance == null) {
            synchronized (ApiHelper.class) {
                if (instance == null) instance = new ApiHelper();
            }
        }
        return instance;
    }

    public static String getDefaultValue() {
        return null;
    }
}
