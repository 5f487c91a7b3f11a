/*
 * Runs the room screen. It reads a room id from the launching intent, gets the room service
 * through ARouter and enters the room, then builds a two-page pager with a middle view at index 0
 * and a right view at index 1. When the room data arrives, it is pushed into every page view that
 * implements SeatHandler. The static joinRoom entry points drop empty ids and rapid repeats, and
 * bring back a room that is already joined; otherwise they check entry before starting this
 * activity. While the screen is shown, each touch gesture is either claimed by the in-game area or
 * passed to the transition helper that drags the room into a floating box. A background ping
 * refreshes a latency label about every ten seconds. The initialized flag lets only one load run
 * at a time: initBaseInfo clears it and loadViewPage sets it again.
 */
package com.pelvotec.cn.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.k.FlagMarker;
import com.bumptech.glide.Glide;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.callback.ErrorCallback;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.permission.PermissionDialog;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.markers.MarkerInterface;
import com.pelvotec.cn.common.ui.MainPageHost;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.main.RoomMidView;
import com.pelvotec.cn.activity.room.main.RoomRightView;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.activity.helper.RoomInfoHelper;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.helper.RoomTransitionHelper;
import com.pelvotec.cn.activity.helper.VideoHelper;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.message.RoomJoinInfo;
import com.pelvotec.cn.message.chat.MessageFragment;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.common.DialogHelper;
import com.pelvotec.cn.common.event.ActivityResultEvent;
import com.pelvotec.cn.common.event.BackPressedEvent;
import com.pelvotec.cn.service.IRoomService;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import io.agora.rtc.RtcEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module/RoomActivity")
public class RoomActivity extends BaseActivity implements RoomInfoHelper.RoomListener, MarkerInterface, FlagMarker, MainPageHost {

    /**
     * 跳转RoomActivity绑定正在直播主播ID  value=直播主播ID
     */
    public static final String EXTRA_LIVE_USER_ID = "live_user_id";
    /**
     * 跳转RoomActivity绑定是否需要打开礼物弹框   true/false
     */
    public static final String EXTRA_OPEN_GIF_DIALOG = "false";
    public static int roomCounter = 0;
    private static final String TAG = "RoomActivity";
    /**
     * Values for touchState. The first event of a gesture is checked against the game area, and
     * later events reuse that result until touchState goes back to -1 on UP or CANCEL.
     */
    public static final int TOUCH_IGNORED = 0;
    public static final int TOUCH_CONSUMED = 1;

    @BindView(R.id.iv_loading_cover)
    ImageView ivLoadingCover;

    @BindView(R.id.vp_content)
    MViewPager vpContent;
    @BindView(R.id.iv_room_bg)
    ImageView ivRoomBg;
    @BindView(R.id.room_root_cl_parent)
    ViewGroup parentView;


    private String roomId;
    //界面相关
    private RoomTransitionHelper transitionHelper;
    private ViewPager.SimpleOnPageChangeListener pageChangeListener;
    private ViewPager.OnPageChangeListener roomDataPageListener;
    /**
     * Starts true so that the first initBaseInfo runs. It is false while a room load is in flight
     * and becomes true again only at the end of loadViewPage.
     */
    private boolean initialized = true;
    private RoomMidView midView;
    private RoomRightView rightView;
    private VideoHelper videoBgPlayer;
    /**
     * Cleared in onDestroy and on every key press. Once it is false, refreshLatency no longer
     * starts a ping, so the ten-second ping loop ends after its current pass.
     */
    private boolean shouldPing = true;
    /**
     * Given to every seat handler when data loads. Its enabled flag is passed to the transition
     * helper to decide whether a drag may move the room.
     */
    private RoomInfoHelper.FlagHolder pageState = new RoomInfoHelper.FlagHolder();
    private MessageFragment activityResultListener;
    private boolean inGameMode = false;
    /**
     * Set only when game mode switches on. The gesture already in progress is then fed to the
     * transition helper with false until it ends with UP or CANCEL.
     */
    private boolean skipTouchUntilUp = false;
    private IRoomSubService roomService;
    /**
     * -1 means the current gesture has not yet been classified against the game area.
     */
    private int touchState = -1;
    private PowerManager.WakeLock wakeLock;
    /**
     * Written by the ping thread and read on the main thread by refreshLatency. It keeps the last
     * parsed value when a ping yields no summary line.
     */
    private String latencyText = "";
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so that onDestroy can remove it from the handler with removeCallbacks.
     */
    private final Runnable latencyRefresher = () -> refreshLatency();

    /**
     * 电池优化未加入弹框 -->设置
     */
    private Unit confirmBatteryPrompt() {
        try {
            openBatterySettingsIntent();
        } catch (Exception e) {
            LogUtils.error("RoomActivity", "batteryView onClick: ", e);
            CommonUtils.openAppSettings(this);
        }
        return null;
    }

    /**
     * Ignore action of the battery prompt. The room still moves to the back with the same mute
     * state, just as when no prompt is needed.
     */
    private Unit ignoreBatteryPrompt(boolean isMute) {
        transitionHelper.moveRoomToBack(isMute);
        return null;
    }

    /**
     * 界面刷新器：展示延迟
     */
    private void refreshLatency() {
        // Shows the last measured latency, then starts another ping. The ping thread posts this
        // runnable again 10000 ms after it finishes, which closes the loop.
        midView.settagUp(latencyText);
        if (shouldPing) {
            pingServer();
        }
    }

    private void showRoomNotFoundAndExit() {
        // Finishes with the "room not found" toast and releases the room service.
        exitRoom(true);
    }


    private void exitRoom(boolean hasError) {
        if (hasError)
            BaseActivity.showToast("房间找不到了");
        // The activity finishes first, and the room service is released afterwards. The service is
        // fetched here if it was never obtained, for example when exit happens before initBaseInfo
        // set it.
        finish();
        if (roomService == null) {
            roomService = ARouter.getInstance().navigation(IRoomSubService.class);
        }

        if (roomService != null) {
            roomService.release2();
        }
    }


    /**
     * 对上一个Activity执行onStop
     *
     * @param tryAgain 为true时取本Activity下方的Activity，否则取最后一个Activity
     */
    private void performLastActivityStop(boolean tryAgain) {
        // When tryAgain is true it uses the activity below this one; otherwise it uses the last
        // tracked activity. Nothing happens when that is null or this activity.
        Activity activity = tryAgain ? LifeCycleHelper.getInstance().getActivityBelow(this) : LifeCycleHelper.getInstance().getLastActivity();
        if (activity != null && activity != this) {
            try {
                // getDeclaredMethod finds only an onStop declared on that exact class. If the
                // class does not declare its own onStop, the lookup throws, and the exception is
                // caught and logged as a warning.
                Method onStopMethod = activity.getClass().getDeclaredMethod("onStop");
                onStopMethod.setAccessible(true);
                onStopMethod.invoke(activity);
            } catch (Exception e) {
                LogUtils.warn(TAG, "performLastActivityStop: ");
            }
        } else {
            LogUtils.debug(TAG, "performLastActivityStop: ");
        }
    }

    private void requestPermission(String permissionName) {
        String appName = getStringById(R.string.app_name);
        String dialogMessage = String.format(getStringById(R.string.permission_prompt), appName, appName, permissionName);
        String dialogTitle = String.format("允许\"%s\"访问您的%s权限吗?", appName, permissionName);
        // Dismissing the dialog leaves the room without the error toast. Confirming only closes
        // the dialog quietly and stays in the room.
        DialogManager.showPermissionDialogWithTitle(getSupportFragmentManager(), false, dialogTitle, dialogMessage, new PermissionDialog.EmptyPermissionListener() {
            @Override
            public void onDismissed(PermissionDialog dialog) {
                exitRoom(false);
            }

            @Override
            public void onConfirmed(PermissionDialog dialog) {
                dialog.dismissSilently();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void loadRoomData() {
        // The error callback leaves the room and then tears down the Agora RtcEngine. A failure
        // during that teardown is only logged. On success, the Consumer below binds the data to
        // the pages.
        roomService.loadRoom(roomId, this, new ErrorCallback() {
            @Override
            public void onError(@NotNull Exception e) {
                LogUtils.error(TAG, "call: ", e);
                exitRoom(false);
                try {
                    RtcEngine.destroy();
                } catch (Exception ee) {
                    LogUtils.warn(TAG, "call: RtcEngine.destroy ", ee);
                }
            }
        }, new Consumer<RoomInfo>() {

            private void postLoadViewPage(RoomInfo roomInfo, RoomView roomView) {
                // Used when the pager has no children yet. The work is posted to the pager's
                // message queue so it runs after pending layout, and vpContent is checked again
                // inside because it may be null by then.
                vpContent.post(() -> {
                    if (vpContent != null) {
                        int childCount = vpContent.getChildCount();
                        loadViewPage(false, roomInfo, roomView, childCount);
                    }
                });
            }

            private void loadViewPage(boolean useCache, RoomInfo roomInfo, RoomView roomView, int childCount) {
                LogUtils.debug(TAG, "loadViewPage: ");
                // Only pager children that implement SeatHandler receive the room info, the seat
                // view data and the shared pageState.
                for (int i = 0; i < childCount; i++) {
                    View child = vpContent.getChildAt(i);
                    if (child instanceof RoomInfoHelper.SeatHandler) {
                        ((RoomInfoHelper.SeatHandler) child).handle(roomInfo, roomView, pageState);
                    }
                }

                setLoadingState(false, useCache);
                vpContent.animate().alpha(1f).setDuration(200).start();

                DialogManager.dismissWaitDialog();

                if (roomService != null) {
                    roomService.startRoom();
                }
                // Re-opens initBaseInfo, so a later onNewIntent can load a room again.
                initialized = true;

                // The previous listener is removed before a new one is added. Otherwise repeated
                // loads would stack listeners that write positions into old RoomView data.
                if (roomDataPageListener != null) {
                    vpContent.removeOnPageChangeListener(roomDataPageListener);
                }
                roomDataPageListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        roomView.getRoomData().setCurrentPos(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                };
                vpContent.addOnPageChangeListener(roomDataPageListener);
            }

            @Override
            public void accept(RoomInfo roomInfo) throws Exception {
                //bind info
                RoomInfo.HomeInfo homeInfoBean = roomInfo.getHomeInfoBean();

                // Binding order: the background image is set before the seat info check, so it is
                // shown even if the load then exits.
                reportRoomEntry(homeInfoBean.getHomeNumber(), homeInfoBean.getId());

                onUserSelected(homeInfoBean);

                RoomView roomView = roomService.getSeatInfo();
                if (roomView == null) {
                    LogUtils.debug(TAG, "accept: roomMidListener null ");
                    exitRoom(false);
                    return;
                }


                // The extra is removed after it is read, so it applies to this load only. A later
                // reload of the same intent sees null and clears the sign-live user.
                String liveId = getIntent().getStringExtra(EXTRA_LIVE_USER_ID);
                if (liveId != null) {
                    getIntent().removeExtra(EXTRA_LIVE_USER_ID);
                }
                homeInfoBean.setSignLiveUserId(liveId);

                String openGift = getIntent().getStringExtra(EXTRA_OPEN_GIF_DIALOG);
                // Only the exact string "true" opens the gift dialog. For example, "false", "TRUE"
                // or "yes" all give false, and a missing or empty extra also gives false.
                if (!TextUtils.isEmpty(openGift)) {
                    homeInfoBean.setOpenGifDialog("true".equals(openGift));
                } else {
                    homeInfoBean.setOpenGifDialog(false);
                }

                int homeTypeId = homeInfoBean.getHomeTypeId();
                midView.setRoomTypeId(homeTypeId);
                if (vpContent == null) {
                    LogUtils.warn(TAG, "run: 加载失败");
                    exitRoom(false);
                    return;
                }

                //update transition info
                if (null != transitionHelper) {
                    // The transition helper gets the new room info so the floating box can show
                    // this room.
                    transitionHelper.setRoomInfo(roomInfo);
                }

                roomView.getMicInfo().setArrangeMicCount(roomInfo.getArrangeMicCount());

                // If no pages exist yet, binding is deferred with useCache false. If pages already
                // exist, it runs now with useCache true.
                if (vpContent.getChildCount() == 0) {
                    postLoadViewPage(roomInfo, roomView);
                } else {
                    loadViewPage(true, roomInfo, roomView, vpContent.getChildCount());
                }
            }
        });
    }

    /**
     * 打开房间
     *
     * @param roomId 房间号
     */
    public static void openRoom(String roomId) {
        // Same as joinRoom with no cancel callback and no extras.
        joinRoom(roomId, null);
    }

    /**
     * 打开房间加主播改变
     *
     * @param roomId     房间号
     * @param liveUserId 直播主播ID
     */
    public static void openRoomForUser(String roomId, String liveUserId) {
        joinRoom(roomId, null, Pair.create(EXTRA_LIVE_USER_ID, liveUserId));
    }

    @SafeVarargs
    @SuppressLint("CheckResult")
    public static void joinRoom(String roomId, Transformers.ThrowingCallback onCancelListener, Pair<String, String>... extras) {
        // Checks run in this order: empty id, then click throttling, then "already in this room",
        // and only then the server entry check.
        if (CommonUtils.isEmpty(roomId)) {
            LogUtils.info(TAG, "skip: roomId empty");
            return;
        }

        // A call that CommonUtils.isThrottledMs(1000) reports as a repeat is dropped before any
        // room work is done.
        if (CommonUtils.isThrottledMs(1000)) {
            LogUtils.debug(TAG, "skip: 多次点击");
            return;
        }

        IRoomService service = ARouter.getInstance().navigation(IRoomSubService.class);
        // The room is already joined, so no entry check is made. If the top activity is not a
        // FlagMarker, the room is brought back. If it is one, such as this activity, the room is
        // restarted only while a floating view exists.
        if (service != null && service.isInRoom(roomId)) {
            Activity activity = LifeCycleHelper.getInstance().getLastActivity();
            if (!(activity instanceof FlagMarker)) {
                RoomInfoHelper.startRoomActivity(roomId);
            } else {
                if (LifeCycleHelper.getInstance().getFloatingView() != null) {
                    RoomInfoHelper.startRoomActivity(roomId);
                }
            }
            return;
        }


        // The entry check may prompt for a password. On cancel, the user gets a wrong-password
        // toast and the wait dialog closes. On success, the room activity starts with the given
        // extras.
        RoomInfoHelper.checkRoomEntry(roomId, onCancelListener, new RoomInfoHelper.JoinCallback() {
            @Override
            public void onCancel() {
                BaseActivity.showToast("房间密码不对哦~");
                DialogManager.dismissWaitDialog();
            }

            @Override
            public void onSuccess(RoomJoinInfo roomJoinInfo) {
                RoomInfoHelper.startRoomActivity(roomId, extras);
            }
        });
    }


    private void openBatterySettingsIntent() {
        //跳到电池优化界面
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The data URI names this app's package as "package:<name>". If no activity handles the
        // intent, startActivity throws, which confirmBatteryPrompt catches.
        intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
        startActivity(intent);

    }

    /**
     * 打开房间，并按参数决定是否弹出打礼物弹框
     *
     * @param roomId  房间号
     * @param openGift true/false
     */
    public static void openRoomWithGifDialog(String roomId, String openGift) {

        // The string is passed through unchanged, and accept treats only "true" as opening the
        // gift dialog.
        joinRoom(roomId, null, Pair.create(EXTRA_OPEN_GIF_DIALOG, openGift));
    }

    private boolean isTouchInView(View view, float x, float y) {
        if (view == null) return false;
        // Uses screen coordinates and measured size, with all edges inclusive. For example, a
        // 50x40 view at (100,200) matches x in 100..150 and y in 200..240.
        int[] leftTop = new int[2];
        //获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    private void pingServer() {
        // Runs four pings on a new thread so the main thread never blocks. If exec throws an
        // IOException, no refresh is posted again and the latency loop stops.
        new Thread() {

            @Override
            public void run() {
                try {
                    Process process = Runtime.getRuntime().exec("/system/bin/ping -c 4 www.baidu.com");
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                            process.getInputStream()))) {
                        String line = new String();
                        while ((line = reader.readLine()) != null) {
                            if (line.contains("avg")) {
                                // Parses the summary line. For "rtt min/avg/max/mdev =
                                // 10.123/20.456/30.789/4.000 ms", searching for "/" from index 20
                                // skips the slashes in the label and finds the one at index 29.
                                // The text up to the next "." gives "20", the whole-millisecond
                                // average.
                                int slashIndex = line.indexOf("/", 20);
                                int dotIndex = line.indexOf(".", slashIndex);
                                System.out.println("延迟:" + line.substring(slashIndex + 1, dotIndex));
                                latencyText = line.substring(slashIndex + 1, dotIndex);
                            }
                        }
                    } finally {
                        process.destroy();
                    }
                    // The refresh is posted only after the ping process ends, so each cycle takes
                    // ten seconds plus the ping time.
                    handler.postDelayed(latencyRefresher,
                            10000);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_room;
    }

    private void loadIntentRoom() {
        // The room id always comes from the "attr_room_id" extra, and it is stored before the
        // initialized guard in initBaseInfo is checked.
        roomId = getIntent().getStringExtra("attr_room_id");
        initBaseInfo();
    }

    private boolean hasNoMidView() {
        return midView == null;
    }


    private void setLoadingState(boolean isLoading, boolean isShow) {
    }

    private boolean resolveGameTouch(View view, MotionEvent event) {
        // A gesture is classified once, by its Y position strictly between the game view's top and
        // bottom. For example, with top 300 and bottom 900, a touch at y=500 is consumed. Later
        // events keep that answer even if the finger leaves the area.
        if (touchState == TOUCH_CONSUMED) {
            return true;
        } else if (touchState == TOUCH_IGNORED) {
            return false;
        }
        if (event.getY() > midView.getGameViewTop() && event.getY() < midView.getGameViewBottom()) {
            touchState = TOUCH_CONSUMED;
            return true;
        } else {
            touchState = TOUCH_IGNORED;
            return false;
        }
    }

    /**
     * 加载基本数据
     */
    private void initBaseInfo() {
        LogUtils.debug(TAG, "initBaseInfo: ");
        // While a load is in flight this returns at once. A room id stored by onNewIntent in the
        // meantime is kept but not loaded.
        if (!initialized) {
            return;
        }
        initialized = false;
        setLoadingState(true, false);
        // Without the room service the screen cannot work, so it shows an error toast and closes.
        roomService = ARouter.getInstance().navigation(IRoomSubService.class);
        if (roomService == null) {
            showToast("房间出错");
            finish();
            return;
        }
        roomService.enterRoom(roomId);

        // Any old helper is released before it is replaced, so only one helper handles touches on
        // vpContent.
        if (transitionHelper != null) {
            transitionHelper.release();
        }
        transitionHelper = new RoomTransitionHelper(this, vpContent);
        // The floating box's close button leaves the room and takes the box away.
        transitionHelper.setRoomCloseListener(v -> {
            // The close action fetches the room service again and exits through its seat info,
            // then detaches the floating view.
            ARouter.getInstance().navigation(IRoomSubService.class).getSeatInfo().exitRoom();
            LifeCycleHelper.getInstance().detachFloatingView();
        });
        // The pages are built before the data request so that midView already exists when accept
        // calls setRoomTypeId on it.
        setupPage();
        loadRoomData();

        // Starts the latency loop: first refresh after 10000 ms, then each ping posts the next
        // one.
        handler.postDelayed(latencyRefresher,
                10000);
    }

    /**
     * 回调监听页面
     *
     * @param rightView 右侧界面
     */
    private void setupPageListener(RoomMidView midView, RoomRightView rightView) {
        // The previous listener is removed, so rebuilding pages never leaves two listeners
        // registering views.
        if (pageChangeListener != null) {
            vpContent.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            private int lastPosition = -1;

            private void handlePageSelected(int position) {
                // Page 0 registers the middle view as a room listener, and page 1 registers the
                // right view.
                if (position == 0) {
                    if (midView != null) {
                        roomService.addRoomListener(midView);
                    }
                } else if (position == 1) {
                    if (rightView != null) {
                        roomService.addRoomListener(rightView);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A page counts as settled when the offset is exactly 0 at a new position. For
                // example, swiping from 0 to 1 reports fractional offsets first, then offset 0 at
                // position 1, so the right view is registered once.
                if (positionOffset == 0 && lastPosition != position) {
                    lastPosition = position;
                    handlePageSelected(position);
                }
            }
        };
        vpContent.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(vpContent.getCurrentItem());
    }

    public void setGameMode(boolean isGameMode) {
        // Only a switch from off to on arms skipTouchUntilUp. Turning game mode off, or setting
        // the same value again, leaves it unchanged.
        if (inGameMode != isGameMode && isGameMode) {
            skipTouchUntilUp = true;
        }
        inGameMode = isGameMode;
    }

    /**
     * 设置onActivity回调
     */
    public void setActivityResultListener(MessageFragment activityResultListener) {
        // The fragment set here receives every result that reaches onActivityResult.
        this.activityResultListener = activityResultListener;
    }

    /**
     * 刷新中间界面信息
     */
    public void refreshMidContent() {
        try {
            // Does nothing when there is no service or no seat info. Any exception thrown during
            // the refresh is printed and swallowed.
            if (roomService == null || roomService.getSeatInfo() == null) {
                return;
            }
            roomService.getSeatInfo().refreshView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setVideoBgPlayback(boolean shouldPlay, String type) {
        if (type == null) return;
        // The lowercased type matches when it is a substring of "mp4". For example, "MP4" becomes
        // "mp4" and matches, while "webm" does not.
        type = type.toLowerCase();
        if ("mp4".contains(type)) {
            if (shouldPlay) {
                if (videoBgPlayer != null) videoBgPlayer.startVideo();
            } else {
                if (videoBgPlayer != null) videoBgPlayer.pauseVideo();
            }
        }
    }


    @Override
    public void onClose() {
        // Closing the room only hides it through the service; this activity is not finished here.
        if (roomService != null) {
            roomService.hide();
        }
    }

    /**
     * 根据游戏区域的触摸决定是否允许翻页，并把事件交给转场助手
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Paging is turned off only in game mode, on page 0, when the gesture has been classified
        // into the game area. Every other case turns paging back on.
        if (midView != null && midView.getGameContainer() != null && inGameMode && vpContent.getCurrentItem() == 0
                && resolveGameTouch(midView.getGameContainer(), ev))
            vpContent.setScrollEnabled(false);
        else vpContent.setScrollEnabled(true);

        if (inGameMode) {
            // The gesture that was in progress when game mode started reaches the helper with
            // false. Its UP or CANCEL clears the skip flag and resets the classification.
            if (skipTouchUntilUp) {
                if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    skipTouchUntilUp = false;
                    touchState = -1;
                }
                if (null != transitionHelper) {
                    transitionHelper.handleTouchEvent(ev, false);
                }
            } else {
                // The transition helper turns a dragging MOVE into CANCEL, so only a real CANCEL resets.
                boolean cancelled = ev.getAction() == MotionEvent.ACTION_CANCEL;
                if (null != transitionHelper) {
                    // On page 0, the transition helper sees only gestures that fall outside the
                    // game area.
                    if (vpContent.getCurrentItem() == 0 && !resolveGameTouch(midView.getGameContainer(), ev)) {
                        transitionHelper.handleTouchEvent(ev, pageState.getEnabled());
                    }
                }
                // UP always resets the classification so the next gesture is checked afresh.
                if (null != transitionHelper && ev.getAction() == MotionEvent.ACTION_UP) {
                    if (touchState == TOUCH_IGNORED)
                        transitionHelper.handleTouchEvent(ev, pageState.getEnabled());
                    touchState = -1;
                }
                if (cancelled) {
                    touchState = -1;
                }
            }
        } else {
            if (null != transitionHelper) {
                // Outside game mode, every event goes to the transition helper, gated by
                // pageState.
                transitionHelper.handleTouchEvent(ev, pageState.getEnabled());
            }
        }

        // The normal dispatch always runs, so the pages receive the touch whatever the helper did.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onNext() {
        // Returns the pager to the middle page.
        if (vpContent != null)
            vpContent.setCurrentItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the registered fragment, then to event bus subscribers, then to the
        // share SDK.
        if (activityResultListener != null) activityResultListener.onActivityResult(requestCode, resultCode, data);
        EventBusKt.postEvent(new ActivityResultEvent(requestCode, resultCode, data));
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, calling onStop on the last tracked activity, and keeps the
        // screen on during the room.
        performLastActivityStop(false);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resetStatusBar();
        loadIntentRoom();
    }

    @Override
    protected void onDestroy() {
        // Stops the background video, ends the ping loop and drops any pending latency refresh.
        if (videoBgPlayer != null) videoBgPlayer.stopVideo();
        shouldPing = false;
        handler.removeCallbacks(latencyRefresher);

        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // Drives detach, destroy and destroy-view on every fragment by hand, then clears the
            // returned list. Any exception during this is printed and swallowed.
            for (Fragment f : fragments) {
                //处理碎片生命周期
                f.onDetach();
                f.onDestroy();
                f.onDestroyView();
            }
            LogUtils.debug(TAG, "onDestroy: " + fragments);
            fragments.clear();
            //清除碎片栈
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        if (vpContent != null) {
            // The pager listener is removed after super.onDestroy, and the transition helper is
            // released last.
            vpContent.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }

        if (roomService != null) {
            roomService.bindActivity(this);
        }

        if (transitionHelper != null) {
            transitionHelper.release();
            transitionHelper = null;
        } else {
            LogUtils.verbose(TAG, "onDestroy: roomTransitionHelper == null");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press stops further pings.
        shouldPing = false;
        // On the middle page, BACK goes to the page view and is swallowed when a mid view exists.
        // Volume keys are also given to that view, and its return value is used. On any other
        // page, BACK goes back to page 0 and posts a BackPressedEvent.
        if (vpContent != null && vpContent.getCurrentItem() == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (hasNoMidView()) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    View view = vpContent.getChildAt(0);
                    if (view != null) {
                        view.onKeyDown(keyCode, event);
                    }
                    return false;//不回调父类，拦截返回
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                View view = vpContent.getChildAt(0);
                if (view == null) {
                    return false;
                } else {
                    return view.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onNext();
                EventBusKt.postEvent(new BackPressedEvent());
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so that the extras read later in accept come from it. The room
        // reloads only if no load is in progress.
        setIntent(intent);
        loadIntentRoom();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoBgPlayer != null) videoBgPlayer.pauseVideo();
        // Releases the lock acquired in onResume. A new lock is created on every resume.
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onResume() {
        // super.onResume sits in finally, so it runs even if the video, the reflective stop or the
        // wake lock throws a RuntimeException.
        try {
            if (videoBgPlayer != null) videoBgPlayer.resumeVideo();
            performLastActivityStop(true);

            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "Tag");
            wakeLock.acquire();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            super.onResume();
        }
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        if (null != transitionHelper) {
            // The prompt appears only when the battery permission flag is not granted and the app
            // is not exempt from battery optimization. After the prompt is shown it is marked as
            // shown. In every other case the room moves to the back directly. Without a transition
            // helper nothing happens.
            if (!CommonUtils.getInstance().isBatteryPermissionGranted()) {
                boolean isIgnore = isBatteryOptimizationIgnored();
                //未加入电池优化白名单
                if (!isIgnore) {
                    DialogHelper.showConfirmDialog(this,
                            "权限提醒",
                            "检测到您未将啵啵密语加入[电池优化白名单]，可能会导致app无法正常后台运行，忽略后可在[设置—应用权限]中重新配置",
                            300,
                            0xFF,
                            "去加入", this::confirmBatteryPrompt, () -> ignoreBatteryPrompt(isMute));

                    CommonUtils.getInstance().setBatteryPromptShown();
                } else {
                    transitionHelper.moveRoomToBack(isMute);
                }
            } else {
                transitionHelper.moveRoomToBack(isMute);
            }
        }
    }

    @Override
    public void onUserSelected(RoomInfo.HomeInfo homeInfo) {
        LogUtils.debug(TAG, "updateHomeImg: ");
        // The background image loads first, with bg_room_color as both placeholder and error
        // image.
        Glide.with(this).load(homeInfo.getHomeImg())
                .error(R.drawable.bg_room_color).placeholder(R.drawable.bg_room_color).into(ivRoomBg);
        String suffix = homeInfo.getSuffix();
        String sourceUrl = homeInfo.getSourceUrl();

        if (TextUtils.isEmpty(suffix))
            return;
        suffix = suffix.toLowerCase();

        // The suffix is compared as a substring. For example, "jpg" matches the image list, so any
        // video player is stopped and dropped.
        if ("png/jpeg/jpg/gif".contains(suffix)) {
            if (videoBgPlayer != null) {
                videoBgPlayer.stopVideo();
                videoBgPlayer = null;
            }
        } else if ("mp4".contains(suffix)) {
            //K歌房不加载视频背景
            if (homeInfo.getPid() == 16 && homeInfo.getTemplateId() == 5) {
                LogUtils.debug(TAG, "updateHomeImg: K歌房");
                return;
            }
            // An existing video_bg view is reused. A new one is added at index 0 so it sits behind
            // the other children of the root.
            VideoView videoView = (VideoView) parentView.findViewById(R.id.video_bg);
            if (videoView == null) {
                videoView = (VideoView) LayoutInflater.from(this).inflate(R.layout.view_room_video_bg, parentView, false);
                videoView.setDrawingCacheEnabled(true);
                parentView.addView(videoView, 0);

            }
            // A player is created once and stopped before it is rebound to a new URL.
            if (videoBgPlayer == null) videoBgPlayer = new VideoHelper();
            else videoBgPlayer.stopVideo();
            videoBgPlayer.bindViews(videoView, ivRoomBg);
            videoBgPlayer.playUrl(sourceUrl);

        }
    }

    private void bindHomeInfo(RoomInfo.HomeInfo homeInfo) {
    }

    public RoomMidView getMidView() {
        return this.midView;
    }

    private static void reportRoomEntry(String roomKey, String roomId) {
    }

    @Override
    public void skipPage(View from) {
        try {
            // Adds the given view as a page. Failures are printed and ignored.
            vpContent.addPage(from, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupPage() {
        // Same as initPage.
        initPage();
    }

    public void initPage() {
        LogUtils.debug(TAG, "initPage() called");
        if (vpContent == null) {
            LogUtils.debug(TAG, "initPage: 界面已销毁");
            return;
        }
        // Rebuilds the pages from scratch. roomService must already be set, which initBaseInfo
        // does before calling this.
        vpContent.removeAllViews();
        midView = new RoomMidView(this);
        roomService.attachView(midView);

        rightView = new RoomRightView(this);
        roomService.setStatusListener(rightView);

        // The page order, middle then right, is what handlePageSelected expects for positions 0
        // and 1.
        vpContent.setPageViews(true, false, midView, rightView);
        vpContent.setScrollEnabled(true);

        setupPageListener(midView, rightView);
    }

    /**
     * 是否已忽略电池优化
     */
    public boolean isBatteryOptimizationIgnored() {
        PowerManager pm = (PowerManager)
                AppBase.getContext().getSystemService(Context.POWER_SERVICE);
        boolean ignoreBatteryOptimizations = false;
        // Below API 23 (M) there is no battery-optimization exemption to query, so this returns
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ignoreBatteryOptimizations = pm.isIgnoringBatteryOptimizations(getApplication().getPackageName());
        }
        return ignoreBatteryOptimizations;
    }

    public boolean isInitialized() {
        // False while a room load is in progress, and true before the first load and after each
        // load completes.
        return initialized;
    }
}
