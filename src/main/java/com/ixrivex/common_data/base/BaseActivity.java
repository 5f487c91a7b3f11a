/*
 * Base screen for the app's activities: it builds the page, tracks whether the page is in the
 * foreground and brokers runtime permission requests. onCreate inflates the layout from
 * getLayoutId2, binds views with ButterKnife, then calls initData and initView, unless
 * shouldSkipContentView returns true. Each request method stores one PermissionListener and hands
 * off to BaseActivityPermissions. That class either calls a granted hook at once or asks the
 * system, and the system's answer returns through onRequestPermissionsResult. Both paths end in
 * grantPermission or denyPermission, which close any prompt dialog and report to the listener.
 * Status-bar helpers wrap ImmersionBar, and onDestroy releases bindings and shared media players.
 */
package com.ixrivex.common_data.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jzvd.Jzvd;

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;
import com.gyf.immersionbar.ImmersionBar;
import com.ixrivex.common_data.base2.PermissionListener;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.permission.PermissionPromptDialog;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.lifecycle.EventBusObserver;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.ixrivex.common_data.utils.hook.BrightnessUtil;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.luck.picture.lib.tools.ScreenUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

/**
 * Subclasses must supply getLayoutId2. The permission hooks below are package-private or protected
 * so that BaseActivityPermissions, in the same package, can call them.
 */
@RuntimePermissions
public abstract class BaseActivity extends AppCompatActivity {

    public static final String TAG = "BaseActivity";

    /**
     * Set only when onCreate binds views. It stays null when shouldSkipContentView is true, which
     * is why onDestroy checks it.
     */
    private Unbinder unbinder;

    //是否是处于可操作状态
    protected boolean resumed;
    /**
     * One slot shared by all permission requests, so a later request replaces the listener of an
     * earlier one still waiting. requestStorage keeps whatever was stored before, possibly null.
     * It is cleared in onDestroy.
     */
    private PermissionListener permissionListener;

    //当权限被拒绝时调用
    private void denyPermission() {
        // The prompt is closed first, so the explanation dialog goes away even when no listener is
        // set.
        dismissPermissionPrompt();
        if (permissionListener != null) {
            permissionListener.onPermissionResult(false);
        }
    }

    //当权限允许时调用
    private void grantPermission() {
        dismissPermissionPrompt();
        if (permissionListener != null) {
            permissionListener.onPermissionResult(true);
        }
    }

    /**
     * Looks the dialog up by the same tag that showPermissionPrompt uses, and does nothing if none
     * is shown. dismissAllowingStateLoss lets this run after state is saved; any failure is only
     * logged.
     */
    private void dismissPermissionPrompt() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("show_permission_prompt");
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "dismissPermissionPrompt: ", e);
        }
    }

    /**
     * On Android 8.0 the platform throws when a translucent or floating activity asks for a fixed
     * orientation, so on that release such a request is dropped with a warning.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //8.0上半透明窗口不能设置方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            LogUtils.warn("absActivity", "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Uses reflection to set the orientation in Activity's private mActivityInfo to unspecified.
     * Returns true on success, and false after any exception, which is only printed.
     */
    private boolean unlockScreenOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(this);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the platform's internal Window attribute ids, obtains this theme's values for them and
     * passes them by reflection to ActivityInfo.isTranslucentOrFloating. Any failure along the way
     * leaves the result false, which keeps both Oreo workarounds off.
     */
    private boolean isWindowTranslucent() {
        boolean isTranslucent = false;
        try {
            int[] ids = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            TypedArray typedArray = obtainStyledAttributes(ids);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            method.setAccessible(true);
            isTranslucent = (boolean) method.invoke(null, typedArray);
            typedArray.recycle();
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucent;
    }

    //针对不同的权限，显示不同的提示
    private void showPermissionPrompt(String permission, String prompt) {
        // When the permission is already held, the system will not ask and the grant hook runs at
        // once, so no explanation is shown.
        boolean granted = PermissionUtils.hasSelfPermissions(this, permission);
        //isGranted:true时不显示，false 时再显示
        if (!granted) {
            PermissionPromptDialog dialog = new PermissionPromptDialog();
            dialog.setMessage(prompt);
            // This tag must match the one dismissPermissionPrompt searches for.
            dialog.show(getSupportFragmentManager(), "show_permission_prompt");
        }
    }

    public static void showToast(String value){
        ToastUtils2.showShortToast(value);
    }

    /**
     * The listener is stored before anything else, because if the permission is already held,
     * BaseActivityPermissions calls back synchronously. With showPrompt false, only the system
     * request is made.
     */
    public void requestPhoneStatePermission(boolean showPrompt, PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
        if (showPrompt) {
            String prompt = "用于识别设备,进行一键登录消息推送和提升用户体验等。";
            showPermissionPrompt(Manifest.permission.READ_PHONE_STATE, prompt);
        }

        BaseActivityPermissions.requestPhoneState(this);
    }

    /**
     * Denied hooks are protected so subclasses can override them; an override that skips super
     * never reaches the listener.
     */
    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    protected void onPhoneStateDenied() {
        denyPermission();
    }

    /**
     * Granted hooks are final, so every grant ends in grantPermission. They run both directly,
     * when the permissions are already held, and from dispatchPermissionResult.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    final void onRecordAudioGranted() {
        grantPermission();
    }

    /**
     * Both storage permissions count together: this hook runs only when the pair is granted.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    final void onStorageGranted() {
        grantPermission();
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    final void onPhoneStateGranted() {
        grantPermission();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    final void onCameraGranted() {
        grantPermission();
    }

    public String getStringById(@StringRes int resId) {
        return getResources().getString(resId);
    }

    @LayoutRes
    public abstract int getLayoutId2();

    public void initView(){}

    protected void initData() {
    }

    /**
     * Returning true makes onCreate stop right after super.onCreate, so no layout is set, no views
     * are bound, and neither initData nor initView runs.
     */
    public boolean shouldSkipContentView() {
        return false;
    }

    public void registerEventBus() {
        // Each call adds a new observer instance to this activity's lifecycle.
        getLifecycle().addObserver(new EventBusObserver(this));
    }

    public boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    final void onLocationGranted() {
        grantPermission();

    }

    /**
     * A null fragment is ignored. Otherwise the fragment replaces whatever is in
     * frag_base_container, so the layout from getLayoutId2 must contain that container. commit()
     * applies the change asynchronously.
     */
    public void replaceFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frag_base_container, fragment).commit();
    }

    public void setImmersiveStatusBar(boolean isDefault) {
        // Makes both system bars transparent and switches the status bar to dark icons.
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().statusBarDarkFont(true).init();
    }

    /**
     * The bar grows by the status-bar height and its content is padded down by the same amount.
     * For example, a 144 px bar under a 72 px status bar becomes 216 px tall with 72 px of top
     * padding.
     */
    public void adjustTopBarPadding(TopbarView topbarView) {
        //调整顶部高度
        ViewGroup.LayoutParams layoutParams = topbarView.getLayoutParams();
        int normalHeight = getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        int barHeight = ScreenUtils.getStatusBarHeight(this);
        //获取不到状态栏高度时使用默认高度
        if (barHeight == 0) {
            // Fallback used when ScreenUtils reports a status-bar height of 0.
            barHeight = getResources().getDimensionPixelSize(R.dimen.statusbar_view_height);
        }
        layoutParams.height = normalHeight + barHeight;
        topbarView.setPadding(0, barHeight, 0, 0);
        topbarView.setLayoutParams(layoutParams);
    }

    /**
     * 重置状态栏
     */
    public void resetStatusBar() {
        // Goes through the alpha-0 branch of applyStatusBar, while setStatusBarAlpha with a
        // non-zero value takes the other branch.
        applyStatusBar(false, 0);
    }



    /**
     * @param alpha 透明度(0-255)
     */
    public void setStatusBarAlpha(@IntRange(from = 0, to = 255) int alpha) {
        applyStatusBar(true, alpha);
    }

    /**
     * @param alpha 透明度(0-255)
     */
    public void applyStatusBar(boolean light, @IntRange(from = 0, to = 255) int alpha) {
        // An alpha of 0 keeps ImmersionBar's defaults, and any other value also sets
        // keyboardEnable(false). Both branches set a dark status-bar font, and init applies the
        // settings.
        ImmersionBar statusBar = null;
        if (alpha == 0) {
            statusBar = ImmersionBar.with(this);
        } else {
            statusBar = ImmersionBar.with(this).keyboardEnable(false);
        }
        statusBar.statusBarDarkFont(true);
        statusBar.init();
    }

    public void requestBasicPermissions(PermissionListener listener) {
        // Requests only phone state, without a prompt dialog.
        requestPhoneStatePermission(false, listener);
    }

    public void requestRecordAudio(PermissionListener listener) {
        permissionListener = listener;
        BaseActivityPermissions.requestRecordAudio(this);
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    protected void onRecordAudioDenied() {
        denyPermission();
    }

    public void requestStorage() {
        // No listener is stored here, so the result goes to whichever listener the last request
        // left, or to none.
        BaseActivityPermissions.requestStorage(this);
    }

    public void requestStorageWithListener(PermissionListener listener) {
        permissionListener = listener;
        BaseActivityPermissions.requestStorage(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //解决8.0版本半透明窗口禁止设置方向的问题
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            // Runs before super.onCreate, so the orientation stored in mActivityInfo is already
            // cleared when the base Activity creates the page; the result is only logged.
            LogUtils.debug(TAG, "onCreate fixOrientation when Oreo, result = " + unlockScreenOrientation());
        }

        //保存系统亮度
        BrightnessUtil.INSTANCE.saveSystemBrightness(this);
        super.onCreate(savedInstanceState);
        if (shouldSkipContentView()) {
            return;
        }
        //设置布局中的view
        setContentView(getLayoutId2());
        //绑定Activity
        unbinder = ButterKnife.bind(this);
        //再执行初始化
        initData();
        // initView runs after initData, so views can use data prepared there, and both run after
        // binding, so bound fields are already set.
        initView();
    }

    @Override
    protected void onDestroy() {
        // The wait dialog is dismissed before super.onDestroy, while the activity is still alive.
        DialogManager.dismissWaitDialog();
        super.onDestroy();
        //注销绑定
        if (unbinder != null) {
            // Unbinding clears the ButterKnife-bound views; a failure is only printed.
            try {
                unbinder.unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // From here on, a late permission result reaches no listener, and this activity no longer
        // holds the listener.
        permissionListener = null;
        //释放语音播放器
        VoicePlayer.getInstance().stopAndRelease();
        // Destroying any activity built on this class stops the shared voice player, releases all
        // Jzvd videos and calls the provider's onExit.
        Jzvd.releaseAllVideos();
        CommonConfig.getProvider().onExit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // resumed stays false from here until the next onResume.
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A null result array is replaced by an empty one. verifyPermissions treats an empty array
        // as not granted, so an interrupted request lands in the denied hook.
        BaseActivityPermissions.dispatchPermissionResult(this, requestCode,
                grantResults == null ? new int[0] : grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed is true only between onResume and the next onPause.
        resumed = true;
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    protected void onStorageDenied() {
        denyPermission();
    }

    public void requestCamera(PermissionListener listener) {
        permissionListener = listener;
        BaseActivityPermissions.requestCamera(this);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    protected void onCameraDenied() {
        denyPermission();
    }

    /**
     * Location is reported as granted only when both coarse and fine location are held.
     */
    public void requestLocation(PermissionListener listener) {
        permissionListener = listener;
        BaseActivityPermissions.requestLocation(this);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    protected void onLocationDenied() {
        denyPermission();
    }
}
