/*
 * Centred prompt with cancel and confirm buttons. Confirm opens RealnameUploadActivity with a
 * "type" extra and closes the dialog. When the countdown is enabled, the cancel label counts down
 * once a second and the dialog closes itself. Ticks arrive on the Timer's background thread, so
 * countdownTask moves each update to the UI thread. Any dismissal cancels the timer.
 */
package com.pelvotec.cn.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.pelvotec.cn.activity.auth.RealnameUploadActivity;

import java.util.Timer;
import java.util.TimerTask;

public class RealNameCountdownDialog extends BaseDialogFragment {

    /**
     * Read only once, in onViewCreated, so changing it later has no effect on a dialog already
     * showing.
     */
    boolean countdownEnabled;

    private int countdown = 2;
    private Timer timer = new Timer();
    
    private TextView cancelView;
    private TextView confirmView;
    
    @Override
    protected int getLayoutId2() {
        return com.pelvotec.cn.R.layout.dialog_real_name;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelView = view.findViewById(R.id.tv_cancel);
        confirmView = view.findViewById(com.pelvotec.cn.R.id.tv_confirm);
  
        // setCountdownEnabled must be called before the view is created. The first tick comes
        // after 1 s, then one every second. A Timer and a TimerTask can each be scheduled only
        // once, so each showing uses a fresh Timer and a fresh task that runs countdownTask.
        if (countdownEnabled) {
            countdown = 2;
            cancelView.setText(String.format("取消  %dS",countdown));// "取消  2S"
            // Cancels the previous Timer first, so a timer left over from an earlier showing
            // cannot keep ticking alongside the new one.
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countdownTask.run();
                }
            }, 1000, 1000);
        } else {
            cancelView.setText("取消");
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "type" extra sent to the upload screen is "主播认证".
                startActivity(new Intent(getContext(), RealnameUploadActivity.class).putExtra("type", "主播认证"));
                dismissAllowingStateLoss();
            }
        });

        // Runs on every way the dialog closes (cancel, confirm or countdown) and stops the timer
        // thread.
        setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
    }

    public void setCountdownEnabled(boolean countdownEnabled) {
        this.countdownEnabled = countdownEnabled;
    }

    /**
     * Trace: countdown starts at 2. The first tick shows 1, the second shows 0, and the third
     * drops it to -1, which cancels the timer and closes the dialog about 3 s after showing.
     * Touching the views requires the UI thread, hence runOnUiThread. requireActivity throws if
     * the fragment is no longer attached.
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            requireActivity().runOnUiThread(new Runnable() {
                @SuppressLint("DefaultLocale")
                @Override
                public void run() {
                    countdown--;
                    cancelView.setText(String.format("取消  %dS",countdown));
                    if (countdown < 0) {
                        timer.cancel();
                        dismissAllowingStateLoss();
                    }
                }
            });
        }
    };

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getWidthPercent() {
        return 0.75f;
    }
}
