/*
 * Tracks every activity of the process in creation order, oldest first, by registering application
 * lifecycle callbacks. Only weak references are kept, in a copy-on-write list, so that collected
 * activities can be freed and the list can change while it is being iterated. One instance, built
 * by the configured provider on the first getInstance call, passes each lifecycle event to
 * abstract hooks that a subclass implements. On every resume it moves a shared floating view into
 * the resumed activity's decor view. Static helpers find or finish stacked activities by class, by
 * marker interface or by code, and each destroy callback prunes the list.
 */
package com.ixrivex.common_data.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.k.ActionCallback;
import com.sysavia.common_lib.k.CodeProvider;
import com.sysavia.common_lib.k.ConfigMarker;
import com.sysavia.common_lib.k.FlagMarker;
import com.ixrivex.common_data.markers.MarkerInterface;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.callback.ViewCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses supply the lifecycle hooks. The constructor registers the callbacks and creates the
 * list, so each constructed instance tracks activities on its own, and getInstance returns only
 * the one the provider builds.
 */
public abstract class ActivityStackHelper {

    private final static String TAG = "LifeCycleHelper";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ActivityStackHelper instance;
    /**
     * Entries are in creation order, so the last entry is the newest tracked activity. An entry
     * can return null once its activity has been collected, so every reader checks get() first.
     */
    protected List<WeakReference<Activity>> activities;
    protected Application application;
    /**
     * One view that moves between decor views on resume. setFloatingView sets it only while it is
     * empty, and only detachFloatingView clears it.
     */
    private View floatingView;
    /**
     * Read by logToTestView through getContentView. While it is null, log lines are dropped.
     */
    protected View contentView;
    /**
     * The fragment whose view showFragment and hideFragment toggle.
     */
    private Fragment currentFragment;


    protected ActivityStackHelper(Application application) {
        this.application = application;
        // The field has no initializer, so the list is always created here. Copy-on-write lets
        // loops remove entries without a ConcurrentModificationException, because each iterator
        // walks a snapshot.
        if (activities == null) {
            activities = new CopyOnWriteArrayList<>();
        }

        // These component callbacks only log memory and configuration events.
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                LogUtils.debug(TAG, "onTrimMemory() called with: level = [" + level + "]");
            }

            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                LogUtils.debug(TAG, "onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
            }

            @Override
            public void onLowMemory() {
                LogUtils.debug(TAG, "onLowMemory() called");
            }
        });

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtils.info(TAG, "onActivityCreated() called with: activity = [" + activity + "], savedInstanceState = [" + savedInstanceState + "]");
                // The first activity of this process coming back with saved state means the
                // system killed the app while it was in the background.
                if (activities.isEmpty() && savedInstanceState != null) {
                    appKilledOnBackground = true;
                }
                // The activity is added after the emptiness check above, so that check sees the
                // list as it was before this activity joined it.
                activities.add(new WeakReference<>(activity));
                // The hook runs after the add, so the subclass already finds the new activity in
                // the list.
                onCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.info(TAG, activity.isTaskRoot() + " onActivityStarted() called with: activity = [" + activity + "] ");
                onStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtils.info(TAG, "onActivityResumed() called with: activity = [" + activity + "]");
                onResumed(activity, application);
                // Attaching after onResumed makes the floating view follow whichever activity is
                // currently visible.
                attachFloatingView(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtils.info(TAG, "onActivityPaused() called with: activity = [" + activity + "]");
                onPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.info(TAG, "onActivityStopped() called with: activity = [" + activity + "]");
                onStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                onSaveInstanceState(activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtils.info(TAG, "onActivityDestroyed() called with: activity = [" + activity + "]");
                // The entry is removed before onDestroyed, so the hook sees a list without this
                // activity.
                removeActivity(activity);
                onDestroyed(activity);
            }
        });
    }
    /**
     * Unlike the abstract hooks, this one has an empty default. It runs before the floating view
     * is attached.
     */
    protected void onResumed(Activity activity, Application application) {
    }


    /**
     * Finishes only the first live activity, oldest first, whose class is exactly clz; subclasses
     * of clz do not match. The entry stays in the list until that activity's destroy callback
     * removes it.
     */
    public static void finishActivity(Class<? extends AppCompatActivity> clz) {
        List<WeakReference<Activity>> refs = getInstance().activities;
        for (WeakReference<Activity> ref : refs) {
            Activity a = ref.get();
            if (a != null && a.getClass() == clz) {
                a.finish();
                break;
            }
        }
    }

    public static void finishAll() {
        // Passing false means no activity is skipped.
        finishAllExceptLogin(false);
    }

    /**
     * Finishes every live activity and drops its entry at once. When isStillDevice is true,
     * activities implementing ConfigMarker are kept. Collected entries are only logged here; they
     * are pruned on the next destroy callback.
     */
    public static void finishAllExceptLogin(final boolean isStillDevice) {
        List<WeakReference<Activity>> refs = getInstance().activities;
        if (refs == null) {
            return;
        }
        for (WeakReference<Activity> ref : refs) {
            Activity a = ref.get();
            if (a == null) {
                LogUtils.info(TAG, "removeAll: activity == null");
                continue;
            }
            if (isStillDevice && a instanceof ConfigMarker) {
                continue;
            }
            a.finish();
            // Removing inside the loop works because the copy-on-write iterator walks the snapshot
            // taken when the loop started.
            refs.remove(ref);
        }
    }

    /**
     * Finishes every live CodeProvider activity whose getCode equals code, not just the first one.
     * Entries stay until their destroy callbacks. An exception from getCode is printed, and the
     * loop moves on to the next entry.
     */
    public static void finishByType(int code) {
        List<WeakReference<Activity>> refs = getInstance().activities;
        if (refs == null) {
            return;
        }
        for (WeakReference<Activity> ref : refs) {
            Activity a = ref.get();
            if (a == null) {
                LogUtils.info(TAG, "removeCommonActivity: activity == null");
                continue;
            }
            try {
                if (a instanceof CodeProvider&&
                        ((CodeProvider) a).getCode() == code) {
                    a.finish();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * removeEnd 关闭列表后几个activity
     *
     * @param count 数量
     */
    public static void finishLastActivities(int count) {
        List<WeakReference<Activity>> refs = getInstance().activities;
        if (refs == null) {
            return;
        }
        // The oldest entry is never removed, because the count is capped at size - 1. Example:
        // with size 4 and count 5, finalCount is 3, so indexes 3, 2 and 1 are removed and index 0
        // is kept. With one entry or none, nothing happens; with count 0 or less, the loop does
        // not run.
        int size = refs.size();
        int size1 = size - 1;
        if (size1 == 0 || size1 <= 0) {
            return;
        }
        int finalCount = Math.min(count, size1);
        for (int i = 1; i <= finalCount; i++) {
            try {
                // Each pass removes the current last element, so size - i, computed from the
                // starting size, always points at the tail.
                int index = size - i;
                final Activity activity = refs.remove(index).get();
                if (activity == null) {
                    LogUtils.info(TAG, "removeEnd: activity == null");
                } else {
                    activity.finish();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                // On any failure the remaining removals are abandoned.
                break;
            }
        }
    }

    /**
     * 排除最后一个Activity，关闭其下方的几个activity
     */
    public static void finishBelowTopActivities(int count) {
        // Keeps the newest entry, walks downward from the entry just below it, and removes and
        // finishes up to count entries. The oldest entry is also kept: with 5 entries and count
        // 10, count becomes 3, so indexes 3, 2 and 1 go and indexes 0 and 4 stay. With two entries
        // or fewer, nothing happens.
        List<WeakReference<Activity>> refs = getInstance().activities;
        int size2 = refs.size() - 2;
        if (size2 > 0) {
            if (count > size2) {
                count = size2;
            }

            // Removing at index only shifts the entries after it, so decrementing index still
            // reaches the next older entry.
            for (int i = 0, index = refs.size() - 2; i < count; i++, index--) {
                final Activity activity = refs.remove(index).get();
                if (activity == null) {
                    LogUtils.info(TAG, "removeExcludeEnd: activity == null");
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Detaches floatingView from whichever ViewGroup holds it. A failure in the cast or the
     * removal is only logged.
     */
    private void removeFloatingViewFromParent() {
        if (floatingView == null) return;
        try {
            if (floatingView.getParent() != null) {
                ((ViewGroup) floatingView.getParent()).removeView(floatingView);
            }
        }
        catch (Exception e) {
            LogUtils.warn(TAG, "removeSelfFromParent: ", e);
        }
    }

    /**
     * Finds the oldest live FlagMarker activity and finishes every live activity created after it,
     * leaving that activity and the ones below it running. If no such activity exists, nothing is
     * finished. Entries stay in the list until their destroy callbacks.
     */
    public static void finishActivitiesAboveRoom() {
        List<WeakReference<Activity>> refs = getInstance().activities;
        if (refs == null) {
            return;
        }

        int roomIndex = -1;
        for (WeakReference<Activity> weakReference : refs) {
            final Activity activity = weakReference.get();
            if (activity == null) {
                LogUtils.info(TAG, "removeToRoomActivity: activity == null");
            } else if (activity instanceof FlagMarker) {
                // WeakReference uses identity equality, so indexOf returns the position of this
                // exact reference.
                roomIndex = refs.indexOf(weakReference);
                break;
            }
        }

        if (roomIndex == -1) return;

        try {
            // The sublist is a view that starts just after the FlagMarker entry. Any exception
            // while walking it is printed and ends the loop.
            List<WeakReference<Activity>> subList = refs.subList(roomIndex + 1, refs.size());
            for (WeakReference<Activity> ref : subList) {
                final Activity activity = ref.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the class name of each running service the system reports, asking for at most 30.
     */
    public static void logRunningServices(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) am.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            LogUtils.verbose(TAG, "isServiceRunning: " + runningService.get(i).service.getClassName());
        }
    }

    /**
     * Removes the destroyed activity's entry, and also any entry whose activity has been
     * collected, so each destroy prunes the list.
     */
    private void removeActivity(Activity activity) {
        for (WeakReference<Activity> activityWeakReference : activities) {
            Activity temp = activityWeakReference.get();
            if (temp == null || temp == activity) {
                activities.remove(activityWeakReference);
            }
        }
    }

    /**
     * Synchronized on the class so that log lines from several threads reach the view one at a
     * time. Nothing happens while contentView is null. If setLogText fails, reset is called on the
     * object returned by getLogCharacterHelper, and a failure there is only printed.
     */
    public static synchronized void logToTestView(int line, @Nullable Object msg, @Nullable Throwable th) {
        ActivityStackHelper instance = getInstance();
        // This is null only when the provider's createLifecycleHelper returns null; that case is
        // reported on stderr.
        if (instance == null) {
            System.err.println("Uninitialized ");
            return;
        }
        View contentView = instance.getContentView();
        if (contentView != null) {
            // 通过反射把日志输出到测试用的LogTestView，失败时重置其字符缓存
            try {
                Method method = Class.forName("com.test.util.LogTestView")
                        .getMethod("setLogText", int.class, Object.class, Throwable.class);
                method.invoke(contentView, line, msg, th);
            }
            catch (Exception e) {
                e.printStackTrace();
                try {
                    Class logTestViewClass = Class.forName("com.test.util.LogTestView");
                    Method getHelperMethod = logTestViewClass.getDeclaredMethod("getLogCharacterHelper");
                    Object characterHelper = getHelperMethod.invoke(contentView);
                    characterHelper.getClass().getMethod("reset").invoke(characterHelper);
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Set at most once, in onActivityCreated, and never cleared, so it stays true for the rest of
     * the process.
     */
    private boolean appKilledOnBackground = false;

    /**
     * The first, unlocked check skips the lock once the instance exists. The second check, inside
     * the lock, keeps two threads from both calling createLifecycleHelper.
     */
    public static ActivityStackHelper getInstance() {
        if (instance == null) {
            synchronized (ActivityStackHelper.class) {
                if (instance == null) {
                    instance = CommonConfig.getProvider().createLifecycleHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when any of up to 100 running tasks the system reports has a base activity from
     * this app's package. Returns false when the service is missing or the task list is null or
     * empty.
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTasks = null;
        if (manager != null) {
            appTasks = manager.getRunningTasks(100);
        }
        if (appTasks != null && appTasks.size() > 0) {
            for (ActivityManager.RunningTaskInfo info : appTasks) {
                String packageName = context.getPackageName();
                LogUtils.info(TAG, "isAppRunning: " + packageName);
                if (info.baseActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same match as finishByType but only reports whether a match exists. An exception
     * from getCode is printed, and that entry counts as no match.
     */
    public static boolean containsActivityType(int type) {
        List<WeakReference<Activity>> refs = getInstance().activities;
        if (refs == null) {
            return false;
        }
        for (WeakReference<Activity> ref : refs) {
            final Activity activity = ref.get();
            if (activity == null) {
                continue;
            }
            try {
                if (activity instanceof CodeProvider&&
                        ((CodeProvider) activity).getCode() == type) {
                    return true;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same result as containsActivityType.
     */
    public static boolean isOpened(int type) {
        return containsActivityType(type);
    }

    /**
     * Compares cmdName with the class name of the top activity in the first task the system
     * reports. A null context, an empty name or an empty task list gives false.
     */
    private static boolean isTopActivity(Context context, String cmdName) {
        // 判断是否为顶部Activity
        boolean isTopActivity = false;
        if (context == null || TextUtils.isEmpty(cmdName)) {
            return isTopActivity;
        }
        ActivityManager runningTaskInfos = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = runningTaskInfos.getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {

            String topClassName = runningTasks.get(0).topActivity.getClassName();
            // 找到栈顶Activty
            if (cmdName.equals(topClassName)) {
                isTopActivity = true;
            }
        }
        return isTopActivity;
    }

    /**
     * Called from onActivityCreated after the activity has been added to the list.
     */
    public abstract void onCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState);

    public abstract void onStarted(@NonNull Activity activity);

    public abstract void onPaused(@NonNull Activity activity);

    public abstract void onStopped(@NonNull Activity activity);

    public abstract void onSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState);

    /**
     * Called after the activity's entry, and any collected entries, have been removed.
     */
    public abstract void onDestroyed(@NonNull Activity activity);

    /**
     * attach floating view
     *
     * @param activity 当前显示的activity
     */
    public void attachFloatingView(@NonNull Activity activity) {
        // Activities implementing MarkerInterface never show the floating view. It is removed and
        // the field is cleared, so later activities get no floating view until setFloatingView is
        // called again.
        if (activity instanceof MarkerInterface) {
            detachFloatingView();
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (floatingView == null) {
            return;
        }
        // The view is added if it has no parent and moved if it sits in another decor view. If it
        // is already in this decor view it is left alone, so repeated resumes never add it twice.
        ViewParent parent = floatingView.getParent();

        if (parent == null) {
            decorView.addView(floatingView);
        }
        else if (parent != decorView) {
            removeFloatingViewFromParent();
            decorView.addView(floatingView);
        }
    }

    /**
     * 移除floatingView并置空
     */
    public void detachFloatingView() {
        // Clearing the field also lets setFloatingView accept a new view.
        removeFloatingViewFromParent();
        floatingView = null;
    }

    public void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
    }

    /**
     * Shows the view at once. Nothing happens without a fragment, without a view, or when the view
     * is already visible.
     */
    public void showFragment() {
        if (currentFragment == null) {
            return;
        }

        View view = currentFragment.getView();
        if (view == null) {
            return;
        }

        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    public void resumeFloatingView() {
        // Only views implementing ViewCallback react; for any other view, or no view, nothing
        // happens.
        if (floatingView != null && floatingView instanceof ViewCallback) {
            ((ViewCallback) floatingView).onCancel();
        }
    }

    /**
     * Keeps the first view: later calls are ignored until detachFloatingView clears the field. The
     * view appears when the next resume runs attachFloatingView.
     */
    public void setFloatingView(View floatingView) {
        if (this.floatingView == null) {
            this.floatingView = floatingView;
        }
    }

    public void dismissFloatingView() {
        if (floatingView != null && floatingView instanceof ViewCallback) {
            ((ViewCallback) floatingView).onConfirm();
        }
    }

    /**
     * Returns the tracking list itself, so changes a caller makes affect what this helper tracks.
     */
    public List<WeakReference<Activity>> getActivities() {
        return activities;
    }

    public Activity getCurrentActivity() {
        // Asks the system for the top task on each call, instead of reading only the list.
        return getTopActivity();
    }

    public View getFloatingView() {
        return floatingView;
    }

    /**
     * 获取Activity链中最后一个Activity，该activity可以显示在顶部
     *
     * @return activity
     */
    @Nullable
    public Activity getLastActivity() {
        // Returns the newest live entry and skips collected ones. Unlike getTopActivity, it does
        // not ask the system which task is on top.
        if (activities == null) {
            LogUtils.error(TAG, "getLastShowActivity: 数据错误");
            return null;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity == null) {
                continue;
            }
            return activity;
        }
        return null;
    }

    /**
     * Walks from newest to oldest and returns the first live activity older than topActivity.
     * Example: for entries A, B, C and topActivity C, it returns B. It returns null when
     * topActivity is not tracked or is the oldest live entry.
     */
    @Nullable
    public Activity getActivityBelow(Activity topActivity) {
        if (activities == null) {
            LogUtils.error(TAG, "getLastShowActivity: 数据错误");
            return null;
        }

        boolean foundTopActivity = false;

        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();

            if (activity == null) {
                continue;
            }

            // 找到目标activity之后，foundTopActivity置为true
            if (activity == topActivity) {
                foundTopActivity = true;
            } else if (foundTopActivity) {
                // 已找到目标activity，返回其下方第一个activity
                return activity;
            }
        }

        return null;
    }

    /**
     * 获取Activity链中确实显示在顶部的Activity
     *
     * @return activity
     */
    @Nullable
    public Activity getTopActivity() {
        // Walks from newest to oldest and returns the first activity whose class name equals that
        // of the system's top activity. If two instances of that class are tracked, the newer one
        // is returned. Returns null when none matches.
        if (activities == null) {
            LogUtils.error(TAG, "getLastShowActivity: 数据错误");
            return null;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity == null) {
                continue;
            }

            if (isTopActivity(activity, activity.getClass().getName())) {
                return activity;
            }
        }
        return null;
    }

    @Nullable
    public View getContentView() {
        return contentView;
    }

    /**
     * Returns the newest activity implementing ActionCallback. A collected entry yields null, for
     * which instanceof is false, so no separate null check is needed.
     */
    @Nullable
    public ActionCallback getBoundActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity instanceof ActionCallback) {
                return ((ActionCallback) activity);
            }
        }
        return null;
    }

    /**
     * Returns the oldest live FlagMarker activity, the same one finishActivitiesAboveRoom stops
     * at.
     */
    public Activity getRoomActivity() {
        List<WeakReference<Activity>> refs = getInstance().activities;
        if (refs == null) {
            return null;
        }
        for (WeakReference<Activity> ref : refs) {
            Activity a = ref.get();
            if (a == null) {
                LogUtils.info(TAG, "isInRoom: activity == null");
                continue;
            }
            if (a instanceof FlagMarker) {
                return a;
            }
        }
        return null;
    }

    public int getActivityCount() {
        // The count includes collected entries that have not been pruned yet.
        return activities != null ? activities.size() : 0;
    }

    public void hideFragment() {
        if (currentFragment == null) {
            return;
        }

        View view = currentFragment.getView();
        if (view == null) {
            return;
        }

        if (view.getVisibility() == View.INVISIBLE) {
            return;
        }


        view.postDelayed(() -> view.setVisibility(View.INVISIBLE), 200);
    }

    /**
     * True when this process was started again by the system to restore activities, after the
     * app was killed in the background.
     */
    public boolean hasAppKilledOnBackground() {
        return appKilledOnBackground;
    }

    /**
     * True when any live tracked activity implements ConfigMarker.
     */
    public boolean hasLoginActivity() {
        List<WeakReference<Activity>> refs = getInstance().activities;
        if (refs == null) {
            return false;
        }
        for (WeakReference<Activity> ref : refs) {
            Activity a = ref.get();
            if (a == null) {
                LogUtils.info(TAG, "isInLogin: activity == null");
                continue;
            }
            if (a instanceof ConfigMarker) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the same answer as checking getRoomActivity() against null.
     */
    public boolean hasRoomActivity() {
        List<WeakReference<Activity>> refs = getInstance().activities;
        if (refs == null) {
            return false;
        }
        for (WeakReference<Activity> ref : refs) {
            Activity a = ref.get();
            if (a == null) {
                LogUtils.info(TAG, "isInRoom: activity == null");
                continue;
            }
            if (a instanceof FlagMarker) {
                return true;
            }
        }
        return false;
    }

    public boolean hasFloatingView() {
        return floatingView != null;
    }


    /**
     * Needs an exact class match; the oldest match wins.
     */
    @Nullable
    public Activity getActivityOfClass(Class<? extends Activity> activityClass) {
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        for (WeakReference<Activity> activityWeakReference : activities) {
            final Activity activity = activityWeakReference.get();
            if (activity == null) {
                LogUtils.info(TAG, "isSpecifyActivityInStack: activity == null");
                continue;
            }
            if (activity.getClass() == activityClass) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Compares simple names, which leave out the package, so if two classes share a simple name
     * the oldest matching activity is returned.
     */
    public Activity getActivityBySimpleName(String className) {
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        for (WeakReference<Activity> activityWeakReference : activities) {
            final Activity activity = activityWeakReference.get();
            if (activity == null) {
                LogUtils.info(TAG, "isSpecifyActivityInStack: activity == null");
                continue;
            }
            if (activity.getClass().getSimpleName().equals(className)) {
                return activity;
            }
        }
        return null;
    }
}
