/*
 * Centred prompt on the same layout as the countdown variant, with a fixed "取消" label and no
 * countdown. Each button first reports to the optional ConfirmListenerAdapter with a null
 * argument, then closes the dialog.
 */
package com.pelvotec.cn.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;

import java.util.Timer;

public class RealNameDialog extends BaseDialogFragment {

    /**
     * Optional; when it is null, both buttons only close the dialog.
     */
    private ConfirmDialogFragment.ConfirmListenerAdapter callback;
    boolean countdownEnabled;

    private int countdown = 2;
    /**
     * A java.util.Timer starts its own background thread as soon as it is constructed; the dismiss
     * listener below cancels it so that thread ends.
     */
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
  
        cancelView.setText("取消");

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is told before the dismissal, so it runs while the dialog is still
                // attached.
                if (callback != null) {
                    callback.onCancel(null);
                }
                dismissAllowingStateLoss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onConfirm(null);
                }
                dismissAllowingStateLoss();
            }
        });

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
     * Set this before the user can tap; a callback set after a click is not called for that click.
     */
    public void setCallback(ConfirmDialogFragment.ConfirmListenerAdapter callback) {
        this.callback = callback;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getWidthPercent() {
        return 0.75f;
    }
}
