/*
 * Builds a lightweight progress dialog from a custom layout and keeps a handle on its hint text
 * view, so the message can be changed or hidden after construction. The public constructors funnel
 * into the protected one with a fixed theme, and canCancel only controls whether touching outside
 * closes the dialog.
 */
package com.ixrivex.common_data.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.sysavia.common_lib.R;

public class ProgressDialog2 extends AlertDialog {
    private TextView messageView;

    public ProgressDialog2(@NonNull Context context, boolean canCancel) {
        this(context, R.style.CustomProgressDialog, canCancel);
    }

    public void setMessage(String message) {
        if (this.messageView != null) {
            // Null or empty text hides the hint row rather than showing a blank line; the
            // visibility checks only avoid redundant updates.
            if (TextUtils.isEmpty(message)) {
                if (this.messageView.getVisibility() == View.VISIBLE) {
                    this.messageView.setVisibility(View.GONE);
                }
            } else {
                if (this.messageView.getVisibility() != View.VISIBLE) {
                    this.messageView.setVisibility(View.VISIBLE);
                }

                this.messageView.setText(message);
            }
        }

    }

    public ProgressDialog2(@NonNull Context context) {
        this(context, R.style.CustomProgressDialog, true);
    }

    protected ProgressDialog2(@NonNull Context context, int themeResId, boolean canCancel) {
        super(context, themeResId);

        // If inflation or window access throws, the trace is printed and the remaining setup steps
        // are skipped, which is why setMessage tolerates a null messageView.
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_progress, null);
            this.messageView = (TextView) view.findViewById(R.id.tv_hint);
            this.setView(view);
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            // At 0.1 the background behind the dialog is only faintly dimmed.
            lp.dimAmount = 0.1F;
            this.getWindow().setAttributes(lp);
            this.setCanceledOnTouchOutside(canCancel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
