/*
 * Shows one update dialog and runs a single APK download from it. The dialog, the current
 * okdownload task and the finished file are fields that persist across calls. downloadWithCallback
 * builds the dialog once, binds its buttons and shows it; the update button either installs an
 * already downloaded file or calls download. Task callbacks arrive on the UI thread and update the
 * dialog's progress; on completion they store the file and pass it to install, which opens the
 * system package installer.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixrivex.common_data.dialog.UpdateDialog;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

/**
 * Shows the update dialog; its update button downloads the APK with okdownload, showing the
 * progress in the dialog, and opens the installer once the file is complete.
 */
public class ApkProgressDownloadHelper {
    /**
     * Tag for the LogUtils line written when a task ends.
     */
    private static final String TAG = "ApkProgressDownload";

    private final FragmentActivity activity;
    private final String content;
    private final String url;
    private final boolean force;
    /**
     * Created on the first downloadWithCallback call and reused by later calls.
     */
    private UpdateDialog dialog;
    /**
     * The download in flight, if any; cancelled by each new download and when the dialog is
     * closed.
     */
    private DownloadTask task;
    /**
     * Set only when a task ends COMPLETED, so a later update tap installs this file instead of
     * downloading again.
     */
    private File apkFile;

    public ApkProgressDownloadHelper(FragmentActivity activity, String content, String url, boolean force) {
        this.activity = activity;
        this.content = content;
        this.url = url;
        this.force = force;
    }

    /**
     * Shows the dialog. Closing it (not offered for a forced update) dismisses it and calls the
     * cancel listener.
     */
    public void downloadWithCallback(UpdateDialog.OnUpdateCancelListener cancelListener) {
        // Built only once; setCancelable(false) stops back presses and outside taps from closing
        // it, so onCancel is the only way out.
        if (dialog == null) {
            dialog = new UpdateDialog();
            dialog.setContent(content);
            dialog.setForceUpdate(force);
            dialog.setCancelable(false);
        }
        // Bound again on every call, so the cancelListener passed most recently is the one that
        // gets called.
        dialog.setUpdateListener(new UpdateDialog.OnUpdateListener() {
            @Override
            public void onUpdate(DialogFragment fragment) {
                // The exists check covers a cached file deleted since, for example when the cache
                // was cleared; then the APK is downloaded again.
                if (apkFile != null && apkFile.exists()) {
                    install(apkFile);
                } else {
                    download();
                }
            }

            @Override
            public void onCancel(DialogFragment fragment) {
                // Stops the transfer first; its taskEnd then reports CANCELED, which shows no
                // error toast.
                if (task != null) {
                    task.cancel();
                }
                fragment.dismissAllowingStateLoss();
                if (cancelListener != null) {
                    cancelListener.onCancel(fragment);
                }
            }
        });
        // Skips show while the fragment is already added, so a second call does not add it again
        // under the same tag.
        if (!dialog.isAdded()) {
            dialog.show(activity.getSupportFragmentManager(), "update_dialog");
        }
    }

    private void download() {
        // A null or empty URL only shows a toast; no task is built.
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.showShortToast("下载地址无效");
            return;
        }
        String filename = url.substring(url.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(filename) || !filename.endsWith(".apk")) {
            filename = "update.apk";
        }
        // getExternalCacheDir can return null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // Cancels the previous task so two downloads never write the same file at once.
        if (task != null) {
            task.cancel();
        }
        // Callbacks come at most every 100 ms and on the main thread, so they can touch the dialog
        // directly. setPassIfAlreadyCompleted(false) fetches the file again even if okdownload
        // already records it as completed.
        task = new DownloadTask.Builder(url, dir.getAbsolutePath(), filename)
                .setMinIntervalMillisCallbackProcess(100)
                .setAutoCallbackToUIThread(true)
                .setPassIfAlreadyCompleted(false)
                .build();
        // Puts the dialog in the 1 to 99 range at once, before the first progress callback
        // arrives.
        dialog.setProgress(1);
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                // A total of 0 or less means the length is unknown, so the shown progress stays
                // where it was.
                if (totalLength > 0) {
                    // Kept between 1 and 99 until the task ends, so the button stays disabled.
                    int percent = (int) (currentOffset * 100 / totalLength);
                    // Example: 512 of 2048 bytes gives 25; 0 bytes gives 0, raised to 1; 2048 of
                    // 2048 gives 100, lowered to 99 until taskEnd sets 100. The product is a long,
                    // so large files don't overflow.
                    dialog.setProgress(Math.max(1, Math.min(99, percent)));
                }
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                LogUtils.info(TAG, "taskEnd: " + cause + " " + realCause);
                if (cause == EndCause.COMPLETED) {
                    apkFile = task.getFile();
                    dialog.setProgress(100);
                    install(apkFile);
                } else if (cause != EndCause.CANCELED) {
                    dialog.setProgress(100);
                    ToastUtils2.showShortToast("下载失败,请重试");
                }
            }
        });
    }

    private void install(File file) {
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for this provider authority.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer is another app, so it gets the file through the app's file provider.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK starts it in its own
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

}
