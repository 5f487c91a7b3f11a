/*
 * Shows a routed URL either as a full-screen image or inside a JS-bridge web view, and links that
 * page to the app's room state, microphone permission and an Agora voice channel. initView first
 * injects title, url and has_nav from the Intent, then chooses the image path or the web path from
 * the URL's extension. When WebCommonView calls onInitialized, token, room or version data is
 * pushed to the page according to a status code, and onInitReported registers the H5_ handlers the
 * page can call. A successful channel join sets gameJoined, which makes the back key ask the page
 * to leave first; the leave handler and onDestroy release the channel again.
 */
package com.pelvotec.cn.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gyf.immersionbar.ImmersionBar;
import com.ixrera.idol.base.WebBaseTitleActivity;
import com.ixrivex.common_data.base2.PermissionListener;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.permission.PermissionDialog;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.web.WebCommonView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.dialog.LotteryDialogFragment2;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.activity.helper.AgoraHelper;
import com.pelvotec.cn.activity.web.AwjJsWebHelper;
import com.pelvotec.cn.activity.web.WebConstants;
import com.pelvotec.cn.tools.event.LuckLabelEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.entity.BaseInfo;
import com.pelvotec.cn.common.DialogHelper;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.helper.StateHelper;

import app.download.ApkProgressDownloadHelper;

import io.agora.rtc.IRtcEngineEventHandler;

import androidx.annotation.Keep;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module/AwjJsWebActivity")
public class AwjJsWebActivity extends WebBaseTitleActivity implements WebConstants {
    private static final String TAG = "AwjJsWebActivity";

    @Autowired(name = "title")
    String title = "";

    int pageType = -1;
    /**
     * The extension of this URL decides in initView whether an image or a web page is shown.
     */
    @Autowired(name = "url")
    String url = "";
    /**
     * When true, the web view gets a back listener and onTitleReceived sets the top title; when
     * false, it is shown through setView only.
     */
    @Autowired(name = "has_nav")
    boolean hasNav;
    private WebCommonView webCommonView;
    /**
     * One object is reused for every visibility message; only its visible key is rewritten each
     * time.
     */
    private JSONObject visibleStatus;
    /**
     * Null until the first granted H5_GameJoinAgora; the leave, speaking and quiet handlers do
     * nothing while it is null.
     */
    private AgoraHelper agoraHelper;
    /**
     * True between a successful channel join and a leave; while true, the back key is passed to
     * the page instead of closing the activity.
     */
    private boolean gameJoined = false;

    /**
     * Compares only the text after the last dot, case-sensitively: "a/b.png" gives "png" and true,
     * while "a/b.PNG" or "a/b.png?x=1" give false. A URL with no dot after position 0 leaves the
     * type empty and gives false.
     */
    private boolean isImageFile(String url) {
        String type = "";
        int index = url.lastIndexOf('.');
        if (index > 0) {
            type = url.substring(index + 1);
        }
        if ("jpg".equals(type)) {
            return true;
        }
        if ("png".equals(type)) {
            return true;
        }
        if ("gif".equals(type)) {
            return true;
        }
        return false;
    }

    private void notifyPageVisible(boolean pageVisible) {
        // Does nothing on the image page or before WebCommonView has a web view, and such a
        // message is not kept for later.
        if (webCommonView != null && webCommonView.hasWebView()) {
            BridgeWebView webView = webCommonView.getWebView();
            if (visibleStatus == null) {
                visibleStatus = new JSONObject();
            }
            visibleStatus.put("visible", pageVisible);
            // The page receives a JSON string such as {"visible":true} from onStart and
            // {"visible":false} from onStop.
            webView.callHandler("CallH5_PageVisibleStatus", JSON.toJSONString(visibleStatus), null);
        }
    }

    @Keep
    private WebCommonView createWebView() {
        return new WebCommonView(this, 2, url, new WebCommonView.JsCallback() {
            @Override
            public void onInitialized(BridgeWebView webView, int status) {
                // Closes the wait dialog opened by initWebPage, then sends page data chosen by
                // status.
                DialogManager.dismissWaitDialog();
                loadPageInfo(webView, status);
            }

            @Override
            public void onTitleReceived(BridgeWebView webView, String title) {
                // The received title is only checked for emptiness; the text actually shown is the
                // activity's routed title field.
                if (!TextUtils.isEmpty(title)
                        && hasNav
                ) {
                    setTopTitleAndInput(AwjJsWebActivity.this.title, true);
                }
                DialogManager.dismissWaitDialog();
            }

            @Override
            public void onInitReported(BridgeWebView webView, int status) {
                // This call runs before the null check, so it receives webView even when it is
                // null; only the handlers below are skipped in that case.
                LotteryDialogFragment2.registerH5Handlers(AwjJsWebActivity.this, null, webView, null);
                if (webView == null) {
                    LogUtils.error(TAG, "h5CallMethod: webView == null");
                    return;
                }
                // Logs out of the room only when the user is in one, and the page gets no reply
                // either way.
                webView.registerHandler("H5_QuitRoom", (data, function) -> {
                    if (LifeCycleHelper.getInstance2().isInRoom())
                        StateHelper.logout();
                });
                webView.registerHandler("H5_Is_In_Room", (data, function) -> {
                    handleIsInRoom(data, function);
                });

                webView.registerHandler("H5_GameJoinAgora", (data, function) -> {
                    handleJoinAgora(data, function);
                });

                webView.registerHandler("H5_GameLeaveAgora", (data, function) -> {
                    handleLeaveAgora(data, function);
                });
                webView.registerHandler("H5_gotoPersonHome", (data, function) -> {
                    gotoPersonHome(data, function);
                });
                webView.registerHandler("H5_GameSpeaking", (data, function) -> {
                    setSpeaking(data, function);
                });
                webView.registerHandler("H5_GameQuietSwitch", (data, function) -> {
                    setQuietSwitch(data, function);
                });
            }

            @Override
            public void onBackPressed(BridgeWebView webView) {
                // A back request from the page closes the activity at once, whereas the navigation
                // back listener first walks the web history.
                finish();
            }

            /*查询是否在直播间，在则确认退出*/
            private void handleIsInRoom(String data, CallBackFunction function) {
                // Outside a room the reply "1" is sent at once without a dialog; inside one,
                // confirming logs out and replies "1", and cancelling replies "0".
                if (!LifeCycleHelper.getInstance2().isInRoom()) {
                    webCommonView.getWebView().callHandler("CallH5_isInRoom", AwjJsWebHelper.buildStateParams("1"), null);
                    return;
                }
                String titleStringNew = "进入匹配会退出直播间，"
                        + " 是否确认退出？";
                com.pelvotec.cn.dialog.DialogManager.showConfirmSimple(getSupportFragmentManager(), titleStringNew,
                        "取消", "确定",
                        new ConfirmDialogFragment.ConfirmListenerAdapter() {
                            @Override
                            public void onConfirm(ConfirmDialogFragment fragment) {
                                StateHelper.logout();
                                webCommonView.getWebView().callHandler("CallH5_isInRoom", AwjJsWebHelper.buildStateParams("1"), null);
                            }

                            @Override
                            public void onCancel(ConfirmDialogFragment fragment) {
                                webCommonView.getWebView().callHandler("CallH5_isInRoom", AwjJsWebHelper.buildStateParams("0"), null);
                            }

                        });
            }

            /*加入互动麦*/
            private void handleJoinAgora(String data, CallBackFunction function) {
                // The channel is joined only after audio permission is granted; on refusal a
                // dialog names the microphone permission that is missing.
                requestAudioPermissionWith(new PermissionListener() {
                    @Override
                    public void onPermissionResult(boolean granted) {
                        if (granted) {
                            // data is expected to be a JSON object carrying channelName and
                            // agoraToken.
                            JSONObject jsonObject = JSON.parseObject(data);
                            String channelName = jsonObject.getString("channelName");
                            String agoraToken = jsonObject.getString("agoraToken");
                            LogUtils.info(TAG, "eventRegister: " + channelName);
                            // Every join replaces agoraHelper with a new instance; gameJoined
                            // becomes true only later, in rtcEventHandler.onJoinChannelSuccess.
                            agoraHelper = new AgoraHelper(AwjJsWebActivity.this, rtcEventHandler);
                            agoraHelper.joinChannel(1, agoraToken, channelName);
                        } else {
                            requestPermission("麦克风");
                        }
                    }
                });
            }

            /*离开互动麦*/
            private void handleLeaveAgora(String data, CallBackFunction function) {
                // Without a prior join there is nothing to leave, and the page gets no reply.
                if (agoraHelper == null) return;
                agoraHelper.leaveRoom(rtcEventHandler);
                // Clearing gameJoined gives the back key its normal behaviour again.
                gameJoined = false;
                if (webCommonView.getWebView() != null) {
                    webCommonView.getWebView().callHandler("CallH5_JoinGameRoom", "0", null);
                }
            }

            /*他人主页*/
            private void gotoPersonHome(String data, CallBackFunction function) {
                try {
                    Intent intent = new Intent(getBaseContext(), PersonHomeActivity.class);
                    // data must be the decimal user id, for example "1024"; a non-numeric value
                    // makes Integer.valueOf throw, and the catch only prints the stack trace, so
                    // no page opens.
                    intent.putExtra("user_id", Integer.valueOf(data));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /*开关麦*/
            private void setSpeaking(String data, CallBackFunction function) {
                if (agoraHelper == null) return;
                LogUtils.info(TAG, "eventRegister: H5_GAME_SPEAKING---" + data);
                // Exactly "1" turns local audio on; any other value, "0" included, turns it off.
                agoraHelper.setLocalAudioEnabled(data.equals("1"), true);
            }

            /*静音*/
            private void setQuietSwitch(String data, CallBackFunction function) {
                if (agoraHelper == null) return;
                LogUtils.info(TAG, "eventRegister: H5_GAME_QUIET_SWITCH---" + data);
                // Exactly "2" mutes all remote audio; any other value unmutes it.
                agoraHelper.getEngine().muteAllRemoteAudioStreams(data.equals("2"));

            }
        });
    }

    private void showImagePage() {
        DialogManager.showWaitDialog(this);
        View view = View.inflate(this, R.layout.view_image_url, null);
        ImageView iv_jianjie = view.findViewById(R.id.iv_jianjie);
        CommonUtils.loadImage(this, url, iv_jianjie, 0);
        // A tap anywhere on the image view closes the activity.
        setViewWithListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        DialogManager.dismissWaitDialog();
    }

    private void initWebPage(int pageType) {
        // The wait dialog opened here is closed by onInitialized or by onTitleReceived.
        DialogManager.showWaitDialog(this);
        webCommonView = createWebView();
        // With navigation, the back listener walks the web history through handleBack; without it,
        // no listener is attached.
        if (hasNav) {
            setViewWithListener(webCommonView, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleBack();
                }
            });
        } else {
            setView(webCommonView);
        }
    }

    private void loadPageInfo(BridgeWebView webView, int status) {
        LogUtils.info("TAG", "loadPageInfo: " + status);
        // Status 1 sends the login token. Status 2 sends the current room id when there is one,
        // then the version flag. Status 3 sends only the version flag, and any other value sends
        // nothing.
        switch (status) {
            default:
                break;
            case 1:
                webView.callHandler("CallH5_Token", AwjJsWebHelper.buildTokenParams(), null);
                break;
            case 2:
                IRoomSubService roomService = ARouter.getInstance().navigation(IRoomSubService.class);
                // If no IRoomSubService is obtained, only the version flag is sent.
                if (roomService != null) {
                    String roomId = roomService.getRoomId();
                    if (TextUtils.isEmpty(roomId)) {
                        LogUtils.debug(TAG, "loadPageInfo: roomId");
                    } else {
                        webView.callHandler("CallH5_GetTokenAndHomeID", AwjJsWebHelper.buildHomeParams(roomId), null);
                    }
                }
                // The flag is inverted: getIsUpdate() true sends "0", and false sends "1".
                webView.callHandler("CallH5_NewVersion", AwjJsWebHelper.buildVersionParams(DbHelper.getBaseInfoOrCreate().getVersion().getIsUpdate() ? "0" : "1"), null);
                break;
            case 3:
                webView.callHandler("CallH5_NewVersion", AwjJsWebHelper.buildVersionParams(DbHelper.getBaseInfoOrCreate().getVersion().getIsUpdate() ? "0" : "1"), null);
                break;
        }

    }

    private void requestPermission(String permissionName) {
        String appName = getResources().getString(R.string.app_name);
        // Fills permission_prompt with the app name twice and then the permission name, so that
        // resource needs three placeholders in that order.
        String prompt = String.format(getResources().getString(R.string.permission_prompt), appName, appName, permissionName);
        DialogManager.showPermissionDialogWithTitle(getSupportFragmentManager(), false, String.format("允许\"%s\"访问您的%s权限吗?", appName, permissionName), prompt,
                new PermissionDialog.EmptyPermissionListener() {

                    @Override
                    public void onConfirmed(PermissionDialog permissionDialog) {
                        // Confirming only closes the dialog; no new permission request is made
                        // from here.
                        permissionDialog.dismissSilently();
                    }

                    @Override
                    public void onDismissed(PermissionDialog permissionDialog) {
                    }
                });
    }

    private void handleBack() {
        // Falls back to finish whenever there is no web view or no history to return to, so one
        // back press inside a page goes back exactly one page.
        if (webCommonView == null) {
            finish();
            return;
        }
        if (webCommonView.hasWebView()) {
            WebView webView = webCommonView.getWebView();
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    public void checkUpdate() {
        // Only registers a listener; the download starts when a later permission result arrives as
        // granted, using the update description, address and force flag stored in BaseInfo.
        setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionResult(boolean granted) {
                if (granted) {
                    BaseInfo baseInfo = DbHelper.getBaseInfoOrCreate();
                    new ApkProgressDownloadHelper(AwjJsWebActivity.this,
                            baseInfo.getVersion().getUpdateDesc(),
                            baseInfo.getVersion().getUpdateAddress(),
                            baseInfo.getVersion().getIsForce())
                            .downloadWithCallback(
                                    fragment -> ToastKt.showToast("请下载最新版本进行使用")
                            );
                } else {
                    // A refused permission shows the same prompt to download the newest version as
                    // the download callback does.
                    ToastKt.showToast("请下载最新版本进行使用");
                }
            }
        });

    }

    @Override
    public void initView() {
        // Injection must come first, because isImageFile and initWebPage read the url and hasNav
        // it sets.
        ARouter.getInstance().inject(this);
        // Registration lets reloadH5 receive events; onDestroy undoes it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        if (isImageFile(url)) {
            showImagePage();
        } else {
            initWebPage(pageType);
        }
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .statusBarDarkFont(true).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Leaves any joined channel with the same handler it was joined with, and resets the join
        // state.
        if (agoraHelper != null) {
            agoraHelper.leaveRoom(rtcEventHandler);
            agoraHelper = null;
            gameJoined = false;
        }
    }

    /**
     * Only a successful join changes state here; the other callbacks just log.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            LogUtils.info(TAG, "onConnectionStateChanged: " + state + "--" + reason);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            LogUtils.info(TAG, "onJoinChannelSuccess: " + channel + "---" + uid + "---" + elapsed);
            // gameJoined is set only when a web view exists to be told about the join.
            if (webCommonView.getWebView() != null) {
                gameJoined = true;
                // The page call is posted to the UI thread because a WebView must be used from
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webCommonView.getWebView().callHandler("CallH5_JoinGameRoom", AwjJsWebHelper.buildStateParams("1"), null);
                    }
                });
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            LogUtils.info(TAG, "onRejoinChannelSuccess: " + channel + "---" + uid + "---" + elapsed);
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            super.onLeaveChannel(stats);
            LogUtils.info(TAG, "onLeaveChannel: " + stats);

        }

    };

    /*返回键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a channel is joined, back is consumed and the page is asked to leave, so the
        // activity does not close on this press.
        if (keyCode == KeyEvent.KEYCODE_BACK && gameJoined) {
            if (webCommonView.getWebView() != null) {
                webCommonView.getWebView().callHandler("CallH5_LeaveGameBack", null, null);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        notifyPageVisible(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        notifyPageVisible(false);
    }
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadH5(LuckLabelEvent event) {
        // Only type 1 events trigger a reload, and only after initView has built the web page; on
        // the image page webCommonView stays null and the event is ignored.
        if(event.getType() == 1 && webCommonView != null) {
            webCommonView.getWebView().callHandler("CallH5_reloadLuckLabelNum", "", null);
        }
    }
}
