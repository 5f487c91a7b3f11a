/*
 * Holds static logout and room-teardown steps plus a queue of pending state flags.
 * logoutWithRedirect and logoutSimple both end in logoutFull. logoutFull clears the stored login
 * settings, closes the room, unbinds IM, queues STATE_LOGOUT and clears Realm data. It then
 * finishes the activities, optionally opens the login page, and tears down page data, the room
 * service and the websocket. Other code consumes a flag through removeState. logout by itself only
 * leaves the room.
 */
package com.pelvotec.cn.helper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrivex.common_data.helper.ActivityStackHelper;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.websocket.WebSocketClient;
import com.pelvotec.cn.service.IRoomService;

import java.util.concurrent.ConcurrentLinkedQueue;

public class StateHelper {

    private static final String TAG = "StateHelper";

    public static final int STATE_LOGOUT = 1;

    /**
     * addState skips keys that are already queued, so a flag is normally held once.
     */
    public static ConcurrentLinkedQueue<Integer> pendingStates = new ConcurrentLinkedQueue<>();

    public static void addState(int key){
        if (!pendingStates.contains(key)){
            pendingStates.add(key);
        }
    }

    public static void logout(){
        closeRoom(false);
    }

    /**
     * When stopRoom is true the room service calls release2, otherwise leaveRoom. Any exception,
     * including a failed service lookup, is printed so the caller keeps going.
     */
    public static void closeRoom(boolean stopRoom) {
        try {
            IRoomService roomService = (IRoomService) ARouter.getInstance()
                    .build("/module/IRoomService")
                    .navigation();
            if (stopRoom) {
                roomService.release2();
            } else {
                roomService.leaveRoom();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This returns whether the flag was queued and also removes it. For example, after logoutFull
     * it returns true for STATE_LOGOUT once and false afterwards.
     */
    public static boolean removeState(int state){
        boolean isContain = pendingStates.contains(state);
        if (isContain) {
            // The int is autoboxed, so this removes the matching element rather than an index.
            pendingStates.remove(state);
        }
        return isContain;
    }

    public static void logoutWithRedirect(boolean isToLogin){
        logoutSimple(false,isToLogin);
    }

    public static void logoutSimple(boolean stopRoom, boolean isRedirectToLogin){
        logoutFull(stopRoom,isRedirectToLogin,true);
    }

    /**
     * isClear is passed on to DbHelper.clearRealmData, and logoutSimple always passes true.
     */
    public static void logoutFull(boolean stopRoom, boolean isRedirectToLogin, boolean isClear) {

        // 清理各个模块的用户设置
        clearUserSettings();

        closeRoom(stopRoom);

        // 释放IM相关资源
        ImHelper.getInstance().unbindService();

        // 添加登出状态标记
        addState(STATE_LOGOUT);

        // 清理Realm数据
        DbHelper.clearRealmData(isClear);

        // 关闭所有页面
        try {
            // Errors are only logged so the redirect and teardown below still run.
            ActivityStackHelper.finishAllExceptLogin(true);
        } catch (Exception e) {
            LogUtils.error(TAG, "logout: ", e);
        }

        if (isRedirectToLogin){
            // This check avoids opening a second login page when one already exists.
            if (!LifeCycleHelper.getInstance2().hasLoginActivity()){
                RouterBaseManager.navigateAndGet("/module/LoginActivity");
            }
        }


        LifeCycleHelper.getInstance2().clearPageData();

        LifeCycleHelper.getInstance2().clearRoomService();
        WebSocketClient.getInstance().destroy();

        System.gc();
    }

    private static void clearUserSettings() {
        CommonUtils.getInstance().setLoggedIn(false);
        // 清理Im模块的用户id
        ImHelper.getInstance().setCurrentUserId(0);
        // Empty strings reset the room access key and plaza token.
        CommonUtils.getInstance().setRoomAccessKey("");
        CommonUtils.getInstance().setPlazaToken("");
    }
}
