/*
 * Container that creates an MBridgeWebView in code and adds it as a full-size child. If creating
 * it throws, the error is logged and the container stays empty, so callers should check
 * hasWebView, or null from getWebView, before use. configureZoom turns off zooming and the wide
 * viewport while fitting pages to the view.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ixrivex.common_data.view.web.MBridgeWebView;

public class WrapperWebView extends BaseView {

    private BridgeWebView webView;
    public WrapperWebView(@NonNull Context context) {
        this(context, null);
    }

    public boolean hasWebView() {
        return webView != null;
    }

    public WrapperWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        try {
            webView = new MBridgeWebView(context);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(webView != null) {
            // Disables the overscroll effect at the page edges.
            webView.setOverScrollMode(OVER_SCROLL_NEVER);
            addView(webView);
        }
    }

    @Override
    public int getLayoutId() {
        // Returns 0, since the only child is added in code.
        return 0;
    }

    /**
     * 设置缩放
     */
    public void configureZoom() {
        if(null != webView) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            // With the wide viewport off, pages are laid out to the view's own width, and overview
            // mode zooms out to fit the content.
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(true);
        }
    }
    public BridgeWebView getWebView() {
        return webView;
    }
}
