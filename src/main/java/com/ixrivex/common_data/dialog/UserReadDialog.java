/*
 * Presents either a web page or formatted text for the user to read and accept, depending on
 * whether showUrl or showContent was called before the view is created. onViewCreated picks the
 * branch and labels the right button. Only then does it bind the exit, button-group, dismiss and
 * key listeners, all of which report to one UserReadListener. A missing content or URL dismisses
 * the dialog before any listener is bound, and the back key is swallowed so the user has to answer
 * through the buttons.
 */
package com.ixrivex.common_data.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sysavia.common_lib.R;
import com.sysavia.common_lib.CommonConfig;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.ButtonGroupView;
import com.ixrivex.common_data.view.WrapperWebView;

public class UserReadDialog extends BaseDialogFragment {

    private static final String TAG = "UserReadDialogFragment";

    private WrapperWebView wrapperWebView;
    /**
     * Zero until showContent or showUrl sets it. Zero is not TYPE_READ, so a dialog shown without
     * either call takes the text path, finds content null and dismisses itself.
     */
    private int type;
    public static final int TYPE_READ = 1;
    public static final int TYPE_AGREE = 2;
    private String title;
    private String url;
    private SpannableStringBuilder content;
    private UserReadListener listener;
    private ButtonGroupView buttonGroup;
    private TextView exitButton;
    private TextView titleText;
    private BridgeWebView bridgeWebView;

    @Override
    public float getWidthPercent() {
        return widthRatio;
    }

    @Override
    public float getHeightPercent() {
        return heightRatio;
    }

    private void bindListeners() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCancel(UserReadDialog.this);

            }
        });
        // Dispatches on the button's visible title, so the labels set in onViewCreated must match
        // these cases; a title that is not listed is ignored.
        buttonGroup.setListener(new ButtonGroupView.ButtonClickListener() {
            @Override
            public void onButtonClick(View v, String title) {
                switch (title) {
                    case "同意":
                    case "了解":
                        if (listener != null)
                            listener.onAgree(UserReadDialog.this);
                        break;
                    case "取消":
                    case "不同意":
                    case "拒绝":
                        if (listener != null)
                            listener.onCancel(UserReadDialog.this);
                        break;
                }
            }
        });
        setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null)
                    listener.onDismiss2( UserReadDialog.this);
            }
        });
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    //监听返回键
                    LogUtils.info(TAG, "onKey() called with: dialog = [" + dialog + "], keyCode = [" + keyCode + "], event = [" + event + "]");
                    // Consuming the back key keeps the dialog open; every other key falls through
                    // to default handling.
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private boolean showTextContent() {
        // Returns true when the dialog has dismissed itself, which tells onViewCreated to skip
        // button setup and listener binding.
        if (content == null) {
            dismiss();
            return true;
        }

        titleText.setTextColor(Color.BLACK);
        contentText.setVisibility(View.VISIBLE);
        contentText.setTextColor(Color.BLACK);
        contentText.setHighlightColor(Color.TRANSPARENT);
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);
        // LinkMovementMethod makes clickable spans in the content respond to taps, and the
        // transparent highlight colour suppresses the tint drawn on a tapped link.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(content);
        return false;
    }

    private boolean showWebContent() {
        if (CommonUtils.anyNull(new String[]{url})) {
            dismiss();
            return true;
        }
        wrapperWebView.setVisibility(View.VISIBLE);
        // When the wrapper holds no web view, the listener is told the user agreed and the method
        // returns true, so no buttons or listeners are bound for this dialog.
        if (!wrapperWebView.hasWebView()) {
            if (listener != null)
                listener.onAgree(this);
            return true;
        }
        this.bridgeWebView = wrapperWebView.getWebView();
        bridgeWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    titleText.setText(view.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link loads inside this same web view instead of being handed to
                // another app.
                view.loadUrl(url);
                return true;
            }
        });
        bridgeWebView.loadUrl(url);

        return false;
    }


    /**
     * Both ratios default to 0.7 and are read and written only through the width and height
     * percent overrides.
     */
    private float widthRatio = .7f;

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    private float heightRatio = .7f;

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_user_read;
    }

    @Override
    public void dismiss() {
        // Stops any page still loading once the dialog closes; bridgeWebView stays null on the
        // text path and when no web view was available.
        super.dismiss();
        if (bridgeWebView != null) {
            bridgeWebView.stopLoading();
        }
    }

    @Override
    public void setHeightPercent(float heightPercent) {
        this.heightRatio = heightPercent;
    }

    @Override
    public void setWidthPercent(float widthPercent) {
        this.widthRatio = widthPercent;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.tv_title);
        contentText = view.findViewById(R.id.tv_content);
        wrapperWebView = view.findViewById(R.id.show_web_view);
        buttonGroup = view.findViewById(R.id.btn_group_view);
        exitButton = view.findViewById(R.id.exit_app);

        if (type == TYPE_READ) {
            if (showWebContent())
                return;
        } else {
            if (showTextContent())
                return;
        }
        // Channel 3 gets the 了解 label and every other channel gets 同意; bindListeners maps both
        // labels to onAgree.
        if (CommonConfig.getChannelId() == 3){
            buttonGroup.setRightTitle("了解");
        }else{
            buttonGroup.setRightTitle("同意");
        }
        buttonGroup.release();
        bindListeners();

    }

    private TextView contentText;

    /**
     * Must run before the view is created, because onViewCreated reads type, title and content
     * only once.
     */
    public void showContent(String title, SpannableStringBuilder content, UserReadListener listener) {
        this.type = TYPE_AGREE;
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Also has to be called before the view exists; the URL is only checked for null before
     * loading.
     */
    public void showUrl(String url, UserReadListener listener) {
        this.type = TYPE_READ;
        this.url = url;
        this.listener = listener;
    }

    public interface UserReadListener {

        void onDismiss2(DialogFragment fragment);

        /**
         * 用户拒绝时调用回调
         */
        void onCancel(DialogFragment fragment);

        /**
         * 用户确认时调用回调
         */
        void onAgree(DialogFragment fragment);
    }
}
