/*
 * Runs the welcome screen: it shows the stored startup image, places a skip label below the status
 * bar and counts down with a three-second timer that ticks each second. The skip label, the
 * timer's end or a missing image all lead to finishWelcome. That method opens the login screen
 * when no user id is stored and the main screen otherwise, then closes the activity. The navigated
 * flag makes this happen once even when several of these paths fire.
 */
package com.pelvotec.cn.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.luck.picture.lib.tools.ScreenUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.LoginActivity;
import com.pelvotec.cn.activity.MainActivity;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.entity.BannerItem;

public class WelActionView extends BaseView {
    @BindView(R.id.wel_img)
    ImageView welImg;

    @BindView(R.id.tv)
    TextView tv;

    /**
     * Decremented before each label update, so the first tick shows 跳过 3; at 0 or below the label
     * is hidden.
     */
    private int countdownSeconds = 4;
    private boolean navigated = false;

    @Override
    public int getLayoutId() {
        return R.layout.view_awj_wel_action;
    }

    public WelActionView(@NonNull Context context) {
        super(context);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        int topMargin = statusBarHeight + CommonUtils.dpToPxInt(5);
        // The cast assumes tv sits in a FrameLayout; the label moves to the end edge, 5 dp below
        // the status bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv.getLayoutParams();
        layoutParams.gravity = Gravity.END;
        layoutParams.topMargin = topMargin;
        BannerItem startUpLogoItem = DbHelper.getBaseInfoOrCreate().getStartupdiagram();
        if (startUpLogoItem != null && !TextUtils.isEmpty(startUpLogoItem.getUrl())) {
            Glide.with(this).load(startUpLogoItem.getUrl()).into(welImg);
        } else {
            // The timer field is initialised before this constructor body runs, and start() below
            // still runs after this early finish; its onFinish then meets the navigated guard and
            // returns.
            if (skipTimer != null) {
                skipTimer.cancel();
            }
            finishWelcome();
        }
        skipTimer.start();
        tv.setOnClickListener(this::onSkipClick);
    }

    private void onSkipClick(View view) {
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        finishWelcome();
    }

    private void navigateToEntry() {
        // An empty stored user id is treated as signed out.
        if (TextUtils.isEmpty(DbHelper.getUserInfo().getUserId())) {
            startActivityCompat(new Intent(getContext(), LoginActivity.class));
        } else {
            startActivityCompat(new Intent(getContext(), MainActivity.class));
        }
    }

    private void finishWelcome() {
        if (navigated) {
            return;
        }
        navigated = true;
        navigateToEntry();
        closeActivity();
    }

    CountDownTimer skipTimer = new CountDownTimer(3000, 1000) {
        @Override
        @SuppressLint("DefaultLocale")
        public void onTick(long millisUntilFinished) {
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                tv.setVisibility(View.GONE);
            }
            LogUtils.debug("BaseView", "onTick: " + countdownSeconds);
            tv.setText(String.format("跳过 %d", countdownSeconds));
        }

        @Override
        public void onFinish() {
            finishWelcome();
            tv.setVisibility(View.GONE);
        }
    };
}
