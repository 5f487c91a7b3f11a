/*
 * Update prompt built on BaseDialog, with content text, update and skip buttons, and a progress
 * bar. setContent and setForceUpdate must be called before the view is created, because
 * onViewCreated reads them once. Button clicks are forwarded to the UpdateListener together with
 * this dialog. updateProgress then drives the bar, the button state and the button text while the
 * download runs.
 */
package com.ixrivex.common_data.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.ext.ViewExtensionsKt;

import java.text.MessageFormat;

public class SimpleUpdateDialog extends BaseDialog {
    /**
     * Assigned in onViewCreated and null before it.
     */
    private TextView updateButton, skipButton, contentText;
    private LinearLayout skipLayout;
    private LinearLayout updateLayout;
    private ProgressBar progressBar;
    private String content;
    private boolean forceUpdate;

    @Override
    protected int getLayoutId2() {
        return R.layout.view_awj_update_dialog;
    }

    /**
     * When it is null, clicks do nothing.
     */
    private UpdateListener updateListener;

    /**
     * 绑定按钮点击回调
     *
     * @param updateListener 版本更新回调
     */
    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);

        skipLayout = view.findViewById(R.id.update_skip_ll);
        updateLayout = view.findViewById(R.id.update_ll);

        updateButton = view.findViewById(R.id.update);
        skipButton = view.findViewById(R.id.skip);
        progressBar = view.findViewById(R.id.progress_bar);
        contentText = view.findViewById(R.id.up_content);
        // Lets long update notes scroll inside the text view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());



        // Forced updates hide the whole skip row, so only the update button is offered.
        if (forceUpdate) {
            skipLayout.setVisibility(View.GONE);
        }
        contentText.setText(content);
        updateButton.setOnClickListener(this::onUpdateClick);
        skipButton.setOnClickListener(this::onSkipClick);

    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    private void onUpdateClick(View v) {
        if (null != updateListener) {
            updateListener.onUpdate(this);
        }
    }

    private void onSkipClick(View v) {
        if (null != updateListener) {
            updateListener.onSkip(this);
        }
    }

    /**
     * @param progress 0 - 100
     */

    public void updateProgress(int progress) {
        // Calls made before the view exists are ignored.
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
        // Example: 40 sets the bar to 40, disables the button, passes true to ifShow, shows the
        // text 正在下载(40%) and hides the skip row. 100 enables the button, passes false to ifShow
        // and shows 立即安装. 0 also takes the else branch, so the button reads 立即安装 but stays
        // disabled.
        updateButton.setEnabled(progress == 100);
        ViewExtensionsKt.ifShow(progressBar, progress != 100);
        if (progress > 0 && progress < 100) {
            updateButton.setText(MessageFormat.format("正在下载({0}%)", progress));
            skipLayout.setVisibility(View.GONE);
        } else {
            updateButton.setAlpha(1);
            updateButton.setText("立即安装");
        }
    }

    public interface SkipListener {
        void onSkip(DialogFragment dialog);
    }

    /**
     * Extends SkipListener so one object handles both the update and skip buttons.
     */
    public interface UpdateListener extends SkipListener {
        void onUpdate(DialogFragment dialog);
    }
}
