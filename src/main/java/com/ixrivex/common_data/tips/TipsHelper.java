package com.ixrivex.common_data.tips;

import com.ixrivex.common_data.utils.ToastUtils2;

/**
 * Short tips shown to the user as toasts.
 */
public class TipsHelper {

    public static void show(String tip) {
        ToastUtils2.showShortToast(tip);
    }
}
