/*
 * Shows an account-block notice whose image, text and behaviour come from setBlockedInfo, which
 * must be called before the dialog is shown. For type 1 it starts a 15-second countdown. When the
 * countdown ends it records analytics events, clears local login state, routes to the login screen
 * and calls the logout API, and it clears cached tokens whatever the response. Pressing the
 * confirm button for type 1 instead logs out with a redirect; every type then dismisses.
 * Dismissing cancels the countdown, and back-key presses and outside touches are ignored.
 */
package com.pelvotec.cn.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.helper.StateHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 账号封禁
 */
public class BlockedDialog extends BaseDialogFragment {
    /**
     * Set only through setBlockedInfo: 1 adds the countdown and the high image, 2 shows the low
     * image, and any other value leaves the image unset.
     */
    private int type;
    private String message;

    /**
     * Created only for type 1 in startCountdown and null for other types, which is why onDismiss
     * checks it before cancelling.
     */
    private CountDownTimer countDownTimer;
    private ImageView blockedImage;
    private TextView blockedText;
    private TextView ensureButton;

    /**
     * For type 1 the button logs out with a redirect before closing; other types only close. The
     * state-loss variant avoids an exception if the host has already saved its state.
     */
    private void onEnsureClicked(View view) {
        if (type == 1) {
            // 封号
            StateHelper.logoutWithRedirect(true);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Clears local state with all three flags false, then opens the login screen by its route
     * path.
     */
    private void goToLogin() {
        StateHelper.logoutFull(false, false, false);
        RouterBaseManager.navigateAndGet("/module/LoginActivity");
    }

    private void startCountdown() {
        // 15000 ms total with 1000 ms ticks, so onFinish fires about 15 s after start; onTick does
        // nothing, so only the finish matters.
        countDownTimer = new CountDownTimer(15000, 1000) {

            @Override
            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
            }

            // Routes to login first so the screen changes without waiting on the network. Tokens
            // are then cleared on every outcome path: the response listener, onNext and onError.
            private void logoutAndReport() {
                goToLogin();
                ApiHolder.getSharedApi().logout()
                        .compose(ResponseTransformers.transformWithListener(o -> {
                            DbHelper.clearCachedTokens();
                        }))
                        .subscribe(new SimpleObserver<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                DbHelper.clearCachedTokens();
                            }


                            @Override
                            public void onNext(@NonNull Object loginBeanObjectHttpResult) {

                                DbHelper.clearCachedTokens();
                            }

                        });
            }

            @Override
            public void onFinish() {
                try {
                    // Acts only while the fragment still holds its dialog.
                    if (getDialog() != null) {
                        if (type == 1) {
                            // 账号封禁
                            MobclickAgent.onEvent(AppBase.getAppContext(),"ws_close", "用户主动退出");
                            MobclickAgent.onProfileSignOff();
                            // Posted 50 ms later through the image view's queue, so the dismiss
                            // call just below is issued before the logout and navigation start.
                            blockedImage.postDelayed(this::logoutAndReport, 50);
                        }
                        dismissAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        countDownTimer.start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 取消倒计时
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the countdown so onFinish cannot log the user out after the dialog has already
        // closed.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_awj_blocked;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.blockedImage = view.findViewById(R.id.blocked_img);
        this.blockedText = view.findViewById(R.id.blocked_tv);
        this.ensureButton = view.findViewById(R.id.blocked_ensure);
        if (type == 1) {
            startCountdown();
            blockedImage.setBackgroundResource(R.mipmap.blocked_high);
        } else if (type == 0) {

        } else if (type == 2) {
            blockedImage.setBackgroundResource(R.mipmap.blocked_low);
        }
        blockedText.setText(message);
        ensureButton.setOnClickListener(v -> onEnsureClicked(v));
        if (getDialog() != null) {
            // 屏蔽返回键
            getDialog().setOnKeyListener((dialog, keyCode, event) -> true);
        }
    }

    /**
     * Must be called before show, because onViewCreated reads both fields when it builds the view.
     */
    public void setBlockedInfo(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
