/*
 * Hosts an H5 page, or a static picture when the URL names an image, in a bottom dialog and
 * bridges the page to native screens. A show method stores the URL and room id and calls
 * initWebView, which builds the WebCommonView and wires its callbacks; onViewCreated then places
 * that view in the layout, so a show method must run before the view is created or the dialog
 * dismisses itself. When the page reports it is ready, the dialog pushes parameters chosen by the
 * page's index, and registerJsHandlers maps the page's bridge calls onto navigation, sharing and
 * dismissal. The static isShowing flag and the luckNum attribute in LifeCycleHelper are shared
 * beyond a single instance.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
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
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.web.WebCommonView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.AwjJsWebActivity;
import com.pelvotec.cn.activity.ChangeMeansActivity;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.assets.MyWalletActivity;
import com.pelvotec.cn.activity.auth.RealnameUploadActivity;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.activity.web.WebConstants;
import com.pelvotec.cn.activity.web.AwjJsWebHelper;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.entity.BannerItem;
import com.pelvotec.cn.model.share.ShareInfo;
import com.pelvotec.cn.model.common.ShareDetailPageModel;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.common.event.PageEvent;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.noble.share.ShareDialog;
import com.pelvotec.cn.noble.share.ShareType;
import com.pelvotec.cn.tools.view.WebViewTitleView;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.model.DataItem;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LotteryDialogFragment extends BaseDialog implements WebConstants {

    private static final String TAG = "LotteryDialogFragment";
    /**
     * Page to load; isImageUrl also tests it in onViewCreated to choose the picture layout.
     */
    private String url;
    /**
     * Room id sent to the page for report indexes 4 and 15.
     */
    private String homeId;
    private String extraArg;
    /**
     * Extra key/value pairs forwarded only with the index 15 parameters; null until setExtraParams
     * is called.
     */
    private Pair<String, String>[] extraParams;
    /**
     * Once set, the web view background is cleared and onViewCreated removes the container
     * background.
     */
    private boolean transparentBg;
    private boolean immersive = false;
    /**
     * Forwarded to the page only in the index 15 parameters; set only by showWithOptions.
     */
    private boolean disableBack = false;
    /**
     * Requested by setTitleData, but forced off in onViewCreated when there is exactly one title
     * item, and ignored in immersive mode.
     */
    private boolean showTitleBar = false;
    private WebViewTitleView titleView;
    private FrameLayout lotteryContainer;
    private NestedScrollView blindScroll;
    private ImageView introImage;
    private List<BannerItem> titleItems;
    private int titleIndex;
    private int titleCount;
    private int mode;
    /**
     * Created by initWebView before the dialog view exists and destroyed in onDismiss.
     */
    private WebCommonView commonWebView;

    /**
     * Static, so it reflects the last instance: set true when a view is created and false on any
     * dismiss.
     */
    public static boolean isShowing;

    /**
     * Clears the web view background to color 0, fully transparent, when transparentBg is set. If
     * called before initWebView, commonWebView is still null; the exception is caught and printed,
     * and initWebView calls this again once the view exists.
     */
    private void setTransparentBackground() {
        try {
            if (transparentBg) {
                WebView wv = commonWebView.getWebView();
                if (wv != null) {
                    wv.setBackgroundColor(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a room to enter and opens it, adding the gift dialog flag when
     * autoShowGiftDialog is true. The result is converted with String.valueOf, so a numeric id
     * becomes its decimal text. Only the success value is handled here.
     */
    @SuppressLint("CheckResult")
    public static void joinRoom(boolean autoShowGiftDialog) {
        ApiHolder.getSharedApi().getEntryRoomId()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object roomId) throws Exception {
                        if (autoShowGiftDialog) {
                            RoomActivity.openRoomWithGifDialog(String.valueOf(roomId), "true");
                        } else {
                            RoomActivity.openRoom(String.valueOf(roomId));
                        }
                    }
                });
    }

    /**
     * Takes the text after the last dot and matches it exactly against jpg, png and gif. For
     * example, "a/b.png" gives true, while "a/b.PNG" and "a/b.jpg?x=1" give false, because the
     * match is case-sensitive and includes any query. A dot at index 0, or no dot at all, gives an
     * empty extension and false.
     */
    private boolean isImageUrl(String url) {
        String ext;
        int dotIndex = url.lastIndexOf('.');
        if (dotIndex > 0) {
            ext = url.substring(dotIndex + 1);
        } else {
            ext = "";
        }
        if ("jpg".equals(ext)) {
            return true;
        }
        if ("png".equals(ext)) {
            return true;
        }
        if ("gif".equals(ext)) {
            return true;
        }
        return false;
    }

    /**
     * Registers the page's native bridge calls. Dialog may be null, in which case the handlers
     * skip dismissal; activity is used for navigation and finishing. The method is static so the
     * same handlers can attach to any BridgeWebView; in this class it runs from onInitialized.
     */
    public static void registerJsHandlers(Activity activity, DialogFragment dialog, BridgeWebView webView, BoxDismissListener boxDismissListener) {
        if (webView == null) {
            LogUtils.error(TAG, "h5CallMethod: webView == null");
            return;
        }
        webView.registerHandler("H5_ClosePopup", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
            }
        });

        webView.registerHandler("H5_gotoRechargePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                RouterBaseManager.navigateAndGet("/module/BuyOrExchangeDiamondActivity");
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
            }
        });

        // Data must be a decimal user id; non-numeric text throws NumberFormatException, which is
        // caught, so nothing opens.
        webView.registerHandler("H5_gotoPersonHome", (data, callback) -> {
            try {
                Intent intent = new Intent(activity, PersonHomeActivity.class);
                intent.putExtra("user_id", Integer.valueOf(data));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        webView.registerHandler("H5_GoToRoom", (data, callback) -> {
            RoomActivity.openRoom(data);
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        });

        webView.registerHandler("H5_Dismiss", (data, callback) -> {
            // Dismisses only while the fragment still has a live dialog, so calls after the first
            // close do nothing.
            if (dialog != null && dialog.getDialog() != null) {
                dialog.dismissAllowingStateLoss();
            }
        });

        // Notifies the box listener first, even when the dialog is already gone, then dismisses.
        webView.registerHandler("Sky_Box_Dismiss", (data, callback) -> {
            if (boxDismissListener != null) {
                boxDismissListener.onBoxDismiss();
            }
            if (dialog != null && dialog.getDialog() != null) {
                dialog.dismissAllowingStateLoss();
            }
        });

        // Only a RoomActivity host refreshes its middle content; the dialog closes either way.
        webView.registerHandler("H5_NianSendGift", (data, callback) -> {
            if (activity instanceof RoomActivity) {
                ((RoomActivity) activity).refreshMidContent();
            }
            if (dialog != null && dialog.getDialog() != null) {
                dialog.dismissAllowingStateLoss();
            }
        });


        webView.registerHandler("H5_InviteChatMsg", (data, callback) -> {
            RouterBaseManager.navigateWithObject(activity, "好友列表", 34, DataItem.ofText(data));
        });

        webView.registerHandler("H5_AppNeedUpdate", (data, callback) -> {
            if (activity instanceof AwjJsWebActivity) {
                ((AwjJsWebActivity) activity).checkUpdate();
            }
        });

        // Expects JSON with type and url. Only type "1" opens a page, at url plus "?params=" plus
        // the value of the local user's getTel(); other types and unparsable data do nothing.
        webView.registerHandler("H5_JumpWebView", (data, callback) -> {
            try {
                JSONObject jo = JSON.parseObject(data);
                String type = jo.getString("type");
                String jumpUrl = jo.getString("url");
                if ("1".equals(type)) {
                    RouterBaseManager.openWebPageWithNav(activity, "", jumpUrl + "?params=" + DbHelper.getMyInfo().getTel(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Stores the parsed JSON under the luckNum attribute so a later page that reports index 4
        // receives it in initWebView.
        webView.registerHandler("H5_GetLuckNum", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                JSONObject jsonObject = JSON.parseObject(data);
                LifeCycleHelper.getInstance2().putAttribute("luckNum", jsonObject);
            }
        });

        // Uses the current foreground activity from LifeCycleHelper; the local variable shadows
        // the activity argument. share_type 1 maps to INVITE_PRIZE and 2 to NEW_YEAR_SHARE; any
        // other value shows nothing.
        webView.registerHandler("H5_ShowShareDialog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                try {
                    Activity currentActivity = LifeCycleHelper.getInstance2().getCurrentActivity();
                    if (!(currentActivity instanceof FragmentActivity)) {
                        return;
                    }
                    FragmentActivity activity = (FragmentActivity) currentActivity;
                    ShareInfo shareInfo = JSON.parseObject(data, ShareInfo.class);
                    ShareDetailPageModel info = null;
                    if (shareInfo.getShare_type() == 1) {
                        info = new ShareDetailPageModel(ShareType.INVITE_PRIZE, shareInfo.getShare_content(), shareInfo.getShare_imageUrl(), shareInfo.getShare_title(), shareInfo.getShare_url());
                    } else if (shareInfo.getShare_type() == 2) {
                        info = new ShareDetailPageModel(ShareType.NEW_YEAR_SHARE, shareInfo.getShare_content(), shareInfo.getShare_imageUrl(), shareInfo.getShare_title(), shareInfo.getShare_url());
                    }
                    if (info == null) {
                        return;
                    }
                    new ShareDialog(info)
                            .show(activity.getSupportFragmentManager(), "h5_share");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Dispatches on the integer jump_type. A missing value fails on unboxing and, like any
        // parse error, is caught, so nothing happens. Unknown values fall to default and do
        // nothing.
        webView.registerHandler("H5_JumpAct", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int jump_type = jsonObject.getInteger("jump_type");
                    LogUtils.info(TAG, "handler: " + jump_type);
                    switch (jump_type) {
                        case 1:
                            activity.startActivity(new Intent(activity, ChangeMeansActivity.class));
                            break;
                        case 2:
                            activity.startActivity(new Intent(activity, RealnameUploadActivity.class).putExtra("type", "h5实名认证"));
                            break;
                        case 3:
                            // Banned users get a toast, and the handler returns without opening
                            // the post screen.
                            if (CommonUtils.getInstance().isBannedSpeak()) {
                                ToastKt.debugToast("您已被管理员禁言");
                                return;
                            }
                            RouterBaseManager.navigateWithObjectNoContext("发动态", 1, DataItem.ofFlagText(1, true, ""));
                            break;
                        case 4:
                            activity.startActivity(new Intent(activity, MyWalletActivity.class));
                            break;
                        // Cases 5, 7 and 8 post a PageEvent with indexes 3, 1 and 0, then finish
                        // the host activity.
                        case 5:
                            EventBus.getDefault().post(new PageEvent(3));
                            if (activity != null) {
                                activity.finish();
                            }
                            break;
                        case 6:
                            RouterManager.navigateTo(activity, "交友大厅", 32);
                            break;
                        case 7:
                            EventBus.getDefault().post(new PageEvent(1));
                            if (activity != null) {
                                activity.finish();
                            }
                            break;
                        case 8:
                            EventBus.getDefault().post(new PageEvent(0));
                            if (activity != null) {
                                activity.finish();
                            }
                            break;
                        // Cases 9 and 10 both enter a server-chosen room; 9 also asks it to open
                        // the gift dialog.
                        case 9:
                            joinRoom(true);
                            break;
                        case 10:
                            joinRoom(false);

                            break;
                        case 11:
                            RouterBaseManager.navigateWithObject(activity, "", 65, DataItem.ofType(1));
                            break;


                        // Case 13 still matches even though it follows default, because the order
                        // of labels does not affect a Java switch.
                        default:
                            break;
                        case 13:
                            // Unlike H5_gotoPersonHome, this case passes user_id as a String
                            // extra.
                            String user_id = jsonObject.getString("user_id");
                            Intent intent = new Intent(activity, PersonHomeActivity.class);
                            intent.putExtra("user_id", user_id);
                            activity.startActivity(intent);
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the WebCommonView for url and wires its callbacks. A null context dismisses instead
     * and leaves commonWebView null, so onViewCreated also dismisses. closeListener and
     * boxDismissListener may be null.
     */
    private void initWebView(Context context, CloseListener closeListener, BoxDismissListener boxDismissListener) {
        if (context == null) {
            dismissAllowingStateLoss();
            return;
        }
        commonWebView = new WebCommonView(context, 1, url, new WebCommonView.JsCallback() {
            @Override
            public void onInitReported(BridgeWebView webView, int index) {
                // closeListener fires on every init report, before any parameters are sent.
                if (closeListener != null) {
                    closeListener.onClose();
                }
                // The page asks for a specific set of parameters by index
                switch (index) {
                    case 1:
                        webView.callHandler("CallH5_Token", AwjJsWebHelper.buildTokenParams(), null);
                        break;
                    // Index 2 takes the room id from the routed room service instead of homeId;
                    // with no service or an empty id, nothing is sent.
                    case 2:
                        IRoomSubService iRoomSubService = ARouter.getInstance().navigation(IRoomSubService.class);
                        if (iRoomSubService != null) {
                            String roomId = iRoomSubService.getRoomId();
                            if (TextUtils.isEmpty(roomId)) {
                                LogUtils.debug(TAG, "loadPageInfo: roomId");
                                return;
                            }
                            webView.callHandler("CallH5_GetTokenAndHomeID", AwjJsWebHelper.buildHomeParams(roomId), null);
                        }
                        break;
                    // Index 4 combines homeId with the luckNum object saved by H5_GetLuckNum,
                    // which is null if that handler never ran.
                    case 4:
                        Object luckNum = LifeCycleHelper.getInstance2().getAttribute("luckNum");
                        webView.callHandler("CallH5_GetTokenAndHomeIDLuckNum", AwjJsWebHelper.buildHomeParams(homeId, Pair.create("luckNum", luckNum)), null);

                        break;
                    // Index 15 sends disableBack, homeId and any extraParams; other indexes send
                    // nothing.
                    case 15:
                        webView.callHandler("CallH5_TreasureBox", AwjJsWebHelper.buildLotteryParams(disableBack, homeId, extraParams), null);
                        break;

                }
            }

            @Override
            public void onTitleReceived(BridgeWebView webView, String url) {
                resetDimAmount();
            }

            @Override
            public void onInitialized(BridgeWebView view, int index) {
                // Handlers attach once the bridge view is ready, with this dialog as the one they
                // dismiss.
                registerJsHandlers(getActivity(), LotteryDialogFragment.this, view, boxDismissListener);
            }

            @Override
            public void onBackPressed(BridgeWebView webView) {
                dismissAllowingStateLoss();
            }
        });
        // Applied now that commonWebView exists, which covers a setTransparentBg call made
        // earlier.
        setTransparentBackground();
    }

    /**
     * Must be called before the page reports index 15 for the pairs to be included; the array is
     * stored as given.
     */
    @SafeVarargs
    public final void setExtraParams(Pair<String, String>... extraParams) {
        this.extraParams = extraParams;
    }


    /**
     * Can be called before or after the show methods; onViewCreated also reads the flag to remove
     * the container background.
     */
    public void setTransparentBg() {
        transparentBg = true;
        setTransparentBackground();

    }


    @Override
    protected int computeHeight() {
        return super.computeHeight();
    }

    /**
     * An IllegalStateException from super.onDismiss is caught, so the flag is still reset and the
     * web view destroyed.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        isShowing = false;
        if (commonWebView != null && commonWebView.hasWebView()) {
            commonWebView.destroyWebView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isShowing = true;
        titleView = view.findViewById(R.id.web_title_view);
        lotteryContainer = view.findViewById(R.id.fl_lottery);
        blindScroll = view.findViewById(R.id.nsc_blind);
        introImage = view.findViewById(R.id.iv_jianjie);
        // Reached when no show method ran or initWebView got a null context, leaving nothing to
        // display.
        if (commonWebView == null || !commonWebView.hasWebView()) {
            dismissAllowingStateLoss();
            return;
        }
        // Immersive mode applies the immersion bar and makes both the container and the web view
        // transparent; resource errors are caught and printed.
        if (immersive && commonWebView.getWebView() != null) {
            ImmersionBar.with(this).init();
            try {
                if (getContext() != null) {
                    lotteryContainer.setBackground(getResources().getDrawable(R.drawable.transparent_bg));
                    commonWebView.getWebView().setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (transparentBg) {
            lotteryContainer.setBackground(null);
        }
        // With a single title there is nothing to switch between, so the title bar is hidden.
        if (titleItems != null && titleItems.size() == 1) {
            showTitleBar = false;
        }
        if (!immersive && showTitleBar) {
            if (commonWebView.getWebView() != null) {
                commonWebView.getWebView().setBackgroundResource(R.mipmap.web_screen_bg);
            }
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Titles with hasGift close the dialog; the others load their url in the same web view.
        if (!immersive && showTitleBar) {
            titleView.setTabs(titleItems, titleIndex, titleCount);
            titleView.setTitleClickListener(new WebViewTitleView.TitleClickListener() {
                @Override
                public void onTitleClick(String url, boolean hasGift) {
                    if (hasGift) {
                        dismissAllowingStateLoss();
                    } else {
                        commonWebView.getWebView().loadUrl(url);
                    }
                }
            });
        }
        // The web view is added even for image URLs; its container is then hidden below.
        lotteryContainer.addView(commonWebView);
        // Image URLs are shown as a static picture instead of a web page
        if (isImageUrl(url)) {
            titleView.setVisibility(View.GONE);
            lotteryContainer.setVisibility(View.GONE);
            blindScroll.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(getContext(), url, introImage, 0);
        }
    }

    /**
     * Sets the fields and delegates to showWithListener with no box listener. None of the show
     * methods calls show(); they prepare the web view, which must exist before onViewCreated runs.
     */
    public void show2(Context context, String url, String homeId, String extraArg, CloseListener closeListener) {
        this.url = url;
        this.homeId = homeId;
        this.extraArg = extraArg;
        showWithListener(context, url, homeId, extraArg, closeListener, null);

    }

    /**
     * Common path for every show method: stores the page arguments and builds the web view.
     * closeListener and boxDismissListener may be null.
     */
    public void showWithListener(Context context, String url, String homeId, String extraArg, CloseListener closeListener, BoxDismissListener boxDismissListener) {
        this.url = url;
        this.homeId = homeId;
        this.extraArg = extraArg;

        initWebView(context, closeListener, boxDismissListener);
    }

    /**
     * Sets immersive before the view is built so that onViewCreated can apply it.
     */
    public void showImmersive(Context context, String url, String homeId, String extraArg, boolean immersive) {
        this.immersive = immersive;
        showWithListener(context, url, homeId, extraArg, null, null);
    }

    /**
     * Also sets disableBack, which reaches the page only through the index 15 parameters.
     */
    public void showWithOptions(Context context, String url, String homeId, String extraArg, boolean immersive, boolean disableBack, BoxDismissListener boxDismissListener) {
        this.immersive = immersive;
        this.disableBack = disableBack;
        showWithListener(context, url, homeId, extraArg, null, boxDismissListener);
    }

    /**
     * Must precede view creation, because onViewCreated reads these values once; titleIndex and
     * titleCount go to setTabs unchanged.
     */
    public void setTitleData(boolean show, List<BannerItem> titles, int titleIndex, int titleCount) {
        this.showTitleBar = show;
        this.titleItems = titles;
        this.titleIndex = titleIndex;
        this.titleCount = titleCount;
    }

    @Override
    public float getDimAmount() {
        return 0.0f;
    }

    /**
     * 80 is the value of Gravity.BOTTOM, so the dialog sits at the bottom.
     */
    @Override
    protected int getGravity() {
        return 80;
    }

    /**
     * Returns 0.7 as the height fraction that BaseDialog reads.
     */
    @Override
    public float getHeightPercent() {
        return 0.7f;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_lottory_blind;
    }

    /**
     * Called each time the page reports initialization, not on dismissal.
     */
    public interface CloseListener {
        void onClose();
    }

    public interface UrlCallback {
        void onResult(String url);
    }

    /**
     * Called when the page sends Sky_Box_Dismiss, before the dialog closes.
     */
    public interface BoxDismissListener {
        void onBoxDismiss();
    }


}
