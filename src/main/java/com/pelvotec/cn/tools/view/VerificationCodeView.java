/*
 * Requests a verification code for a valid phone number, then turns the button into a 60-second
 * countdown: a background Timer computes each second and posts it to a main-looper Handler that
 * updates the text, and at zero the button is re-enabled with a retry label.
 */
package com.pelvotec.cn.tools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;

import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

public class VerificationCodeView extends BaseView {

    private final int maxCount = 60;
    TextView codeButton;
    /**
     * True until the first label is set, so the constructor shows the initial label and every
     * later reset shows the retry label.
     */
    boolean firstRequest = true;

    public VerificationCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        codeButton = findView(R.id.get_auth_code);
        updateButtonText();
    }

    private void updateButtonText() {
        if (firstRequest) {
            firstRequest = false;
            codeButton.setText(getContext().getText(R.string.get_verify_code).toString());
        } else {
            codeButton.setText(getContext().getText(R.string.get_verify_code_again).toString());
        }
        codeButton.setEnabled(true);
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_verification_code;
    }

    /**
     * Timer ticks run on a background thread, so each second arrives here on the main looper,
     * carried in msg.what.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            codeButton.setText(String.format("%ds", msg.what));
        }
    };

    @SuppressLint("CheckResult")
    public void requestVerifyCode(String number) {
        // A disabled button means a countdown is running, so repeated requests are ignored.
        if (!codeButton.isEnabled()) {
            return;
        }
        if (!CommonUtils.isValidPhone(number)) {
            ToastKt.showToast("请输入正确的手机号");
            return;
        }
                // The countdown starts only after the request succeeds.
                ApiHolder.getSharedApi().sendVerifyCode(number)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startCountdown();
                    }

                });
    }

    /**
     * The first run is immediate: countdown drops from 60 to 59 and shows "59s", then once per
     * second down to "1s"; at 0 the label is restored on the main thread and both the task and the
     * Timer are cancelled.
     */
    public void startCountdown() {
        codeButton.setEnabled(false);
        // Runs on a daemon thread, so a pending countdown does not keep the process alive.
        Timer timer = new Timer(true);
        timer.scheduleAtFixedRate(new TimerTask() {
            int countdown = maxCount;


            private void refreshText() {
                updateButtonText();
            }

            @Override
            public void run() {
                --countdown;
                if (countdown <= maxCount && countdown >= 1) {
                    handler.sendEmptyMessage(countdown);
                } else {
                    handler.post(() -> refreshText());
                    cancel();
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }
}
