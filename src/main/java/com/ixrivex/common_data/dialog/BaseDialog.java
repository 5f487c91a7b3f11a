/*
 * Base DialogFragment that builds its own themed Dialog with no title and an empty FrameLayout,
 * then sets the window's animation, gravity, size and dim amount. Size comes from a fixed width or
 * height, or from a fraction of the screen. Subclasses supply the content through getLayoutId2 or
 * createView; onCreateView inflates it and binds ButterKnife. A showing flag is set in show and
 * cleared in onStart, onDismiss and onDestroy, so repeated show calls are dropped until the dialog
 * starts or goes away. When CommonConfig logging is off, the dialog is registered with
 * DialogManager on creation and removed from it on destroy.
 */
package com.ixrivex.common_data.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;
import com.gyf.immersionbar.ImmersionBar;
import com.ixrivex.common_data.ext.dialog.DialogManager;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;

/**
 * Subclasses must return a layout id from getLayoutId2, or return 0 and build the view in
 * createView. The protected and public hooks below are read once, while onCreateDialog runs.
 */
public abstract class BaseDialog extends DialogFragment {

    private static final String TAG = "BaseDialogFragment";


    /**
     * Animation flags are read only in onCreateDialog, so they must be set before the dialog is
     * shown. pickerAnim takes precedence over homeAnim.
     */
    private boolean pickerAnim = false;
    private boolean homeAnim = false;

    /**
     * Fixed sizes, used when no percent is set. computeWidth and computeHeight overwrite them with
     * the pixel result when a percent is set.
     */
    private int width = WindowManager.LayoutParams.MATCH_PARENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;

    /**
     * Fractions of the screen size. 0 means unset, and the setters ignore 0, so once a percent is
     * set it cannot be cleared.
     */
    private float widthPercent;
    private float heightPercent;
    protected final float defaultDimAmount = 0.25f;
    /**
     * Cached on the first percent calculation and never refreshed, so later size changes of the
     * display are not seen.
     */
    private DisplayMetrics displayMetrics;
    /**
     * The Dialog created in onCreateDialog. onDestroy passes it to ImmersionBar and DialogManager,
     * then clears it.
     */
    private Dialog dialog;
    private boolean fullScreen = false;

    private DialogInterface.OnDismissListener dismissListener;
    /**
     * True from a successful show until onStart, onDismiss or onDestroy. show returns early while
     * it is set.
     */
    private boolean showing;


    @LayoutRes
    protected abstract int getLayoutId2();


    /**
     * 窗口类型, 返回-1不设置
     */
    public int getWindowType() {
        return -1;
    }

    /**
     * 布局id为0时使用的内容view
     */
    protected View createView() {
        return null;
    }


    private void onViewReady(@NonNull View view) {
    }


    /**
     * 当点击外部是否使Fragment消失
     */
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }


    /**
     * 计算dialog宽度
     *
     * @return
     */
    protected int computeWidth() {
        // Example: widthPercent 0.8 on a 1080-pixel-wide screen gives (int)(1080 * 0.8) = 864.
        // That value is stored in width, so getWidth returns 864 afterwards.
        if (getWidthPercent() == 0) {
            return getWidth();
        }
        return width = calcDialogSize(width, true, getWidthPercent());
    }

    /**
     * 计算dialog的高度
     *
     * @return dialog高度, 全屏时为match_parent
     */
    protected int computeHeight() {
        // Full screen overrides both percent and fixed height.
        if (fullScreen) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (getHeightPercent() == 0 && !fullScreen) {
            return getDialogHeight();
        }
        // Example: heightPercent 0.5 on a screen 2340 pixels high gives 1170.
        return height = calcDialogSize(height, false, getHeightPercent());
    }

    /**
     * 固定宽度, 未设置宽度比例时使用
     */
    protected int getWidth() {
        return width;
    }

    /**
     * 固定高度, 未设置高度比例时使用
     */
    protected int getDialogHeight() {
        return height;
    }

    private DisplayMetrics getDisplayMetrics(FragmentActivity activity) {
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Returns defaultSize when the fragment has no activity. Otherwise it multiplies the screen
     * dimension by percent and truncates toward zero.
     */
    private int calcDialogSize(int defaultSize, boolean isWidth, float percent) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return defaultSize;
        }

        if (null == displayMetrics) {
            displayMetrics = getDisplayMetrics(activity);
        }
        return (int) ((isWidth ? displayMetrics.widthPixels : displayMetrics.heightPixels) * percent);
    }


    /**
     * 设置宽度
     */

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The ButterKnife binding is released only inside the listener branch, after the listener has
     * run.
     */
    public void dismissInternal(@NonNull DialogInterface dialogInterface) {
        if (null != dismissListener) {
            dismissListener.onDismiss(dialogInterface);
            if (null != unbinder) {
                unbinder.unbind();
            }
        }
    }


    /**
     * Detaches the view from its current parent so it can be added to another container. Any
     * non-null parent is cast to ViewGroup.
     */
    protected void removeFromParent(View view) {
        if (null == view) {
            return;
        }
        ViewParent parent = view.getParent();
        if (null != parent) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * 对话框的gravity, 默认居中
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 宽度占屏幕的比例
     * <p>
     * return 0 使用默认宽度
     */

    public float getWidthPercent() {
        return widthPercent;
    }


    /**
     * 根据gravity返回窗口动画样式, 无匹配时返回0
     */
    public int getGravityAnimStyle() {
        // Gravity is compared for exact equality. A combined value such as BOTTOM |
        // CENTER_HORIZONTAL matches none of these and yields 0, which onCreateDialog treats as
        // keeping the theme's animation.
        if (getGravity() == Gravity.TOP) {
            return R.style.DialogAnimTopOutTopIn;
        } else if (getGravity() == Gravity.BOTTOM) {
            return R.style.dialogWindowAnimBottomToTop;
        } else if (getGravity() == Gravity.CENTER) {
            return R.style.DialogAnimCenterScale;
        } else if (getGravity() == (Gravity.TOP | Gravity.END)) {
            return R.style.DialogAnimRightInRightOut;
        }
        return 0;
    }

    /**
     * 点击物理返回键, Dialog消失
     */

    public boolean onKeyBack(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the key-up of the back key reaches onBackPressed. Every other event, including the
        // back key-down, returns false and is passed on. The listener is active only after
        // setKeyListener has been called.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            return onBackPressed(dialogInterface);
        }
        return false;
    }


    /**
     * 是否按gravity使用默认的窗口动画
     */
    public boolean useGravityAnim() {
        return false;
    }


    /**
     * 重置为默认的dim amount
     */
    public void resetDimAmount() {
        setDimAmount(defaultDimAmount);
    }

    /**
     * 设置为不同的dim amount
     *
     * @param dimAmount 屏幕dim比例, [0, 1]
     */
    public void setDimAmount(float dimAmount) {
        // This has effect only after the dialog exists. Any exception while changing the window,
        // such as a null window, is logged and not thrown.
        try {
            Dialog dialog = getDialog();
            if (null != dialog) {
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.dimAmount = dimAmount;
                window.setAttributes(layoutParams);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "pageFinished: ", e);
        }
    }


    public boolean isEmpty2(String string) {
        return TextUtils.isEmpty(string);
    }

    /**
     * 窗口背景的dim amount
     */
    public float getDimAmount() {
        // Returns the constant default, not a value given to setDimAmount. setDimAmount changes
        // only the live window.
        return defaultDimAmount;
    }

    /**
     * 对话框的主题样式
     */
    public int getThemeStyle() {
        return R.style.PickerBottomDialog;
    }


    /**
     * 应用窗口的gravity、宽高和dim amount
     */
    public void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        // Called once from onCreateDialog. Computing width and height here may also overwrite the
        // width and height fields.
        layoutParams.gravity =  getGravity();
        layoutParams.width = computeWidth();
        layoutParams.height = computeHeight();
        layoutParams.dimAmount = getDimAmount();
    }

    public void setPickerAnim(boolean pickerAnim) {
        this.pickerAnim = pickerAnim;
    }

    public void setHomeAnim(boolean homeAnim) {
        this.homeAnim = homeAnim;
    }


    public boolean onBackPressed(@NonNull DialogInterface dialog) {
        return true;
    }


    public void setHeight(int height) {
        this.height = height;
    }


    public void setHeightPercent(float heightPercent) {
        if (heightPercent == 0) {
            return;
        }
        this.heightPercent = heightPercent;
    }

    public float getHeightPercent() {
        return heightPercent;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setWidthPercent(float widthPercent) {
        if (widthPercent == 0) {
            return;
        }
        this.widthPercent = widthPercent;
    }

    /**
     * 设置返回键监听
     */
    public void setKeyListener() {
        // getDialog is null before onCreateDialog, so calling this earlier installs nothing.
        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.setOnKeyListener(this::onKeyBack);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dialogInterface) {
        this.dismissListener = dialogInterface;
    }

    public void showDialog(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        // Calls the DialogFragment show directly, skipping the guards and the showing flag of the
        // override below.
        super.show(fragmentManager, tag);
    }


    @Override
    public void show(@Nullable FragmentManager fragmentManager, @Nullable String tag) {
        if (fragmentManager == null) {
            LogUtils.error(TAG, "show: manager == null");
            return;
        }
        // An activity that is finishing or destroyed cannot host the transaction, so show stops
        // here.
        if (getActivity() != null && (getActivity().isFinishing() || getActivity().isDestroyed())) {
            LogUtils.warn(TAG, "show: getActivity() is Destroyed");
            return;
        }
        if (isVisible() || showing) {
            LogUtils.info(TAG, "show: " + showing);
            return;
        }

        // Set before the commit, so a second call before onStart returns early instead of adding
        // the fragment again.
        showing = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prevFragment = fragmentManager.findFragmentByTag(tag);
        if (!isAdded()) {
            // A fragment already held under the same tag is dismissed if it is a visible
            // DialogFragment, and hidden unless it is already hidden.
            if (prevFragment == null) {
                transaction.add(this, tag);
            } else {
                if (prevFragment instanceof DialogFragment) {
                    DialogFragment dialogFragment = (DialogFragment) prevFragment;
                    if (dialogFragment.isVisible()) {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                }
                if (prevFragment.isHidden()) {
                } else {
                    transaction.hide(prevFragment);
                }
            }
        }
        // Allowing state loss keeps this from throwing after the activity has saved its state. In
        // that case the transaction can be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    public void showToast3(String msg) {
        ToastUtils2.showShortToast(msg);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Cleared once started, so a later show after a dismiss is accepted.
        showing = false;
    }

    private Unbinder unbinder;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), getThemeStyle());
        // Any failure while setting the soft-input mode or window type is logged, and dialog
        // creation continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            int windowType = getWindowType();
            // -1 is the default from getWindowType and means the window keeps its default type.
            if (windowType != -1) {
                dialog.getWindow().setType(windowType);
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "onCreateDialog: ", e);
        }
        // Window features must be requested before setContentView, otherwise Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout frameLayout = new FrameLayout(getContext());
        dialog.setContentView(frameLayout);
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Animation precedence: picker, then home, then the gravity-based style, which applies
            // only if useGravityAnim returns true.
            if (this.pickerAnim) {
                dialogWindow.getAttributes().windowAnimations = R.style.PickerDialogAnim;
            } else if (this.homeAnim) {
                dialogWindow.getAttributes().windowAnimations = R.style.HomeDialogAnim;
            } else if (useGravityAnim()) {
                int anim = getGravityAnimStyle();
                if (anim != 0) {
                    dialogWindow.getAttributes().windowAnimations = anim;
                }
            }

            // The animation written above and the layout values are pushed to the window by this
            // single setAttributes call.
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            applyLayoutParams(layoutParams);
            dialogWindow.setAttributes(layoutParams);
            // 对话框后方背景变暗
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // requireActivity throws if the fragment is not attached.
        dialog.setOwnerActivity(requireActivity());
        // Runs under the same condition as dismissDialog in onDestroy, so register and remove stay
        // paired.
        if (!CommonConfig.getLogEnabled()) {
            DialogManager.getInstance().enqueue(dialog);
        }
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (getLayoutId2() == 0) {
            view = createView();
        } else {
            view = inflater.inflate(getLayoutId2(), container, false);
        }
        // The Unbinder is kept for dismissInternal.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showing = false;

        // Releases the ImmersionBar state tied to this dialog before the reference is dropped.
        ImmersionBar.destroy(getActivity(), dialog);

        if (!CommonConfig.getLogEnabled()) {
            DialogManager.getInstance().dismissDialog(dialog);
        }
        dialog = null;
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismiss listener runs after the framework dismissal, and showing is cleared last.
        dismissInternal(dialog);
        showing = false;
    }


}
