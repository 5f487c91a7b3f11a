/*
 * Routes banner clicks, web links and page jumps through the inherited RouterBaseManager helpers
 * and ARouter. The banner entry points funnel into dispatchBannerClick, which picks web or in-app
 * handling from the event type, and the in-app branch then reads the action type in
 * openInnerRoute. openCommonPageWithExtra packs a fragment position, a title and an optional
 * payload into a map for the shared CommonActivity route.
 */
package com.pelvotec.cn.common;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.activity.room.service.RoomService;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.entity.BannerItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * description 路由管理类
 */
public class RouterManager extends RouterBaseManager {

    private static final String TAG = "RouterManager";
    //banner类型
    /**
     * 无
     */
    public static final int TYPE_NONE = 0;
    /**
     * 页面
     */
    public static final int TYPE_ACTIVITY = 1;
    /**
     * 网页
     */
    public static final int TYPE_WEB = 2;

    /**
     * ACTION_ROUTE is the code that openInnerRoute handles by opening the path as a web page with
     * an empty title and isShowNav false.
     */
    public static final int ACTION_ROUTE = 1;
    /**
     * 网页
     */
    public static final int ACTION_WEB = 2;

    public static final int ACTION_THIRD = 3;

    public static final int ACTION_FOURTH = 4;


    public static final int ACTION_FIFTH = 5;

    public static final int ACTION_NONE = 0;

    /**
     * Resolves the object registered at RouterPaths.iRoomService through ARouter and casts it to
     * RoomService; the result is Nullable, so callers must check it.
     */
    @Nullable
    public static RoomService getRoomService() {
        return (RoomService) ARouter.getInstance().build(RouterPaths.iRoomService).navigation();
    }

    /**
     * 轮播图点击，跳转到对应的页面或者网页
     *
     * @param context 上下文对象
     * @param type    类型 {@link RouterManager#TYPE_NONE} {@link RouterManager#TYPE_ACTIVITY} {@link RouterManager#TYPE_WEB}
     * @param object  页面路由的路径或者网址
     */
    public static void openBanner(Context context, int type, int actionType, String object, String title) {
        dispatchBannerClick(context, type, actionType, object, title, false);
    }

    /**
     * For example, type 2 opens object as a web page with the given title and isShowNav; type 1
     * with action 1 opens object as a web page with an empty title and isShowNav false; any other
     * type only logs.
     */
    public static void dispatchBannerClick(Context context, int type, int actionType, String object, String title, boolean isShowNav) {
        LogUtils.info("imgClick", "imgClick: eventType---" + type + "---actionType---" + actionType + "-----parameter---" + object + "-----title---" + title + "-----showNav---" + isShowNav);
        switch (type) {
            case TYPE_ACTIVITY:
                openInnerRoute(context, actionType, object);
                break;
            case TYPE_WEB:
                openWebPageWithNav(context, title, object, isShowNav);
                break;
            default:
                break;
        }
    }

    public static void openBannerModel(Context context, BannerItem bannerItem) {
        if (bannerItem == null) {
            LogUtils.warn(TAG, "imgClick: bannerModel == null");
            return;
        }
        // Copies the banner's event type, action type, parameter, title and show-title flag; the
        // show-title flag becomes isShowNav.
        dispatchBannerClick(context, bannerItem.getEventType(), bannerItem.getActionType(), bannerItem.getParameter(), bannerItem.getTitle(), bannerItem.isShowTitle());
    }


    /**
     * 打开网页
     *
     * @param context 上下文对象
     * @param object  网址
     */
    public static void openWebPage(Context context, String object, String title, boolean isShowNav) {
        // The action code 0 is not read, because the TYPE_WEB branch ignores it.
        dispatchBannerClick(context, TYPE_WEB, 0, object, title, isShowNav);
    }


    /**
     * 打开积分榜
     *
     * @param context
     */
    public static void openRankingPage(Context context) {
        DbHelper.getBaseInfoOrCreate().getRankingUrl();
        // The ranking URL comes from the base info record in DbHelper; the title is empty and
        // isShowNav is false.
        dispatchBannerClick(context, TYPE_WEB, 0, DbHelper.getBaseInfoOrCreate().getRankingUrl(), "", false);
    }


    /**
     * 内部跳转，ACTION_ROUTE时以网页打开
     *
     * @param context 上下文对象
     * @param action  动作
     * @param path    跳转地址
     */
    private static void openInnerRoute(Context context, int action, String path) {
        if (context == null) return;
        switch (action) {
            case ACTION_ROUTE:
                openWebPageWithNav(context, "", path, false);
                break;
            case ACTION_WEB:
                break;
            case ACTION_NONE:
            default:
                break;
        }
    }

    /**
     * 上下文页面路由跳转
     *
     * @param context
     * @param path
     * @return
     */
    public static Object navigateTo(Context context, String path, int requestCode) {
        // Passes null as the extra object, so no parameters travel with the route.
        return navigateWithObject(context, path, requestCode, null);
    }


    /**
     * 跳转路由，不携带参数
     *
     * @param path 路由地址
     * @return
     */
    public static Object navigateToPath(String path, int requestCode) {
        // Same as navigateTo, but without a Context, through the inherited no-context helper.
        return navigateWithObjectNoContext(path, requestCode, null);
    }

    /**
     * 跳转到公共容器CommonActivity
     *
     * @param context     上下文对象
     * @param title       标题
     * @param fragmentPos fragment在CommonActivity中的位置
     * @param requestCode result请求码
     */
    public static void openCommonPage(Activity context, String title, int fragmentPos, int requestCode) {
        openCommonPageWithExtra(context, title, fragmentPos, null, requestCode);
    }

    /**
     * 跳转到公共容器CommonActivity
     *
     * @param context     上下文对象
     * @param title       标题
     * @param fragmentPos fragment在CommonActivity中的位置
     * @param bundleData  参数
     * @param requestCode result请求码
     */
    public static void openCommonPageWithExtra(Activity context, String title, int fragmentPos, Object bundleData, int requestCode) {
        HashMap<String, Object> extraValues = new HashMap<>(10);
        extraValues.put("id", fragmentPos);
        extraValues.put("title", title);
        if (bundleData != null) {
            // The order of checks matters: any List goes under attr_object_list even if it is also
            // Serializable, a Parcelable goes under attr_object before the Serializable check, and
            // a payload matching none of the three is dropped while id and title are still sent.
            if (bundleData instanceof List<?>) {
                extraValues.put("attr_object_list", bundleData);
            } else if (bundleData instanceof Parcelable) {
                extraValues.put("attr_object", bundleData);
            } else if (bundleData instanceof Serializable) {
                extraValues.put("attr_frag_object", bundleData);
            }
        }
        navigateFromActivity(context, RouterPaths.commonActivity, extraValues, requestCode);
    }

}
