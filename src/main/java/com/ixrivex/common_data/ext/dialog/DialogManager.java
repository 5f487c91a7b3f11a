/*
 * Shows dialogs one at a time from a static queue whose head is the dialog on screen. enqueue adds
 * a dialog, prunes stale entries and shows the dialog if it is the only one left. Each dialog's
 * dismiss listener calls dismissDialog, which removes it, prunes again and shows the next head.
 * getInstance creates both the singleton and the queue, so it must be called before the instance
 * methods use the queue.
 */
package com.ixrivex.common_data.ext.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.ixrivex.common_data.ext.LogKt;
import com.ixrivex.common_data.marker.Markable;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 弹框队列
 */
public class DialogManager {

    /**
     * Static and shared by every caller; it is null until getInstance runs, and until then the
     * static cleanup methods only log.
     */
    private static ConcurrentLinkedQueue<Dialog> dialogQueue;
    private static final String TAG = "DialogManager";
    private static DialogManager instance;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        if (dialogQueue == null) {
            dialogQueue = new ConcurrentLinkedQueue<>();
        }
        return instance;
    }

    private void onDismiss(Dialog dialog, DialogInterface dialogInterface) {
        dismissDialog(dialog);
        LogKt.showLog(this, "弹框消失");
    }

    public static void dismissForActivity(Activity activity) {
        // Removes every dialog owned by this activity, plus ownerless or dead ones.
        removeIllegalDialogs(activity);
    }

    public static void cleanupDialogs() {
        removeIllegalDialogs(null);
    }

    /**
     * Dismisses removed dialogs whose owner is a live Markable activity. It removes entries that are null,
     * owned by the given activity, ownerless, destroyed or finishing. With a null activity, only
     * ownerless and dead owners match.
     */
    private static void removeIllegalDialogs(Activity activity) {
        try {
            if (dialogQueue != null && !dialogQueue.isEmpty()) {
                Iterator<Dialog> iterator = dialogQueue.iterator();
                Dialog dialog;
                Activity ownerActivity;
                while (iterator.hasNext()) {
                    dialog = iterator.next();
                    if (dialog == null) {
                        iterator.remove();
                        continue;
                    }
                    ownerActivity = dialog.getOwnerActivity();
                    if (ownerActivity == activity || ownerActivity == null
                            || ownerActivity.isDestroyed() || ownerActivity.isFinishing()) {
                        iterator.remove();
                        if (ownerActivity instanceof Markable &&
                                !ownerActivity.isDestroyed()) {
                            dialog.dismiss();
                        }
                    }
                }
            } else {
                LogUtils.info(TAG, "removeIllegalDialogs: dialogs == null ");
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "removeIllegalDialogs: ", e);
        }
    }

    public void enqueue(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        dialogQueue.add(dialog);
        // Pruning runs after adding, so a dialog with no owner activity is removed again at once.
        cleanupDialogs();
        // A size of 1 after pruning means no other dialog is pending, so this one becomes the head
        // and is shown now; otherwise it waits for the ones ahead of it. With an invalid context
        // it stays queued without being shown.
        if (dialogQueue.size() == 1) {
            if (!CommonUtils.isContextInvalid(dialog.getContext())) {
                LogKt.showLog(this, "单弹框显示");
                try {
                    dialog.show();
                } catch (RuntimeException e) {
                    // A failed show drops the dialog from the queue.
                    dialogQueue.remove(dialog);
                    e.printStackTrace();
                }

            }
        }
        // Any dismissal, including one by the user, routes back through dismissDialog to advance
        // the queue.
        dialog.setOnDismissListener(dialogInterface -> onDismiss(dialog, dialogInterface));
    }

    public void dismissDialog(Dialog dialog) {
        // Dialogs not in the queue, including ones already removed, are ignored, so a repeated
        // dismissal does nothing.
        if (!dialogQueue.contains(dialog)) {
            return;
        }
        try {
            Activity ownerActivity = dialog.getOwnerActivity();
            // Only dialogs owned by a live Markable activity are dismissed here; others are just
            // removed from the queue.
            if (ownerActivity instanceof Markable && !ownerActivity.isDestroyed()) {
                dialog.dismiss();
            }
            dialogQueue.remove(dialog);
            cleanupDialogs();
            if (!dialogQueue.isEmpty()) {
                // peek leaves the head in the queue so its own dismissal advances the queue. A head
                // with an invalid context is dropped without being shown.
                Dialog nextDialog = dialogQueue.peek();
                if (nextDialog != null && !CommonUtils.isContextInvalid(nextDialog.getContext())) {
                    nextDialog.show();
                } else if (nextDialog != null) {
                    dialogQueue.remove(nextDialog);
                }
                LogKt.showLog(this, "移出后弹框显示");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
