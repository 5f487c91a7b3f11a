/*
 * Shows a confirmation dialog whose confirm button stays disabled until a five-second countdown
 * ends. onViewCreated starts a Timer that ticks once a second. Each tick moves to the UI thread,
 * decrements the counter and relabels the button; at zero it enables the button and cancels the
 * timer. Cancel dismisses the dialog, and any dismissal also cancels the timer. Confirm only
 * notifies the listener set through setEditRoomListener and does not dismiss anything itself.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialog;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;

import java.util.Timer;
import java.util.TimerTask;

public class ExitRoomDialog extends BaseDialog {
    private final String TAG = "EditRoomDialog";
    private OnConfirmListener editRoomListener;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Seconds left. With the first tick after 1000 ms, the label reads 4S, 3S, 2S and 1S, and on
     * the fifth tick, about 5 s in, the button becomes enabled.
     */
    private int countdown = 5;
    /**
     * One Timer per dialog instance. It is cancelled either when the count reaches zero or on
     * dismiss.
     */
    private Timer timer = new Timer();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(com.bobmiyu.kjnet.R.id.tv_cancel);
        confirmButton = view.findViewById(R.id.tv_confirm);
        // Starts disabled so confirm cannot fire until the countdown task enables it.
        confirmButton.setEnabled(false);
        // First run after 1 s, then every 1 s on the Timer's own background thread.
        timer.schedule(countdownTask, 1000, 1000);

        cancelButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        confirmButton.setOnClickListener(v -> {
            if (editRoomListener != null) {
                editRoomListener.onConfirm();
            }
        });
        // Stops further ticks if the dialog closes before the countdown finishes.
        setDismissListener(dialog -> {
            if (timer != null) {
                timer.cancel();
            }
        });
    }

    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // requireActivity throws IllegalStateException once the fragment is detached; the
            // catch logs it so the timer thread does not die with an uncaught exception.
            try {
                // View changes must happen on the main thread, and running the decrement there
                // also keeps it in step with the label updates.
                requireActivity().runOnUiThread(new Runnable() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void run() {
                        countdown--;
                        // The label is only rewritten while time remains; zero is handled below.
                        if (countdown > 0)
                            confirmButton.setText(String.format("确认(%dS)", countdown));
                        if (countdown == 0) {
                            confirmButton.setBackgroundResource(R.drawable.exit_room_bg);
                            confirmButton.setText("确认");
                            confirmButton.setEnabled(true);
                            // Cancelling here ends the schedule, so the counter never goes below
                            // zero.
                            timer.cancel();
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils.error(TAG, "TimerTask:run: ", e);
            }
        }
    };

    public void setEditRoomListener(OnConfirmListener editRoomListener) {
        this.editRoomListener = editRoomListener;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_exit_room;
    }

    @Override
    public float getWidthPercent() {
        return 0.75f;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
