/*
 * Handles the server's reply to a room join for RoomService. The base class's onSuccess sends the
 * first non-null reply to onRoomInfoLoaded and any later one to onRoomInfoReloaded; failures go to
 * the fail callback the caller set. A first load makes sure the mid listener exists, stores the
 * room data, queues chat messages on the service's main handler, binds the view and calls the
 * success callback. It then may schedule a limited gift page: a delayed runnable on the service's
 * shared delayHandler posts to the UI thread. Every path that shows the page checks and then
 * clears the service's limitGiftPending flag.
 */
package com.pelvotec.cn.activity.room.service;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.activity.room.dialog.LotteryDialogFragment2;
import com.pelvotec.cn.common.DialogHelper;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.api.ApiHolder;

/**
 * Declared outside RoomService but subclasses its inner request class, so it keeps its own
 * reference to the service and reads and writes that service's package-private fields directly.
 */
class JoinRoomRequest extends RoomService.RoomInfoRequest {
    private static final String TAG = "RoomService";
    final RoomService roomService;

    JoinRoomRequest(RoomService roomService) {
        // Qualified superclass constructor call, required because RoomInfoRequest is a non-static
        // inner class; it ties this request to the given service instance.
        roomService.super();
        this.roomService = roomService;
    }

    @Override
    public void onFailure(String event, Object data, String msg) throws Exception {
        LogUtils.info(TAG, "reqRoomInfo fail() called with: event = [" + event + "], msg = [" + msg + "]");
        // Also reached from the base onSuccess when the reply is null, with the message
        // "roomInfoModel == null".
        getFailCallback().onError(new Exception(msg));
    }

    @Override
    public void onRoomInfoLoaded(String msg, RoomInfo result) {
        LogUtils.info(TAG, "1 accept() called with: roomInfoModel = [" + result + "]");

        try {
            // Makes sure a mid listener exists and is registered with the event helper before the
            // room data is stored and bound.
            roomService.stopRoom();

            // Stored first so that event messages handled later on the main thread find a model
            // when choosing between batch and direct handling.
            roomService.setRoomInfoModel(result);
            roomService.initRoomBaseInfo(result);
            if (roomService.roomMidListener == null) {
                LogUtils.debug(TAG, "success: roomMidListener null ");
                return;
            }
            // These three calls only enqueue chat messages on the main handler. If this runs on
            // the main thread, they are processed after this method returns.
            roomService.loadNotifyInfo(result);
            roomService.loadHomeDescInfo(result);
            // The user's own entry message is skipped while their profile is marked invisible in
            // rooms.
            if (!DbHelper.getMyInfo().getRoomInvisible()) {
                roomService.loadHomeUserInfo(result);
            }

            roomService.roomMidListener.bindRoomInfo(getActivity(), result);
            // Runs before the gift scheduling, so an exception from the success callback skips
            // scheduleLimitGift and goes to the fail callback.
            getSuccessCallback().accept(result);
            scheduleLimitGift(result);

        } catch (Exception e) {
            getFailCallback().onError(e);
        }
    }

    @Override
    public void onRoomInfoReloaded(String msg, RoomInfo result) {
        LogUtils.info(TAG, "2 accept() called with: roomInfoModel = [" + result + "]");
        try {
            // On a reload, the page is rebuilt only while the activity is not finishing; otherwise
            // restoreRoom rebinds data without views.
            boolean isLoadView = !roomService.activityFinishing;
            if (isLoadView) {
                roomService.releasePlaceLayout();
                getActivity().setupPage();
            }
            roomService.setRoomInfoModel(result);
            roomService.restoreRoom(isLoadView, true, getActivity(), result, getSuccessCallback(), getFailCallback());
        } catch (Exception e) {
            getFailCallback().onError(e);
        }
    }

    /**
     * Dismiss hook for the lottery dialog; shows the gift page only if the delayed path has not
     * shown it yet. The dialog argument is unused.
     */
    private void sendLimitGiftDismiss(String url, DialogInterface dialogInterface) {
        if (roomService.limitGiftPending) {
            DialogHelper.showUrlDialog(getActivity(), url);
            roomService.limitGiftPending = false;
        }
    }


    private void showLimitGift(String url) {
        if (roomService.limitGiftPending) {
            // While the lottery dialog is up, the flag stays set, so the dismiss hook above shows
            // the page once the dialog closes.
            if (LotteryDialogFragment2.isShowing) {
                return;
            }
            // The report request is fired with an empty consumer; its result is not read.
            ApiHolder.getSharedApi().reportLimitGift().compose(ResponseTransformers.defaultTransformer()).subscribe(string -> {
            });
            DialogHelper.showUrlDialog(getActivity(), url);
            roomService.limitGiftPending = false;
        }
    }


    private void postShowLimitGift(String url) {
        // The delayed runnable runs on the looper of the thread that scheduled it, so the dialog
        // is moved to the UI thread. Nothing happens once the request's activity has been cleared.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                showLimitGift(url);
            });
        }
    }


    private void scheduleLimitGift(RoomInfo result) {
        if (result == null || result.getUserLimityGift() == null) {
            return;
        }
        RoomInfo.UserLimitGift userLimityGift = result.getUserLimityGift();
        // The server's state decides the flag, so a false state also cancels a gift still pending
        // from an earlier load.
        roomService.limitGiftPending = userLimityGift.isState();
        if (!roomService.limitGiftPending) {
            return;
        }
        String url = userLimityGift.getUrl();
        if (roomService.roomMidListener != null) {
            roomService.roomMidListener.setOnLotteryDismiss(dialog -> sendLimitGiftDismiss(url, dialog));
        }
        // Only one delay is scheduled while delayHandler is set; release2 removes the runnable and
        // clears both fields so a later join can schedule again. Example: a delay time of 5 posts
        // the runnable after 5 * 1000 = 5000 ms.
        if (roomService.delayHandler == null) {
            roomService.delayHandler = new Handler(Looper.myLooper());
            roomService.delayRunnable = () -> postShowLimitGift(url);
            roomService.delayHandler.postDelayed(roomService.delayRunnable, userLimityGift.getDelayTime() * 1000);
        }
    }
}
