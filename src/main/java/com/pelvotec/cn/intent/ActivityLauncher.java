/*
 * Starts an activity by explicit class with a bare Intent that carries no extras or flags;
 * doNothing and ignore have empty bodies.
 */
package com.pelvotec.cn.intent;

import android.app.Activity;
import android.content.Intent;

/**
 * @discription Activity跳转辅助类
 */
public class ActivityLauncher {

    public static void launchActivity(Activity activity, Class targetActivity) {
        Intent intent = new Intent(activity, targetActivity);
        activity.startActivity(intent);
    }

    public static void doNothing() {
    }

    /**
     * 不作任何事
     * @param x
     */
    public static void ignore(Object x) {
    }
}
