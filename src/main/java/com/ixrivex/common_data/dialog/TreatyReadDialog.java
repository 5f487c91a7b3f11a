/*
 * Shows an agreement either as a web page or as styled text, with a consent checkbox and a button
 * row, and reports the user's choice through TreatyDialogListener. Callers pick the content with
 * showTextContent or showUrlContent, and may set the link handlers, before the view is created,
 * because onViewCreated reads mode, url, title and spannableContent once. onViewCreated binds the
 * checkbox text and then loads the page or the text. If that step dismisses or resolves the
 * dialog, setup stops there; otherwise it labels the buttons and wires the listeners in
 * setupListeners. Agreeing is refused until the checkbox is ticked, and neither the back key nor
 * an outside touch closes the dialog.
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

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ixrivex.common_data.span.NoUnderlineLinkSpan;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.ButtonGroupView;
import com.ixrivex.common_data.view.WrapperWebView;
import com.ixrivex.common_data.view.agree.TreatyConfirmView;

import kotlin.Pair;

/**
 * <pre>
 *     desc   : 协议内容展示弹窗
 * </pre>
 */
public class TreatyReadDialog extends BaseDialog {

    private static final String TAG = "UserReadDialogFragment";
    /**
     * Values for mode. mode stays 0 until a show method is called, and 0 takes the text branch in
     * onViewCreated.
     */
    public static final int MODE_URL = 1;
    public static final int MODE_TEXT = 2;
    private TextView titleView;
    private TextView contentText;
    private WrapperWebView webContainer;
    private ButtonGroupView buttonGroup;
    private TreatyConfirmView treatyConfirmView;
    private TextView exitButton;

    private TreatyDialogListener listener;
    private int mode;
    private String url;
    private SpannableStringBuilder spannableContent;

    private BridgeWebView webView;
    /**
     * Fractions returned by the size overrides below, 0.7 each unless the setters change them.
     */
    private float widthRatio = 0.7f;
    private float heightRatio = 0.7f;
    /**
     * Caller-supplied handlers for the two links in the consent text; the spans built in
     * bindAgreementText forward taps to them.
     */
    private NoUnderlineLinkSpan userAgreementListener;
    private NoUnderlineLinkSpan privacyListener;
    private String title;

    /**
     * Wires the exit button and the button group to the listener, forwards dismissal, and captures
     * the back key. It runs only after the content was bound successfully.
     */
    private void setupListeners() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRejected(TreatyReadDialog.this);
                }
            }
        });
        buttonGroup.setListener(new ButtonGroupView.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, String title) {
                // Matches on the button's label text, so both right-button labels set in
                // onViewCreated reach the agree case and every cancel-style label reaches the
                // reject case; any other label does nothing.
                switch (title) {
                    case "了解":
                    case "同意":
                        if (listener != null) {
                            // Consent gate: with the checkbox unticked, showToast3 is called with
                            // a prompt and onAgreed is not called.
                            if (!treatyConfirmView.isAgreed()) {
                                showToast3("请阅读并勾选协议");
                                return;
                            }

                            listener.onAgreed(TreatyReadDialog.this);
                        }
                        break;
                    case "取消":
                    case "拒绝":
                    case "不同意":
                        if (listener != null) {
                            listener.onRejected(TreatyReadDialog.this);
                        }
                        break;
                }
            }
        });
        // Any dismissal of the dialog is reported to the listener as onDismissed.
        setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissed(TreatyReadDialog.this);
                }
            }
        });
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    LogUtils.info(TAG, "onKey() called with: dialog = [" + dialog + "], keyCode = [" + keyCode + "], event = [" + event + "]");
                    // Returning true for KEYCODE_BACK marks the event handled, so back presses
                    // (both the down and the up events) do not cancel the dialog; other keys pass
                    // through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    /**
     * Shows the text content in black with tappable spans. Returns true when there is nothing to
     * show and the dialog was dismissed, which tells onViewCreated to skip button setup; false
     * means continue.
     */
    private boolean bindSpannableContent() {
        if (spannableContent == null) {
            dismiss();
            return true;
        }

        titleView.setTextColor(Color.BLACK);

        contentText.setVisibility(View.VISIBLE);
        contentText.setTextColor(Color.BLACK);
        // A transparent highlight keeps a tapped link from flashing a background colour.
        contentText.setHighlightColor(Color.TRANSPARENT);
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        // LinkMovementMethod lets the link spans inside the text receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(spannableContent);
        return false;
    }

    @Override
    public float getHeightPercent() {
        return heightRatio;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_user_read;
    }

    @Override
    public float getWidthPercent() {
        return widthRatio;
    }

    /**
     * Stops any page load once the dialog is dismissed, so a page that is still loading is halted.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (webView != null)
            webView.stopLoading();
    }

    @Override
    public void setHeightPercent(float heightPercent) {
        this.heightRatio = heightPercent;
    }

    @Override
    public void setWidthPercent(float widthPercent) {
        this.widthRatio = widthPercent;
    }

    /**
     * The spans read userAgreementListener and privacyListener when tapped, not when built, so
     * setAgreementClickListeners can be called at any point before the user taps a link.
     */
    private void bindAgreementText() {

        NoUnderlineLinkSpan userAgreementSpan = new NoUnderlineLinkSpan() {
            @Override
            public void onClick(@NonNull View view) {
                userAgreementListener.onClick(view);
            }
        };
        NoUnderlineLinkSpan privacySpan = new NoUnderlineLinkSpan() {
            @Override
            public void onClick(@NonNull View view) {
                privacyListener.onClick(view);
            }
        };
        treatyConfirmView.setTreatySpans("我已阅读并同意", new Pair<>("《用户服务协议》", userAgreementSpan), new Pair<>("《隐私政策》", privacySpan));
    }

    /**
     * Shows the URL in the wrapped WebView. Returns true when onViewCreated should stop: either
     * url is null and the dialog is dismissed, or no WebView exists and agreement was reported
     * directly.
     */
    private boolean loadWebPage() {
        if (CommonUtils.anyNull(url)) {
            dismiss();
            return true;
        }

        webContainer.setVisibility(View.VISIBLE);

        // Without a usable WebView the agreement is treated as accepted
        if (!webContainer.hasWebView()) {
            if (listener != null) {
                listener.onAgreed(TreatyReadDialog.this);
            }
            return true;
        }

        webView = webContainer.getWebView();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Replaces the dialog title with the loaded page's title. Exceptions are
                    // caught and printed so that a failure here does not abort the page-finished
                    // callback.
                    titleView.setText(view.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.tv_title);
        contentText = view.findViewById(R.id.tv_content);
        webContainer = view.findViewById(R.id.show_web_view);
        buttonGroup = view.findViewById(R.id.btn_group_view);
        exitButton = view.findViewById(R.id.exit_app);
        treatyConfirmView = view.findViewById(R.id.tc_confirm);

        treatyConfirmView.setVisibility(View.VISIBLE);
        bindAgreementText();
        // Example: showUrlContent sets mode 1 and takes the web branch. showTextContent, or no
        // show call at all (mode 0), takes the text branch, where a null spannableContent
        // dismisses the dialog.
        if (mode == MODE_URL) {
            if (loadWebPage())
                return;
        } else {
            if (bindSpannableContent())
                return;
        }

        // Channel id 3 gets the label 了解 and every other channel gets 同意; setupListeners handles
        // both as agreement.
        if (CommonConfig.getChannelId() == 3) {
            buttonGroup.setRightTitle("了解");
        } else {
            buttonGroup.setRightTitle("同意");
        }
        buttonGroup.release();
        setupListeners();
    }

    public interface TreatyDialogListener {
        void onDismissed(DialogFragment dialog);

        void onRejected(DialogFragment dialog);

        void onAgreed(DialogFragment dialog);
    }

    /**
     * Stores the text-mode content. It takes effect only when called before the view is created.
     */
    public void showTextContent(String title, SpannableStringBuilder spannableContent, TreatyDialogListener listener) {
        this.mode = MODE_TEXT;
        this.title = title;
        this.spannableContent = spannableContent;
        this.listener = listener;
    }


    public void showUrlContent(String url, TreatyDialogListener listener) {
        this.mode = MODE_URL;
        this.url = url;
        this.listener = listener;
    }

    public void setAgreementClickListeners(NoUnderlineLinkSpan userAgreementListener, NoUnderlineLinkSpan privacyListener) {
        this.userAgreementListener = userAgreementListener;
        this.privacyListener = privacyListener;
    }

    /**
     * Outside touches never close this dialog, so the user has to answer through a button.
     */
    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

}
