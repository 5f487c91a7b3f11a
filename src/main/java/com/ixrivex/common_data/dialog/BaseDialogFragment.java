package com.ixrivex.common_data.dialog;

/**
 * The name most dialogs extend; the window handling is all in BaseDialog.
 */
public abstract class BaseDialogFragment extends BaseDialog {

    public void showToast(String msg) {
        showToast3(msg);
    }
}
