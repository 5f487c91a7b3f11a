/*
 * Dialog that loads a verification web page into a WebCommonView and places it in the fl_check
 * frame, with subclasses handling the page's init reports. setUrlAndCallbacks must run before the
 * view is created, because onViewCreated builds the web view from the stored url and listeners; if
 * no inner WebView can be made the dialog dismisses itself.
 */
package com.sysavia.common_lib.g;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ixrivex.common_data.dialog.BaseDialog;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.web.WebCommonView;

/**
 * 发送验证码校验弹窗
 */
public abstract class CheckSendCodeDialog extends BaseDialog {

    protected VerifyResultListener failCallback;
    private String url;
    private WebCommonView webCommonView;
    private CloseListener callback;

    @Override
    protected int computeHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_check_send_code;
    }

    @Override
    protected int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Only stores values; changing them after onViewCreated has no effect on the page already
     * built.
     */
    public void setUrlAndCallbacks(String url, CloseListener callback, VerifyResultListener failCallback) {
        this.url = url;
        this.callback = callback;
        this.failCallback = failCallback;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The JS callback captures this listener reference, so later changes to the field do not
        // reach it.
        initWebView(getContext(), callback);
        if (webCommonView != null) {
            WebView webView = webCommonView.getWebView();
            // Without an inner WebView the page cannot be shown, so the fail listener gets empty
            // certifyId and siteId before the dialog closes.
            if (webView == null) {
                if (failCallback != null) {
                    failCallback.onVerifyResult("", "");
                }
                dismissAllowingStateLoss();
                return;
            }
            // Color 0 is fully transparent.
            webView.setBackgroundColor(0);
            // Square side is 80% of screen width, e.g. a 1080 px screen gives 864 by 864.
            int width = (int) (CommonUtils.getScreenWidth(getContext()) * 0.8f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
            webView.setLayoutParams(layoutParams);
        }
        FrameLayout frameLayout = view.findViewById(R.id.fl_check);
        // A second guard: when hasWebView is false the dialog closes without notifying the fail
        // listener.
        if (!webCommonView.hasWebView()) {
            dismissAllowingStateLoss();
            return;
        }
        frameLayout.addView(webCommonView);
    }

    private void initWebView(Context context, CloseListener callback) {
        // Bridge events map as follows: initialization notifies the close listener, back press
        // dismisses, titles are ignored and init reports go to onWebViewEvent.
        webCommonView = new WebCommonView(context,
                1,
                url,
                new WebCommonView.JsCallback() {
                    @Override
                    public void onInitialized(BridgeWebView webView, int web_type) {
                        if (callback != null) {
                            callback.onClose();
                        }
                    }

                    @Override
                    public void onBackPressed(BridgeWebView webView) {
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onTitleReceived(BridgeWebView webView, String title) {
                    }

                    @Override
                    public void onInitReported(BridgeWebView webView, int web_type) {
                        onWebViewEvent(webView, web_type);
                    }
                });
    }

    protected abstract void onWebViewEvent(BridgeWebView webView, int web_type);

    public interface CloseListener {
        void onClose();
    }

    /**
     * 验证码相关回调
     */
    public interface VerifyResultListener {
        void onVerifyResult(String certifyId, String siteId);
    }
}
