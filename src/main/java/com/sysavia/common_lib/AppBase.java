package com.sysavia.common_lib;

import android.app.Application;
import android.content.Context;

/**
 * Application base class: keeps the running application so code without a Context can reach it
 * through the static accessors.
 */
public class AppBase extends Application {

    private static AppBase instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppBase getInstance() {
        return instance;
    }

    public static Application getApp() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context a() {
        return instance;
    }

    public static Context b() {
        return instance;
    }
}
