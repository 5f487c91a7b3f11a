/*
 * Hosts a JS-bridge web page in a bottom dialog and exposes named handlers that the page can call
 * to act in the app. Callers configure it with setTitleInfo, setExtraParams or
 * enableTransparentBackground, then call one of the show* methods. Those methods store url, homeId
 * and title and build the web view through initWebView, but none of them calls show on the
 * fragment. onViewCreated then adds that prebuilt view to its container, or dismisses at once if
 * none exists. When the page initializes, its layout type selects which data is pushed to it. Once
 * the page reports init, registerH5Handlers wires its requests. onDismiss clears the static
 * isShowing flag and destroys the web view.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gyf.immersionbar.ImmersionBar;
import com.ixrivex.common_data.dialog.BaseDialog;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.ToastUtils;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.web.WebCommonView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.AwjJsWebActivity;
import com.pelvotec.cn.activity.ChangeMeansActivity;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.assets.MyWalletActivity;
import com.pelvotec.cn.activity.auth.RealnameUploadActivity;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.activity.web.AwjJsWebHelper;
import com.pelvotec.cn.activity.web.WebConstants;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.common.event.SwitchTabEvent;
import com.pelvotec.cn.noble.share.ShareDialog;
import com.pelvotec.cn.noble.share.ShareType;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.entity.BannerItem;
import com.pelvotec.cn.dialog.WulianDialog;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.share.ShareInfo;
import com.pelvotec.cn.model.common.ShareDetailPageModel;
import com.pelvotec.cn.tools.view.WebViewTitleView;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LotteryDialogFragment2 extends BaseDialog implements WebConstants {
    private static final String TAG31 = "LotteryDialogFragment";
    /**
     * Static, so it is shared by all instances: set true in onViewCreated and false in onDismiss.
     */
    public static boolean isShowing = false;
    private WebCommonView webView;
    /**
     * When true, getHeightPercent returns 0, the title bar is hidden and ImmersionBar plus
     * transparent backgrounds are applied in onViewCreated.
     */
    private boolean immersive = false;
    /**
     * Reaches the page only through the lottery params sent for layout type 15.
     */
    private boolean isTreasureOpen = false;
    private boolean showTitle = false;
    private FrameLayout lotteryContainer;
    private WebViewTitleView titleView;
    private boolean transparentBg;
    /**
     * Forwarded to buildLotteryParams, and only for layout type 15.
     */
    private Pair<String, String>[] extraParams;
    private String url, homeId, pageTitle;
    /**
     * A list whose size is not 1 adds a 40 dp strip to the height; exactly one item forces the
     * title bar off.
     */
    private List<BannerItem> titleItems;
    private int titleIndex;
    private int titleOffset;

    private int layoutType;


    /**
     * Fetches the entry room id from the API and opens that room, with the gift-dialog flag "true"
     * when openGiftDialog is set; the emitted object is turned into the id with String.valueOf.
     */
    @SuppressLint("CheckResult")
    public static void enterRoom(boolean openGiftDialog) {

        ApiHolder.getSharedApi().getEntryRoomId().compose(ResponseTransformers.create()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object roomId) throws Exception {
                if (openGiftDialog) {
                    RoomActivity.openRoomWithGifDialog(String.valueOf(roomId), "true");
                } else {
                    RoomActivity.openRoom(String.valueOf(roomId));
                }
            }
        });
    }


    /**
     * Registers every page-callable handler on the bridge. act is the target for navigation and
     * finishing. dialog may be null, and each handler checks it before dismissing. dismissCallback
     * is used only by Sky_Box_Dismiss. Being static, it can be called with any DialogFragment
     * host.
     */
    public static void registerH5Handlers(Activity act, DialogFragment dialog,
                                          BridgeWebView webView, DismissCallback dismissCallback) {
        // Returns without registering anything, so the page's calls then have no handlers.
        if (webView == null) {
            LogUtils.warn(TAG31, "h5CallMethod: webView == null");
            return;
        }
        webView.registerHandler("H5_ClosePopup", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DialogFragment fragment = dialog;
                if (fragment != null) {
                    fragment.dismissAllowingStateLoss();
                }
            }
        });
        //充值
        webView.registerHandler("H5_gotoRechargePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the diamond purchase screen first, then closes the popup.
                RouterBaseManager.navigateAndGet("/module/BuyOrExchangeDiamondActivity");
                DialogFragment fragment = dialog;
                if (fragment != null) {
                    fragment.dismissAllowingStateLoss();
                }
            }
        });
        //跳转个人主页
        webView.registerHandler("H5_gotoPersonHome", (data, function) -> {
            try {
                Intent intent = new Intent(act, PersonHomeActivity.class);
                // data must parse as an integer; otherwise NumberFormatException is caught and
                // nothing opens.
                intent.putExtra("user_id", Integer.valueOf(data));
                act.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        webView.registerHandler("H5_DoubleAnimation", (data, function) -> {
            try {
                // Shown over whichever activity LifeCycleHelper reports as current, not over act.
                Activity currentActivity = LifeCycleHelper.getInstance().getCurrentActivity();
                if (currentActivity instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) currentActivity;
                    WulianDialog wulianAnimationDialog = new WulianDialog();
                    wulianAnimationDialog.setFullScreen(true);
                    wulianAnimationDialog.show(activity.getSupportFragmentManager(), "h5_wulian");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        webView.registerHandler("H5_GoToRoom", (data, function) -> {
            RoomActivity.openRoom(data);
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }

        });

        webView.registerHandler("H5_Dismiss", (data, function) -> {
            // Dismisses only when the underlying Dialog has actually been created.
            if (dialog != null && dialog.getDialog() != null) {
                dialog.dismissAllowingStateLoss();
            }
        });

        webView.registerHandler("Sky_Box_Dismiss", (data, function) -> {
            // The callback runs before the dismissal.
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
            if (dialog != null && dialog.getDialog() != null) {
                dialog.dismissAllowingStateLoss();
            }
        });
        // The middle content is refreshed only when the host is a RoomActivity; the dialog closes
        // either way.
        webView.registerHandler("H5_NianSendGift", (data, function) -> {
            if (act instanceof RoomActivity) {
                ((RoomActivity) act).refreshMidContent();
            }
            if (dialog != null && dialog.getDialog() != null) {
                dialog.dismissAllowingStateLoss();
            }

        });
        webView.registerHandler("H5_InviteChatMsg", (data, function) -> {
            RouterBaseManager.navigateWithObject(act, "好友列表", 34, DataItem.ofText(data));
        });

        webView.registerHandler("H5_AppNeedUpdate", (data, function) -> {
            if (act instanceof AwjJsWebActivity) {
                ((AwjJsWebActivity) act).checkUpdate();
            }
        });

        webView.registerHandler("H5_JumpWebView", (data, function) -> {
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                String type = jsonObject.getString("type");
                String url = jsonObject.getString("url");
                if ("1".equals(type)) {
                    if (isSameHost(url, webView.getUrl())) {
                        String param = "?params=" + Uri.encode(DbHelper.getMyInfo().getTel());
                        RouterBaseManager.openWebPageWithNav(act, "", url + param, false);
                    } else {
                        RouterBaseManager.openWebPageWithNav(act, "", url, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        });
        webView.registerHandler("H5_GetLuckNum", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The parsed object is kept under luckNum; initWebView reads it back for layout
                // type 4 and sends it to the page.
                JSONObject jsonObject = JSON.parseObject(data);
                LifeCycleHelper.getInstance2().putAttribute("luckNum", jsonObject);
            }
        });
        webView.registerHandler("H5_ShowShareDialog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Activity currentActivity = LifeCycleHelper.getInstance().getCurrentActivity();
                    if (currentActivity instanceof FragmentActivity) {
                        FragmentActivity activity = (FragmentActivity) currentActivity;
                        // share_type 1 maps to INVITE_PRIZE and 2 to NEW_YEAR_SHARE; any other
                        // value leaves shareData null, and no dialog is shown.
                        ShareInfo shareInfo = JSON.parseObject(data, ShareInfo.class);
                        ShareDetailPageModel shareData = null;
                        if (shareInfo.getShare_type() == 1) {
                            shareData = new ShareDetailPageModel(ShareType.INVITE_PRIZE, shareInfo.getShare_content(),
                                    shareInfo.getShare_imageUrl(), shareInfo.getShare_title(), shareInfo.getShare_url());
                        } else if (shareInfo.getShare_type() == 2) {
                            shareData = new ShareDetailPageModel(ShareType.NEW_YEAR_SHARE, shareInfo.getShare_content(),
                                    shareInfo.getShare_imageUrl(), shareInfo.getShare_title(), shareInfo.getShare_url());
                        }
                        if (shareData == null) {
                            return;
                        }
                        ShareDialog shareDialog = new ShareDialog(shareData);
                        shareDialog.show(activity.getSupportFragmentManager(), "h5_share");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.registerHandler("H5_JumpAct", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    // getInteger yields null when jump_type is absent; unboxing it then throws a
                    // NullPointerException, which the catch below absorbs.
                    int jump_type = jsonObject.getInteger("jump_type");
                    LogUtils.info(TAG31, "handler: " + jump_type);
                    // Cases 5, 7 and 8 post SwitchTabEvent for tabs 3, 1 and 0 and finish the
                    // host. Cases 9 and 10 enter a room with or without the gift dialog. Values
                    // with no case, such as 12, do nothing.
                    switch (jump_type) {
                        case 1:
                            Intent intent = new Intent(act, ChangeMeansActivity.class);
                            act.startActivity(intent);
                            break;
                        case 2:
                            Intent realname = new Intent(act, RealnameUploadActivity.class)
                                    .putExtra("type", "h5实名认证");
                            act.startActivity(realname);
                            break;
                        case 3:
                            // Banned users get a toast and the post screen is not opened.
                            if (CommonUtils.getInstance().isBannedSpeak()) {
                                ToastUtils.show("您已被管理员禁言");
                                return;
                            }
                            RouterBaseManager.navigateWithObjectNoContext("发动态", 1, DataItem.ofFlagText(1, true, ""));
                            break;

                        case 4:
                            act.startActivity(new Intent(act, MyWalletActivity.class));
                            break;
                        case 6:
                            RouterManager.navigateTo(act, "交友大厅", 32);
                            break;
                        case 5:
                            EventBus.getDefault().post(new SwitchTabEvent(3));
                            if (act != null) {
                                act.finish();
                            }
                            break;

                        case 7:
                            EventBus.getDefault().post(new SwitchTabEvent(1));
                            if (act != null) {
                                act.finish();
                            }
                            break;
                        case 8:
                            EventBus.getDefault().post(new SwitchTabEvent(0));
                            if (act != null) {
                                act.finish();
                            }
                            break;
                        case 9:
                            enterRoom(true);
                            break;
                        case 10:
                            enterRoom(false);
                            break;

                        case 11:
                            RouterBaseManager.navigateWithObject(act, "", 65, DataItem.ofType(1));
                            break;
                        case 13:
                            String user_id = jsonObject.getString("user_id");
                            Intent homeIntent = new Intent(act, PersonHomeActivity.class);
                            // Here user_id is put as a String extra, while H5_gotoPersonHome puts
                            // an Integer.
                            homeIntent.putExtra("user_id", user_id);
                            act.startActivity(homeIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private static boolean isSameHost(String target, String current) {
        if (target == null || current == null) {
            return false;
        }
        String targetHost = Uri.parse(target).getHost();
        String currentHost = Uri.parse(current).getHost();
        return targetHost != null && targetHost.equalsIgnoreCase(currentHost);
    }

    /**
     * Builds the web view ahead of the fragment's view, and a null context dismisses at once. The
     * JsCallback routes page events: on init it chooses the data push by layout type, and on init
     * report it registers the handlers. Title and back events adjust dimming or close the dialog.
     */
    private void initWebView(Context context,
                             CloseCallback closeCallback, DismissCallback dismissCallback) {
        if (context == null) {
            dismissAllowingStateLoss();
            return;
        }
        webView = new WebCommonView(context, 1, url, new WebCommonView.JsCallback() {
            @Override
            public void onInitialized(BridgeWebView webView, int layoutType) {
                // closeCallback fires when the page initializes, before any data is sent, not when
                // the dialog closes.
                if (closeCallback != null) {
                    closeCallback.onClose();
                }
                // Type 1 sends the token, 2 sends the current room id from IRoomSubService, 15
                // sends the lottery params and 4 sends homeId with the stored luckNum; any other
                // type sends nothing.
                switch (layoutType) {
                    case 1:
                        // 上报用户token
                        webView.callHandler("CallH5_Token", AwjJsWebHelper.buildTokenParams(), null);
                        break;
                    case 2:
                        IRoomSubService service = ARouter.getInstance().navigation(IRoomSubService.class);
                        if (service != null) {
                            String roomId = service.getRoomId();
                            // With no room id, nothing is sent to the page for this layout.
                            if (TextUtils.isEmpty(roomId)) {
                                LogUtils.debug(TAG31, "loadPageInfo: roomId");
                                return;
                            }
                            webView.callHandler("CallH5_GetTokenAndHomeID",
                                    AwjJsWebHelper.buildHomeParams(roomId), null);
                        }
                        break;
                    case 15:
                        webView.callHandler("CallH5_TreasureBox",
                                AwjJsWebHelper.buildLotteryParams(isTreasureOpen, homeId, extraParams), null);
                        break;
                    case 4:
                        Object luckNum = LifeCycleHelper.getInstance2().getAttribute("luckNum");
                        webView.callHandler("CallH5_GetTokenAndHomeIDLuckNum",
                                AwjJsWebHelper.buildHomeParams(homeId, Pair.create("luckNum", luckNum)), null);
                        break;
                }
            }

            @Override
            public void onTitleReceived(BridgeWebView webView, String title) {
                // Reacts to each received title by resetting the dim amount.
                resetDimAmount();
            }

            @Override
            public void onInitReported(BridgeWebView webView, int layoutType) {
                // act is whatever getActivity() returns at the moment the page reports init, and
                // all handlers keep using that value.
                registerH5Handlers(getActivity(), LotteryDialogFragment2.this,
                        webView, dismissCallback);
            }

            @Override
            public void onBackPressed(BridgeWebView webView) {
                dismissAllowingStateLoss();
            }
        });
        // Applies transparency now if it was already requested; enableTransparentBackground
        // applies it again when called later.
        applyWebViewTransparency();
    }

    private void applyWebViewTransparency() {
        // The try absorbs the case where enableTransparentBackground runs before initWebView has
        // created webView.
        try {
            if (transparentBg) {
                WebView bridgeWebView = webView.getWebView();
                if (bridgeWebView != null) {
                    // Color value 0 is fully transparent ARGB, letting the dialog background show
                    // through the page.
                    bridgeWebView.setBackgroundColor(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SafeVarargs
    public final void setExtraParams(Pair<String, String>... extraParams) {
        this.extraParams = extraParams;
    }

    public void enableTransparentBackground() {
        transparentBg = true;
        applyWebViewTransparency();
    }

    @Override
    protected int computeHeight() {

        return super.computeHeight();
    }

    /**
     * Height is 1.4666667 × screen width, plus 40 dp when titleItems is non-null with a size other
     * than 1, divided by screen height. For example, 1080×2340 with no tabs gives 1584 / 2340 ≈
     * 0.68; with tabs at 3x density, 1704 / 2340 ≈ 0.73. Any exception falls back to 0.8.
     */
    @Override
    public float getHeightPercent() {
        float bottomHeight;
        int screenHeight;
        try {
            if (immersive) {
                // In immersive mode these two results are discarded and 0 is returned.
                CommonUtils.getStatusBarHeightDefault();
                CommonUtils.getScreenHeight(getContext());
                return 0;
            }
            if (titleItems != null && titleItems.size() != 1) {
                bottomHeight = CommonUtils.getScreenWidth(getContext()) * 1.4666667f +
                        CommonUtils.dpToPxInt(40);
            } else {
                bottomHeight = CommonUtils.getScreenWidth(getContext()) * 1.4666667f;
            }
            screenHeight = CommonUtils.getScreenHeight(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return 0.8f;
        }
        return bottomHeight / screenHeight;
    }

    @Override
    public float getDimAmount() {
        return 0;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_lottory_1;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        try {
            // An IllegalStateException from the base dismissal is swallowed so the cleanup below
            // still runs.
            super.onDismiss(dialog);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        isShowing = false;
        // Releases the web view built by initWebView when the dialog closes.
        if (webView != null && webView.hasWebView()) {
            webView.destroyWebView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isShowing = true;
        titleView = view.findViewById(R.id.web_title_view);
        lotteryContainer = view.findViewById(R.id.fl_lottery);
        // A show* call must have built the web view before the fragment's view exists; otherwise
        // the dialog closes itself immediately.
        if (webView == null || !webView.hasWebView()) {
            dismissAllowingStateLoss();
            return;
        }

        if (immersive && webView.getWebView() != null) {
            // Immersive mode applies ImmersionBar to this fragment and makes both the container
            // and the web page transparent.
            ImmersionBar.with(LotteryDialogFragment2.this).init();
            try {
                if (getContext() != null) {
                    lotteryContainer.setBackground(getResources().getDrawable(R.drawable.transparent_bg));
                    WebView bridgeWebView = webView.getWebView();
                    bridgeWebView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (transparentBg) {
            // Transparent mode clears the container background, overriding the drawable set in the
            // immersive branch.
            lotteryContainer.setBackground(null);
        }
        // A single tab forces the title off, matching getHeightPercent, which adds no strip for
        // one item.
        if (titleItems != null && titleItems.size() == 1) {
            showTitle = false;
        }

        if (!immersive && showTitle) {
            webView.getWebView();
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!immersive && showTitle) {
            titleView.setTabs(titleItems, titleIndex, titleOffset);
            // Tab clicks load the tab's url in the same web view; a backTo click closes the dialog
            // instead.
            titleView.setTitleClickListener(new WebViewTitleView.TitleClickListener() {
                @Override
                public void onTitleClick(String url, boolean backTo) {
                    if (backTo) {
                        dismissAllowingStateLoss();
                    } else {
                        webView.getWebView().loadUrl(url);
                    }
                }
            });
        }

        // The web view, built with the Context given to a show* call, is attached last, after the
        // title and background setup.
        lotteryContainer.addView(webView);
    }

    /**
     * Stores the same fields that showWithCallbacks stores again, and passes no DismissCallback.
     */
    public void showWebDialog(Context Context, String url, String homeId, String pageTitle, CloseCallback callback) {
        LotteryDialogFragment2.this.url = url;
        LotteryDialogFragment2.this.homeId = homeId;
        LotteryDialogFragment2.this.pageTitle = pageTitle;
        showWithCallbacks(Context, url, homeId, pageTitle, callback, null);
    }

    public void showWithCallbacks(Context Context, String url,
                                  String homeId, String pageTitle,
                                  CloseCallback callback, DismissCallback dismissCallback) {
        LotteryDialogFragment2.this.url = url;
        LotteryDialogFragment2.this.homeId = homeId;
        LotteryDialogFragment2.this.pageTitle = pageTitle;
        initWebView(Context, callback, dismissCallback);
    }

    /**
     * Must run before the view is created, because onViewCreated and getHeightPercent read
     * immersive.
     */
    public void showImmersive(Context Context, String url, String homeId, String pageTitle,
                              boolean immersive) {
        LotteryDialogFragment2.this.immersive = immersive;
        showWithCallbacks(Context, url, homeId, pageTitle, null, null);
    }

    /**
     * treasureOpen reaches the page only when it reports layout type 15.
     */
    public void showWithOptions(Context Context, String url, String homeId,
                                String pageTitle, boolean immersive, boolean treasureOpen,
                                DismissCallback dismissCallback) {
        LotteryDialogFragment2.this.immersive = immersive;
        LotteryDialogFragment2.this.isTreasureOpen = treasureOpen;
        showWithCallbacks(Context, url, homeId, pageTitle, null, dismissCallback);
    }

    /**
     * Call before the view is created; index and offsetPx are passed to WebViewTitleView.setTabs
     * when the title is shown.
     */
    public void setTitleInfo(boolean showTab, List<BannerItem> items,
                             int index, int offsetPx) {
        this.showTitle = showTab;
        LotteryDialogFragment2.this.titleItems = items;
        LotteryDialogFragment2.this.titleIndex = index;
        LotteryDialogFragment2.this.titleOffset = offsetPx;
    }


    /**
     * Invoked from onInitialized, when the page starts, not when the dialog closes.
     */
    public interface CloseCallback {
        void onClose();
    }

    /**
     * Invoked only by the Sky_Box_Dismiss handler, just before the dialog dismisses.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    public interface UrlCallback {
        void onUrl(String url);
    }

}
