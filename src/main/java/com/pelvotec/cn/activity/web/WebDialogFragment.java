/*
 * A bottom-anchored dialog that shows a web page in a WebCommonView. showPage must be called
 * before the fragment's view is created: it stores the URL and close listener and builds the web
 * view. onViewCreated then adds that view to the container, or dismisses the dialog when there is
 * none. On dismissal the web view is destroyed and the close listener is called. The page's back
 * action also dismisses the dialog.
 */
package com.pelvotec.cn.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.web.WebCommonView;
import com.pelvotec.cn.R;

public class WebDialogFragment extends BaseDialogFragment {
    private static String TAG = "AwjJsWebDialogFragment";
    private WebCommonView webView;
    private String url;
    private CloseListener closeListener;


    public static void callH5Method(Activity activity, DialogFragment fragment, BridgeWebView webView) {
        if (webView == null) {
            LogUtils.error(TAG, "h5CallMethod: webView == null");
        }
    }

    private void initWebView(Context context, CloseListener closeListener) {
        webView = new WebCommonView(context, 1, url, new WebCommonView.JsCallback() {
            @Override
            public void onInitialized(BridgeWebView webView, int fromType) {
                // The close listener fires when the dialog is dismissed, not when the page
                // reports it is initialized.
            }

            @Override
            public void onTitleReceived(BridgeWebView bridgeWebView, String title) {

            }

            @Override
            public void onInitReported(BridgeWebView webView, int actionsRes) {
                callH5Method(getActivity(), WebDialogFragment.this,webView);
            }

            @Override
            public void onBackPressed(BridgeWebView bridgeWebView) {
                // dismissAllowingStateLoss lets the back action close the dialog even after the
                // activity has saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected int computeHeight() {
        return super.computeHeight();
    }

    @Override
    public float getHeightPercent() {
        try {
            int measuredWidth = CommonUtils.getScreenWidth(getContext());
            int measuredHeight = CommonUtils.getScreenHeight(getContext());
            // height follows an 11 : 7.5 ratio of the screen width
            float dialogHeight = (float) measuredWidth * (11f / 7.5f);
            // Returns the height as a fraction of the screen height; a 1080 by 2340 screen gives
            // 1584 / 2340, about 0.68. Any exception falls back to 0.8.
            return dialogHeight / (float) measuredHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.8f;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The web view is destroyed before the listener runs, so the listener sees the page
        // already torn down.
        if (webView != null && webView.hasWebView()) {
            webView.destroyWebView();
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_web;
    }

    private FrameLayout flContainer;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flContainer = view.findViewById(R.id.fl_lottery);
        // If showPage was not called first, or no WebView could be created, the dialog closes at
        // once instead of showing an empty container.
        if (webView != null && webView.hasWebView()) {
            flContainer.addView(webView);
        } else {
            dismissAllowingStateLoss();
        }
    }


    public void showPage(Context context, String url, CloseListener closeListener) {
        this.url = url;
        // The listener is kept for onDismiss, which is where it fires.
        this.closeListener = closeListener;
        initWebView(context, closeListener);
    }

    public interface CloseListener {
        void onClose();
    }


    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
