/*
 * Controls a conversion overlay in a chat screen. Showing it hides the keyboard and sets a status
 * text; cancelling aborts any current cancellable task and hides the overlay. The constructor runs
 * initViews and then bindListeners, which attaches click handlers to cancelView and convertView.
 * So the view fields must be assigned in initViews before the listeners are bound. Tapping either
 * the cancel view or the overlay itself calls cancel.
 */
package com.pelvotec.cn.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvotec.cn.model.message.ChatMessage;

public class ChatInputHelper {

    private final Activity activity;
    /**
     * Task that cancel aborts; null means there is nothing to abort. The boolean that abort
     * returns is not used.
     */
    private CancellableCallback<String> currentTask;
    private static final String TAG = "h";
    private View convertView;
    private View contentView;
    private View cancelView;
    private TextView statusText;
    private ProgressBar progressBar;

    public ChatInputHelper(Activity activity) {
        this.activity = activity;
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        // 取消转换
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    private void initViews() {
    }

    public void onMessageWithText(ChatMessage message, String text) {

    }

    private void hideKeyboard() {
        // Hides the keyboard only when some view has focus, because that view's window token is
        // needed. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown explicitly.
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            im.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isShowing() {
        return convertView.getVisibility() == View.VISIBLE;
    }

    public void cancel() {
        if (currentTask != null) {
            currentTask.abort();
        }
        // Resets the status text's scroll so the next showConverting starts at the top.
        statusText.scrollTo(0, 0);
        convertView.setVisibility(View.GONE);
    }

    public void showConverting() {
        // The keyboard is hidden before the overlay becomes visible.
        hideKeyboard();
        convertView.setVisibility(View.VISIBLE);
        statusText.setText("正在转换");
    }


    /**
     * Swaps the content view for the cancel view and shows the progress bar. hideProgress later
     * hides the progress bar and cancel view but does not show the content view again.
     */
    private void showCancel() {
        contentView.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
    }


    public void onMessage(ChatMessage value) {

    }
}
