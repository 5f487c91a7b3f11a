/*
 * Tracks activities in two independent ways: a process-wide current activity, read and written
 * under a shared lock, and a per-instance list whose entries can all be finished at once.
 */
package com.ixrivex.common_data.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    /**
     * Held weakly so the activity can still be garbage collected; once it is, the getter returns
     * null just as it does before any set call.
     */
    private static WeakReference<Activity> currentActivity;  //WeakReference to prevent leak
    private static Object lock = new Object();
    /**
     * Entries are strong references that stay here until removeActivity is called, and the list
     * has no locking.
     */
    private List<Activity> activities=new ArrayList<>();

    /**
     * get current activity
     *
     * @return get current activity
     */
    public static Activity getCurrentActivity() {
        synchronized (lock) {
            return currentActivity != null ? currentActivity.get() : null;
        }

    }


    public static void setCurrentActivity(Activity activity) {
        synchronized (lock) {
            ActivityStack.currentActivity = new WeakReference<>(activity); //store with WeakReference
        }
    }




    public void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }
    /**
     * Only calls finish on each entry and leaves the list untouched, so callers still rely on
     * removeActivity to drop them.
     */
    public void finishAll(){
            for (Activity activity : activities) {
                activity.finish();
            }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }

    }
}
