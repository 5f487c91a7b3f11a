package com.ixrivex.common_data.view.web;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The bridge web view that WrapperWebView creates in code.
 */
public class MBridgeWebView extends BridgeWebView {

    public MBridgeWebView(Context context) {
        this(context, null);
    }

    public MBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
