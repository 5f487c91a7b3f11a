/*
 * Static helpers that open ARouter routes, turning loose arguments (a map, key-value pairs, a
 * single object or web page fields) into a HashMap of extras. Most entry points narrow down to
 * navigateWithPostcard, which builds the Postcard through buildPostcard, applies a flag unless it
 * is UNSET and picks the navigation call by context type; navigateAndGetWithMap and
 * navigateFromActivity call buildPostcard directly. buildPostcard copies each supported value type
 * into the Postcard and drops the rest, with isParcelableList deciding when a list goes as a
 * Parcelable list. Item pages and web pages go to fixed paths read from CommonConfig, with their
 * fields under fixed keys.
 */
package com.ixrivex.common_data.router;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * global routing path management class
 */
public class RouterBaseManager {
    private static final String TAG = "RouterBaseManager";
    /**
     * Sentinel for no flag and no request code: navigateWithPostcard skips withFlags when the mode
     * equals it, and uses it as the request code when none is given.
     */
    public static final int UNSET = -1;
    public static final int ONE = 1;

    /**
     * Only static methods are used; the protected constructor limits construction to subclasses
     * and this package.
     */
    protected RouterBaseManager() {
    }

    public static Object navigate(Context context, String path, int mode, HashMap<String, Object> params) {
        // mode reaches navigateWithPostcard as the flag, so UNSET means no flags; no callback is
        // attached.
        return navigateWithPostcard(context, path, params, mode, null);
    }

    public static Object navigateForResultWithPairs(Context context, String path, int requestCode, Pair<String, Object>... details) {
        HashMap<String, Object> params = new HashMap<>();
        // Null pairs are skipped, and a repeated key keeps the last value.
        for (Pair<String, Object> detail : details) {
            if (detail != null) {
                params.put(detail.first, detail.second);
            }
        }
        // Put after the pairs, so it wins over any pair using the same key; navigateWithPostcard
        // reads it back when the context is an Activity.
        params.put("attr_request_code", requestCode);
        return navigate(context, path, UNSET, params);
    }

    @Nullable
    private static Postcard buildPostcard(String path, HashMap<String, Object> params) {
        // A null path yields null, which each caller treats as nothing to navigate.
        if (path == null) {
            LogUtils.info(TAG, "getPostcard: path == null");
            return null;
        }

        Postcard postcard;
        // Both branches build the same route; an empty map reaches the loop with nothing to add.
        if (params == null) {
            postcard = ARouter.getInstance().build(path);
        } else {
            postcard = ARouter.getInstance().build(path);
            Object value;
            // Test order matters. Integer, String and Boolean are Serializable too, so they are
            // checked first. An object that is both Parcelable and Serializable goes as
            // Parcelable. An ArrayList is Serializable, so only non-Serializable lists reach the
            // last branch. A list of Parcelable items that cannot be fully serialized goes as a
            // Parcelable list. Null values and other types are dropped.
            for (String key : params.keySet()) {
                value = params.get(key);
                if (value instanceof Integer) {
                    postcard.withInt(key, (int) value);
                } else if (value instanceof String) {
                    postcard.withString(key, (String) value);
                } else if (value instanceof Boolean) {
                    postcard.withBoolean(key, (boolean) value);
                } else if (value instanceof Parcelable) {
                    postcard.withParcelable(key, (Parcelable) value);
                } else if (isParcelableList(value)) {
                    // The list is copied into a new ArrayList because the Postcard call takes that
                    // type, so any List implementation is accepted here.
                    postcard.withParcelableArrayList(key, new ArrayList<>((List<Parcelable>) value));
                } else if (value instanceof Serializable) {
                    postcard.withSerializable(key, (Serializable) value);
                } else if (value instanceof List) {
                    // Reached only by a non-Serializable list that isParcelableList rejected,
                    // which means one of its non-null items is not Parcelable.
                    postcard.withParcelableArrayList(key, (ArrayList) value);
                }
            }
        }
        return postcard;
    }

    /**
     * True when value is a List whose non-null items are all Parcelable and that cannot go as
     * Serializable, because the list itself or one item is not Serializable. Example: an ArrayList
     * of Parcelable-only items gives true; an ArrayList of Strings gives false at the first item;
     * an empty ArrayList gives false and is sent as Serializable.
     */
    private static boolean isParcelableList(Object value) {
        if (!(value instanceof List)) {
            return false;
        }
        boolean needed = !(value instanceof Serializable);
        for (Object item : (List<?>) value) {
            // Null items neither reject the list nor mark it as needing the Parcelable path.
            if (item == null) {
                continue;
            }
            if (!(item instanceof Parcelable)) {
                return false;
            }
            if (!(item instanceof Serializable)) {
                needed = true;
            }
        }
        return needed;
    }

    public static void navigateWithFlag(Context context, String path, int id, Object object) {
        // The fixed number is passed as the mode, so it is applied through withFlags; as in
        // navigateWithObject, path becomes the title extra of the common page.
        navigateWithObjectOptions(context, path, id, object, 8388608, null);
    }

    public static Object navigateWithCallback(Context context, String path, NavigationCallback callback) {
        // No extras, so buildPostcard takes its null-params branch and any request code stays
        // UNSET.
        return navigateWithPostcard(context, path, null, UNSET, callback);
    }

    public static Object navigateWithPairs(Context context, String path, Pair<String, Object>... params) {
        HashMap<String, Object> badge = new HashMap<>();
        for (Pair<String, Object> param : params) {
            if (param != null) {
                badge.put(param.first, param.second);
            }
        }
        return navigateWithPostcard(context, path, badge, UNSET, null);
    }

    public static Object navigateWithContext(Context context, String path) {
        // With no pairs the map is empty but not null, so the route opens without extras.
        return navigateWithPairs(context, path);
    }

    public static Object navigateAndGet(String path) {
        return navigateAndGetWithMap(path, null);
    }

    @Nullable
    public static Object navigateAndGetWithMap(String path, HashMap<String, Object> params) {
        final Postcard postcard = buildPostcard(path, params);
        if (postcard != null) {
            // Without a context, the value returned by navigation() is handed back to the caller.
            return postcard.navigation();
        }
        return null;
    }

    public static Object navigateAndGetWithPairs(String path, Pair<String, Object>... params) {
        // Passes a null context, so navigateWithPostcard uses the context-free navigation() and
        // returns its result.
        return navigateWithPairs(null, path, params);
    }

    public static void navigateFromActivity(Activity activity, String path, HashMap<String, Object> params, int requestCode) {
        final Postcard postcard = buildPostcard(path, params);
        if (postcard != null) {
            // Uses requestCode directly instead of reading attr_request_code from params, and sets
            // no flags or callback.
            postcard.navigation(activity, requestCode);
        }
    }

    public static void navigateWithParam(Context context, String path, String name, Object param) {
        final HashMap<String, Object> params = new HashMap<>();
        // A null param fails every type test in buildPostcard, so its key is dropped; the
        // navigation result is discarded.
        params.put(name, param);
        navigateWithPostcard(context, path, params, UNSET, null);
    }

    public static void navigateWithParamNoContext(String path, String name, Object param) {
        navigateWithParam(null, path, name, param);
    }

    public static Object openItem(Context context, int requestCode, String tabName, int id, Object params) {
        return openItemWithOptions(context, requestCode, tabName, id, params, UNSET, null);
    }

    public static Object openItemWithOptions(Context context, int requestCode, String tabName, int id, Object params, int mode, NavigationCallback callback) {
        // The map starts with id, title and the request code under fixed keys, then at most one
        // object key picked by type.
        final HashMap<String, Object> map = new HashMap<>(10);
        map.put("id", id);
        map.put("title", tabName);
        map.put("attr_request_code", requestCode);
        if (params != null) {
            // Order matters: a List is tested first, so an ArrayList goes under attr_object_list
            // though it is also Serializable; a value of none of these types is dropped.
            if (params instanceof List) {
                map.put("attr_object_list", params);
            } else if (params instanceof Parcelable) {
                map.put("attr_object", params);
            } else if (params instanceof Serializable) {
                map.put("attr_frag_object", params);
            }
        }
        // The route is the common page path from CommonConfig whatever the caller passes; tabName
        // travels only as the title extra.
        return navigateWithPostcard(context, CommonConfig.getInstance().getCommonPagePath(), map, mode, callback);
    }

    public static Object navigateWithObject(Context context, String path, int id, Object params) {
        return navigateWithObjectOptions(context, path, id, params, UNSET, null);
    }

    public static Object navigateWithObjectOptions(Context context, String path, int id, Object params, int mode, NavigationCallback callback) {
        // Request code 0 and path as tabName: the route taken is the common page path, and path
        // reaches it only as the title extra.
        return openItemWithOptions(context, 0, path, id, params, mode, callback);
    }

    public static Object navigateWithObjectNoContext(String path, int id, Object params) {
        return navigateWithObjectOptions(null, path, id, params, UNSET, null);
    }

    public static Object openWebPage(Context context, String title, String url) {
        return openWebPageWithNav(context, title, url, true);
    }

    public static Object openWebPageWithNav(Context context, String title, String url, boolean showNav) {
        // Defaults inputMode to UNSET; unlike a flag, it is still sent as the attr_soft_input_mode
        // extra.
        return openWebPageWithInputMode(context, title, url, showNav, UNSET);
    }

    public static Object openWebPageWithInputMode(Context context, String title, String url, boolean showNav, int inputMode) {
        return openWebPageAt(CommonConfig.getInstance().getWebPagePath(), context, title, url, showNav, inputMode);
    }

    public static Object openWebPageWithTag(Context context, String title, String url, boolean refresh, int useHyperlinks, String hyperlinksTAG) {
        // Passes UNSET as the input mode of the target page.
        return openPageWithStayTime(context, title, url, refresh, useHyperlinks, hyperlinksTAG, UNSET);
    }

    public static Object openPageWithStayTime(Context context, String title, String url, boolean refresh, int useHyperlinks, String hyperlinksTAG, int inputMode) {
        final HashMap<String, Object> params = new HashMap<>(10);
        putWebParams(params, title, url, refresh, inputMode);
        // useHyperlinks and hyperlinksTAG are stored as page_stay_time and page_stay_TAG; a null
        // TAG is dropped by buildPostcard.
        params.put("page_stay_time", useHyperlinks);
        params.put("page_stay_TAG", hyperlinksTAG);
        return navigateWithPostcard(context, CommonConfig.getInstance().getWebPagePath(), params, UNSET, null);
    }

    public static Object openWebPageAt(String path, Context context, String title, String url, boolean refresh, int inputMode) {
        final HashMap<String, Object> params = new HashMap<>(10);
        putWebParams(params, title, url, refresh, inputMode);
        return navigateWithPostcard(context, path, params, UNSET, null);
    }

    public static Object openWebPageNoContext(String title, String url) {
        return openWebPage(null, title, url);
    }

    public static Object openWebPageNoContextWithNav(String title, String url, boolean showNav) {
        return openWebPageWithNav(null, title, url, showNav);
    }

    public static Object openWebPageAndInit(String path, boolean init, String title, String url, boolean showNav) {
        if (init) {
            // Initialises ARouter with AppBase.getApp() before the route is built; the page is
            // then opened without a context.
            ARouter.init(AppBase.getApp());
        }
        return openWebPageAt(path, null, title, url, showNav, UNSET);
    }

    public static Object navigateToWeb(String path, boolean init, String title, String url, boolean showNav) {
        return openWebPageAndInit(path, init, title, url, showNav);
    }

    private static void putWebParams(HashMap<String, Object> params, String title, String url, boolean refresh, int inputMode) {
        params.put("title", title);
        params.put("url", url);
        // id is fixed at 0 for each web page, and the refresh argument is sent under has_nav.
        params.put("id", 0);
        params.put("has_nav", refresh);
        params.put("attr_soft_input_mode", inputMode);
    }

    @Nullable
    public static Object navigateWithPostcard(Context context, String path, HashMap<String, Object> params, int flag, NavigationCallback callback) {
        final Postcard
                postcard = buildPostcard(path, params);
        if (postcard == null) {
            return null;
        }
        // A mode of UNSET adds no flags; any other value, including 0, is passed to withFlags.
        if (flag != UNSET) {
            postcard.withFlags(flag);
        }

        if (context != null) {
            // An Activity context navigates with a request code, -1 when params lack an Integer
            // attr_request_code, and the method then returns null.
            if (context instanceof Activity) {
                int requestCode = UNSET;
                if (params != null) {
                    final Object object = params.get("attr_request_code");
                    if (object instanceof Integer) {
                        requestCode = (int) object;
                    }
                }
                postcard.navigation((Activity) context, requestCode, callback);
                return null;
            }
            // Other contexts get the callback and return what navigation yields.
            return postcard.navigation(context, callback);
        } else {
            // Without a context the callback is not passed on, so it is not invoked on this path.
            return postcard.navigation();
        }
    }
}
