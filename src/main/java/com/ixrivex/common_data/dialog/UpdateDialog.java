/*
 * Shows an app-update prompt whose text, force flag and listener are set before display and bound
 * to views when the view is created. The update and close controls both report to one
 * OnUpdateListener. Later, setProgress turns the update button into a download indicator that
 * becomes an install button at 100.
 */
package com.ixrivex.common_data.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sysavia.common_lib.R;
import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.ext.ViewExtensionsKt;

import java.text.MessageFormat;

public class UpdateDialog extends BaseDialogFragment {

    private OnUpdateListener listener;

    private String content;
    private TextView updateButton;
    private TextView versionText;
    private TextView appNameText;

    /**
     * Read only in onViewCreated, so setForceUpdate must be called before the view exists to take
     * effect; content behaves the same way.
     */
    private boolean forceUpdate;
    private TextView contentText;
    private ImageView closeIcon;
    private ProgressBar progressBar;

    private void onUpdateClicked(View view) {
        if (listener != null) {
            listener.onUpdate(this);
        }
    }

    private void onCloseClicked(View view) {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_update_dialog;
    }

    public void setUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateButton = view.findViewById(R.id.update);
        versionText = view.findViewById(R.id.tv_version);
        appNameText = view.findViewById(R.id.tv_app_name);
        closeIcon = view.findViewById(R.id.iv_close);
        progressBar = view.findViewById(R.id.progress_bar);
        contentText = view.findViewById(R.id.up_content);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The title is the channel name followed by a new-version suffix, and the version text is
        // the SDK major value prefixed with v.
        appNameText.setText(String.format("%s·新版本", CommonConfig.getInstance().getChannelName()));
        // A forced update hides the close icon, which leaves the update button as the only
        // control.
        if (forceUpdate)
            closeIcon.setVisibility(View.GONE);
        versionText.setText(String.format("v%s", CommonConfig.getSdkMajor()));
        contentText.setText(content);
        updateButton.setOnClickListener(this::onUpdateClicked);
        closeIcon.setOnClickListener(this::onCloseClicked);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * Does nothing until onViewCreated has found the bar. At 50 the button is disabled at 0.6
     * alpha and reads 正在下载(50%). At 100 it is enabled and reads 立即安装. At 0 it also reads 立即安装 at
     * full alpha but stays disabled, because 0 is not 100.
     */
    public void setProgress(int progress) {
        if (progressBar == null)
            return;
        progressBar.setProgress(progress);
        updateButton.setEnabled(progress == 100);
        ViewExtensionsKt.ifShow(progressBar, progress != 100);
        if (progress > 0 && progress < 100) {
            updateButton.setAlpha(0.6f);
            updateButton.setText(MessageFormat.format("正在下载({0}%)", progress));
        } else {
            updateButton.setAlpha(1f);
            updateButton.setText("立即安装");
        }
    }

    /**
     * Extends the cancel interface so that a single object receives both the update click and the
     * close click.
     */
    public interface OnUpdateListener extends OnUpdateCancelListener {
        void onUpdate(DialogFragment fragment);
    }

    public interface OnUpdateCancelListener {
        void onCancel(DialogFragment fragment);
    }
}
