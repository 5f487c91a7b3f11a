package com.ixrivex.common_data.utils;

/**
 * Short toasts from any thread (through ToastUtils2).
 */
public class ToastUtils {

    public static void show(String message) {
        ToastUtils2.showShortToast(message);
    }
}
