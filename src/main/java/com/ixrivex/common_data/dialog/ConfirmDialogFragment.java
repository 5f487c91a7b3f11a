/*
 * Builds a configurable confirmation dialog on BaseDialogFragment using the view_dialog_confirm
 * layout. The setters only store values in fields, and onViewCreated reads them once to set up the
 * buttons, the message or web content, the title bar, the agreement checkbox, the bottom action
 * and back-key blocking. Configuration must therefore happen before the view is created. Taps on
 * the confirm, cancel and close views all go through onClick, which notifies confirmListener
 * (honouring swapButtons) or else the plain click listener, and then dismisses. The nested Builder
 * is a separate holder of dialog values with getters.
 */
package com.ixrivex.common_data.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.agree.TreatyConfirmView;
import com.ixrivex.common_data.view.web.WebCommonView;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public class ConfirmDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "ConfirmDialogFragment";

    public static final int STYLE_NORMAL = 1;
    public static final int STYLE_MAIN = 2;

    private String title;
    private String message;
    private SpannableStringBuilder richMessage;
    /**
     * NO_GRAVITY means the message view keeps the gravity from the layout; any other value is
     * applied in onViewCreated.
     */
    private int gravity = Gravity.NO_GRAVITY;

    /**
     * The two buttons are bound and made visible only when these flags are set through
     * enableConfirm/setConfirmButton and enableCancel/setCancelButton; with both false, the
     * message itself may become the dismiss target.
     */
    private boolean hasConfirm = false;
    private boolean hasCancel = false;

    private OnConfirmListener confirmListener;
    private OnCloseListener closeListener;

    public int mStyle = STYLE_NORMAL;

    /**
     * Default button labels; when swapButtons is set, the confirm view shows cancelText and the
     * cancel view shows confirmText.
     */
    private String confirmText = "确认";
    private String cancelText = "取消";
    /**
     * Fallback receiver for button taps when no confirmListener is set, and the message tap
     * handler when there is no confirm button.
     */
    private View.OnClickListener clickListener;
    private boolean showCloseIcon = false;
    private boolean boldTitle;
    private TextView titleView;
    private TextView messageView;
    private boolean blockBackKey;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * Consulted only when neither button is enabled.
     */
    private boolean dismissOnMessageClick = true;
    private boolean showTreaty = false;
    private boolean showTreatyRemember = false;
    @ColorInt
    private int bottomActionColor = Color.TRANSPARENT;
    private String bottomTreatyText;
    private String treatyText = "同意并阅读以上协议";
    /**
     * Formatted once, when the fragment object is constructed, from the channel name held by
     * CommonConfig, so that config must already be available at that point.
     */
    private String treatyLink = String.format("《%s公会规则》", CommonConfig.getInstance().getChannelName());
    private String bottomActionText;
    private boolean noPadding;
    /**
     * 0 keeps the layout's confirm background.
     */
    private int confirmBackgroundRes = 0;
    /**
     * Added to the container's existing margins; bottomMarginOffset is applied only when
     * topMarginOffset is non-zero, so setMarginOffsets(0, 20) changes nothing.
     */
    private int topMarginOffset;
    private int bottomMarginOffset;
    private boolean swapButtons;
    private OnActionListener bottomActionListener;
    private ImageView closeIcon;
    private LinearLayout contentLayout;
    private OnTreatyClickListener treatyListener;
    private boolean dismissOnTouchOutside = true;
    /**
     * 0 means no tint; the tint is applied before confirmBackgroundRes, so when both are set the
     * new background resource replaces the tinted drawable.
     */
    private int confirmTintColor;
    /**
     * Loaded only when neither a non-empty plain message nor a rich message is set.
     */
    private String webUrl;


    /**
     * When true, each button shows the other's label and triggers the other's callback, so label
     * and callback stay matched.
     */
    public void setSwapButtons(boolean swapButtons) {
        this.swapButtons = swapButtons;

    }

    public void setBottomActionListener(OnActionListener bottomActionListener) {
        this.bottomActionListener = bottomActionListener;
    }

    /**
     * Shows an underlined text action below the content; passing 0 as colour keeps the layout's
     * colour. Tapping it does not dismiss the dialog, so the listener receives the fragment to
     * close it itself.
     */
    public void setBottomAction(String txt, @ColorInt int txtColor, OnActionListener listener) {
        this.bottomActionText = txt;
        this.bottomActionColor = txtColor;
        this.bottomActionListener = listener;
    }

    /**
     * Receives the dialog itself so the handler can dismiss it or read its state.
     */
    public interface OnActionListener {
        void onAction(DialogFragment dialog);
    }

    public void setBottomActionColor(@ColorInt int bottomActionColor) {
        this.bottomActionColor = bottomActionColor;
    }

    /**
     * Input that isEmpty2 reports as empty is ignored, so the current label stays; if the view is
     * already bound the label is updated live, otherwise it is picked up in onViewCreated.
     */
    public void setCancelText(String cancelTxt) {
        if (isEmpty2(cancelTxt)) {
            return;
        }
        this.cancelText = cancelTxt;
        if (cancelView != null) {
            cancelView.setText(cancelTxt);
        }
    }

    public void setNoPadding(boolean noPadding) {
        this.noPadding = noPadding;
    }

    public void setDismissOnMessageClick(boolean dismissOnMessageClick) {
        this.dismissOnMessageClick = dismissOnMessageClick;
    }

    public interface OnCloseListener {
        void close();
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Must be called before the view is created, since the key listener is installed in
     * onViewCreated; clearKeyListener removes it again.
     */
    public void enableBackKeyBlock() {
        this.blockBackKey = true;

    }

    /**
     * A non-empty plain message set through setMessage takes precedence over rich text when the
     * view is bound.
     */
    public ConfirmDialogFragment setRichMessage(SpannableStringBuilder message) {
        return setRichMessageWithGravity(message, Gravity.NO_GRAVITY);
    }

    public ConfirmDialogFragment setRichMessageWithGravity(SpannableStringBuilder message, int gravity) {
        this.richMessage = message;
        this.gravity = gravity;
        return this;
    }

    /**
     * Plain messages get a scroller and a scrolling movement method in onViewCreated, so long text
     * scrolls inside the message view.
     */
    public ConfirmDialogFragment setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialogFragment setMessageWithGravity(String message, int gravity) {
        this.message = message;
        this.gravity = gravity;
        return this;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_confirm;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMarginOffsets(int top, int bottom) {
        topMarginOffset = top;
        bottomMarginOffset = bottom;
    }

    public void setBottomTreatyText(String bottomTreatyText) {
        this.bottomTreatyText = bottomTreatyText;
    }

    public void setShowTreatyRemember(boolean showTreatyRemember) {
        this.showTreatyRemember = showTreatyRemember;
    }

    public void setShowTreaty(boolean showTreaty) {
        this.showTreaty = showTreaty;
    }

    /**
     * The IntRange annotation is only a lint hint; other values are stored and simply do not enter
     * the main-style branch.
     */
    public void setStyle(@IntRange(from = STYLE_NORMAL, to = STYLE_MAIN) int style) {
        this.mStyle = style;
    }

    /**
     * Acts only on an already bound title view, so calling it before onViewCreated, or with no
     * title set, does nothing; setBoldTitle is read during view creation instead and also sets
     * 16sp text.
     */
    public void boldTitle(){
        if (titleView != null) {
            titleView.getPaint().setFakeBoldText(true);
        }
    }

    public interface OnTreatyClickListener {
        void onClick(View view);
    }


    /**
     * Strips the left and right padding of fl_container, keeps top and bottom, and returns it;
     * both the web content path and the noPadding option rely on this side effect.
     */
    @NotNull
    private FrameLayout getContentContainer(@NonNull View view) {
        FrameLayout frameLayout = view.findViewById(R.id.fl_container);
        frameLayout.setPadding(0, frameLayout.getPaddingTop(), 0, frameLayout.getPaddingBottom());
        return frameLayout;
    }

    /**
     * The callbacks are empty, so page titles, progress and back presses from the web view are
     * ignored; the view fills the whole container.
     */
    private void addWebContent(@NonNull View v) {
        FrameLayout frameLayout = getContentContainer(v);
        WebCommonView commonView = new WebCommonView(getContext(), 1,
                webUrl, new WebCommonView.JsCallback() {
            @Override
            public void onInitialized(BridgeWebView wvWebView, int progress) {

            }

            @Override
            public void onTitleReceived(BridgeWebView wvWebView, String title) {

            }

            @Override
            public void onInitReported(BridgeWebView wvWebView, int progress) {

            }

            @Override
            public void onBackPressed(BridgeWebView wvWebView) {

            }
        });
        frameLayout.addView(commonView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Dismisses without notifying any listener; used as the message tap handler when the dialog
     * has no buttons.
     */
    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();

    }

    /**
     * Dismisses first, then forwards the tap; does nothing when no click listener is set.
     */
    private void onDismissClick(View view) {
        if (this.clickListener != null) {
            this.dismissAllowingStateLoss();
            this.clickListener.onClick(view);
        }
    }


    /**
     * Receives taps on the agreement link spans in the treaty rows.
     */
    public void setTreatyClickListener(OnTreatyClickListener listener){
        this.treatyListener =listener;

    }

    public void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    /**
     * BaseDialogFragment queries this to decide whether outside taps close the dialog.
     */
    @Override
    protected boolean isCancelableOnTouchOutside() {
        return dismissOnTouchOutside;
    }

    /**
     * Which method fires depends on swapButtons; it always matches the label shown on the tapped
     * view.
     */
    public interface OnConfirmListener {
        void onConfirm(ConfirmDialogFragment fragment);

        void onCancel(ConfirmDialogFragment fragment);
    }

    /**
     * No-op implementations, so callers override only the callback they need.
     */
    public static class ConfirmListenerAdapter implements OnConfirmListener {
        @Override
        public void onConfirm(ConfirmDialogFragment fragment) {

        }

        @Override
        public void onCancel(ConfirmDialogFragment fragment) {

        }
    }

    public void setConfirmBackgroundRes(@DrawableRes int confirmBackgroundRes) {
        this.confirmBackgroundRes = confirmBackgroundRes;
    }

    public void setConfirmTint(@ColorInt int confirmTintColor) {
        this.confirmTintColor = confirmTintColor;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * 确认弹窗
     */
    public static class Builder {
        /**
         * Fields default to zero, false or null, except showCancel and showConfirm, which start
         * true.
         */
        String title;
        String content;
        SpannableStringBuilder richContent;
        String subtitle;
        /**
         * setShowCancel writes this flag, which is separate from the cancelable flag set by
         * setCancelable.
         */
        boolean showCancel = true;
        private float widthRatio;
        String message;
        String confirmText;
        private boolean autoDismiss;
        private boolean cancelable;
        String hint;
        private boolean closeIconVisible;

        private boolean showConfirm = true;
        private float heightRatio;
        int gravity;

        private int minHeight;

        private String bottomAction;

        private int maxHeight;
        OnActionListener bottomActionListener;
        ConfirmListenerAdapter listener;
        @ColorInt
        int contentColor;
        @ColorInt
        private int titleColor;
        @DrawableRes
        int iconRes;

        /**
         * Unlike most setters here, setTitleColor, setShowConfirm, setMessage, setContent,
         * setAutoDismiss and setCloseIconVisible return void and cannot be chained.
         */
        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public Builder setIconRes(int icon) {
            this.iconRes= icon;
            return this;
        }

        public Builder setHint(String strHint) {
            this.hint = strHint;
            return this;
        }

        public Builder setHeightRatio(float ratio) {
            this.heightRatio = ratio;
            return this;
        }

        public Builder setListener(ConfirmListenerAdapter listener) {
            this.listener = listener;
            return this;
        }

        public Builder setRichContent(SpannableStringBuilder richContent) {
            this.richContent = richContent;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setMinHeight(int minHeight) {
            this.minHeight = minHeight;
            return this;
        }

        public Builder setBottomAction(String bottomAction) {
            this.bottomAction = bottomAction;
            return this;
        }

        public void setShowConfirm(boolean showConfirm) {
            this.showConfirm = showConfirm;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public void setContent(String content) {
            this.content = content;
        }

        public void setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
        }

        /**
         * Despite the parameter name, this updates showCancel only.
         */
        public Builder setShowCancel(boolean cancelable) {
            this.showCancel = cancelable;
            return this;
        }

        public Builder setWidthRatio(float ratio) {
            this.widthRatio = ratio;
            return this;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getHint() {
            return hint;
        }

        public float getHeightRatio() {
            return heightRatio;
        }

        public ConfirmListenerAdapter getListener() {
            return listener;
        }

        public SpannableStringBuilder getRichContent() {
            return richContent;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public int getGravity() {
            return gravity;
        }

        public int getMinHeight() {
            return minHeight;
        }

        public String getBottomAction() {
            return bottomAction;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }


        public float getWidthRatio() {
            return widthRatio;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isCloseIconVisible() {
            return closeIconVisible;
        }

        public boolean isShowConfirm() {
            return showConfirm;
        }

        public boolean isAutoDismiss() {
            return autoDismiss;
        }

        public boolean isShowCancel() {
            return showCancel;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setBottomActionListener(OnActionListener bottomActionListener) {
            this.bottomActionListener = bottomActionListener;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setContentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public void setCloseIconVisible(boolean closeIconVisible) {
            this.closeIconVisible = closeIconVisible;
        }


    }

    /**
     * The close icon is shown only when the title is non-empty, so showCloseIcon has no effect
     * without a title.
     */
    public ConfirmDialogFragment setTitle(String title, boolean showCloseIcon) {
        this.title = title;
        this.showCloseIcon = showCloseIcon;
        return this;
    }

    public void setBoldTitle(boolean boldTitle) {//bold
        this.boldTitle = boldTitle;
    }

    public ConfirmDialogFragment enableCancel() {
        this.hasCancel = true;
        return this;
    }

    /**
     * Also enables the cancel button; an empty hint keeps the current label.
     */
    public ConfirmDialogFragment setCancelButton(String hint) {
        this.enableCancel();
        if (TextUtils.isEmpty(hint)) {
            return this;
        }
        this.cancelText = hint;
        return this;
    }

    public ConfirmDialogFragment enableConfirm() {
        this.hasConfirm = true;
        return this;
    }

    /**
     * Also enables the confirm button; an empty hint keeps the current label.
     */
    public ConfirmDialogFragment setConfirmButton(String hint) {
        this.enableConfirm();
        if (TextUtils.isEmpty(hint)) {
            return this;
        }
        this.confirmText = hint;
        return this;
    }

    /**
     * confirmListener takes precedence over clickListener. With swapButtons, a tap on tv_confirm
     * (showing cancelText) calls onCancel and a tap on tv_cancel calls onConfirm. The close icon
     * notifies closeListener.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tv_confirm || viewId == R.id.tv_cancel) {
            if (this.confirmListener != null) {
                if (viewId == R.id.tv_confirm) {
                    if (swapButtons) {
                        this.confirmListener.onCancel(this);
                    } else {
                        this.confirmListener.onConfirm(this);
                    }
                } else {
                    if (swapButtons) {
                        this.confirmListener.onConfirm(this);
                    } else {
                        this.confirmListener.onCancel(this);
                    }
                }
            } else if (this.clickListener != null) {
                this.clickListener.onClick(v);
            }
        } else if (viewId == R.id.iv_close) {
            if (closeListener != null) {
                closeListener.close();
            }
        }
        // Reached for every non-null view, including ids not handled above, so any view using this
        // listener closes the dialog.
        dismissAllowingStateLoss();

    }

    /**
     * Reads the stored configuration in a fixed order, and later steps depend on earlier ones: the
     * treaty rows disable the confirmView bound first, and the main style recolours the titleView
     * and closeIcon bound in the title step.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (this.hasConfirm) {
            confirmView = view.findViewById(R.id.tv_confirm);
            confirmView.setOnClickListener(this);
            confirmView.setVisibility(View.VISIBLE);
            confirmView.setText(swapButtons ? cancelText : confirmText);
            if (confirmTintColor != 0) {
                // getBackground() may return null, which throws here; the exception is logged and
                // the tint is skipped.
                try {
                    confirmView.getBackground().setTint(confirmTintColor);
                } catch (Exception e) {
                    LogUtils.debug(TAG, "onViewCreated: ", e);
                }
            }
            if (confirmBackgroundRes != 0) {
                try {
                    confirmView.setBackgroundResource(confirmBackgroundRes);
                } catch (Exception e) {
                    LogUtils.debug(TAG, "onViewCreated: ", e);
                }
            }
            this.setupConfirmButton(view);
        }
        if (this.hasCancel) {
            cancelView = view.findViewById(R.id.tv_cancel);
            cancelView.setOnClickListener(this);
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(swapButtons ? confirmText : cancelText);
            this.setupConfirmButton(view);
        }

        // Content precedence: a non-empty plain message, otherwise rich text, otherwise the web
        // page.
        messageView = view.findViewById(R.id.tv_msg);
        if (!TextUtils.isEmpty(this.message)) {
            messageView.setScroller(new Scroller(getContext()));
            messageView.setMovementMethod(new ScrollingMovementMethod());
            this.messageView.setText(message);
        } else if (this.richMessage != null) {
            messageView.setText(richMessage);
        } else if (!TextUtils.isEmpty(webUrl)) {
            addWebContent(view);

        }
        if (noPadding) {
            // Called only for its side effect of removing horizontal padding.
            getContentContainer(view);

        }
        if (gravity != Gravity.NO_GRAVITY && messageView != null) {
            messageView.setGravity(gravity);
        }
        if (this.hasConfirm && this.hasCancel) {
            this.setupCancelButton(view);
        } else if (!this.hasConfirm && !this.hasCancel && dismissOnMessageClick) {
            if (this.messageView != null) {
                this.messageView.setOnClickListener(this::onCancelClicked);
            }
        }

        // Runs after the branch above, so it replaces the plain dismiss handler; the message then
        // dismisses and forwards the tap.
        if (this.clickListener != null && !this.hasConfirm) {
            if (this.messageView != null) {
                this.messageView.setOnClickListener(this::onDismissClick);
            }
        }
        contentLayout = view.findViewById(R.id.ll_parent);
        View clTopTemp = view.findViewById(R.id.cl_top_temp);
        // The title bar, close icon and bold styling appear only with a non-empty title.
        if (!TextUtils.isEmpty(title)) {
            titleView = view.findViewById(R.id.tv_title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            if (showCloseIcon) {
                closeIcon = view.findViewById(R.id.iv_close);
                closeIcon.setVisibility(View.VISIBLE);
                closeIcon.setOnClickListener(this);
            }
            if (boldTitle) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            clTopTemp.setVisibility(View.VISIBLE);
        }
        if (showTreaty) {
            ViewStub viewStub = view.findViewById(R.id.vs_treaty);
            if (viewStub != null && !viewStub.isInLayout()) {
                if (confirmView != null) {
                    // Confirm stays disabled until the checkbox is ticked; the listener below
                    // follows the checked state, so unticking disables it again.
                    confirmView.setEnabled(false);
                }
                TreatyConfirmView treatyLayout = (TreatyConfirmView) viewStub.inflate();
                treatyLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (confirmView != null) {
                            confirmView.setEnabled(isChecked);
                        }
                    }
                });
                // Gives the inflated row the stub's id so it can still be found by R.id.vs_treaty
                // afterwards.
                treatyLayout.setId(R.id.vs_treaty);
                treatyLayout.setTreatyText(treatyText, treatyLink, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // Forwards the tapped span widget to treatyListener.
                        if (treatyListener != null) {
                            treatyListener.onClick(view);
                        }
                    }
                });
            }
        }
        // Remember variant: confirm is gated the same way, but this row uses gray/main prefix and
        // suffix colours, another check drawable, and fixed span text instead of treatyText and
        // treatyLink.
        if (showTreatyRemember) {
            ViewStub viewStub = view.findViewById(R.id.vs_treaty);
            if (viewStub != null && !viewStub.isInLayout()) {
                if (confirmView != null) {
                    confirmView.setEnabled(false);
                }
                TreatyConfirmView treatyLayout = (TreatyConfirmView) viewStub.inflate();
                treatyLayout.setPrefixAndSuffixColors(R.color.gray, R.color.main_color);
                treatyLayout.setCheckBg(getResources().getDrawable(R.drawable.selector_radio_awj_2));

                treatyLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (confirmView != null) {
                            confirmView.setEnabled(isChecked);
                        }
                    }
                });
                treatyLayout.setId(R.id.vs_treaty);
                treatyLayout.setTreatySpans("同意并阅读", new Pair<>("《星光畅聊公会规则》", new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // passes the dialog's root view rather than the clicked span view
                        if (treatyListener != null) {
                            treatyListener.onClick(view);
                        }
                    }
                }));

            }
        }
        // Removes top, left and right padding from the content layout, paints the header in the
        // main colour, and turns the close icon and title white. This runs after the title step,
        // so with no title only the padding and the header change.
        if (this.mStyle == STYLE_MAIN) {
            contentLayout.setPadding(0, 0, 0, contentLayout.getPaddingBottom());
            clTopTemp.setBackgroundResource(R.drawable.shape_dialog_top_round_rect_main_color);
            if (showCloseIcon && closeIcon != null) {
                closeIcon.setImageResource(R.mipmap.ic_close_white);
            }

            if (titleView != null) {
                titleView.setTextColor(Color.WHITE);
            }

        }
        if (!isEmpty2(bottomActionText)) {
            TextView tvAction = view.findViewById(R.id.tv_bottom_action);
            tvAction.setText(bottomActionText);
            tvAction.setVisibility(View.VISIBLE);
            if (bottomActionColor != 0) {
                tvAction.setTextColor(bottomActionColor);
            }
            // ORs the underline flag into the existing paint flags so the other flags survive.
            tvAction.getPaint().setFlags(tvAction.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No dismissal happens here; the listener decides.
                    if (bottomActionListener != null) {
                        bottomActionListener.onAction(ConfirmDialogFragment.this);
                    }
                }
            });
        }
        if (blockBackKey) {
            this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the up event of Back is consumed; returning true keeps the dialog from
                    // handling it, while the down event and all other keys return false and pass
                    // through.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        if (!isEmpty2(bottomTreatyText)) {
            // Appends a single-title treaty row at the end of the content layout, centred and 10dp
            // below the previous child.
            TreatyConfirmView treatyConfirmView = new TreatyConfirmView(getContext());
            treatyConfirmView.setSingleTitle(bottomTreatyText);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = CommonUtils.dpToPxInt(10);
            params.gravity = Gravity.CENTER;
            treatyConfirmView.setLayoutParams(params);
            contentLayout.addView(treatyConfirmView);
        }
        if (topMarginOffset != 0) {
            FrameLayout frameLayout = view.findViewById(R.id.fl_container);
            // Adds the offsets to the existing margins rather than replacing them; for example, a
            // top margin of 16 with an offset of 8 becomes 24.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) frameLayout.getLayoutParams();
            marginLayoutParams.topMargin += topMarginOffset;
            marginLayoutParams.bottomMargin += bottomMarginOffset;
            frameLayout.setLayoutParams(marginLayoutParams);
        }
    }


    private void setupConfirmButton(View dialog) {


    }

    private void setupCancelButton(View dialog) {

    }

    public void setOnclickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Must run after onViewCreated, since contentLayout is assigned there; returns false when the
     * content layout holds no view with confirm_bottom_remember_item.
     */
    public boolean isRememberChecked() {
        TreatyConfirmView treatyConfirmView = contentLayout.findViewById(R.id.confirm_bottom_remember_item);
        if (treatyConfirmView == null) {
            return false;
        }
        return treatyConfirmView.isAgreed();
    }

    /**
     * Replays a cancel-button tap through onClick, so swapButtons applies and the dialog is
     * dismissed; if the cancel button was never enabled, cancelView is null and onClick returns
     * without doing anything.
     */
    public void triggerCancel() {
        this.onClick(cancelView);
    }


    /**
     * Removes any key listener, including the back-key blocker; does nothing when no dialog
     * exists.
     */
    public void clearKeyListener() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(null);
        }
    }


    public interface DialogCallback {
        @Deprecated
        void onResult(boolean confirm);

        void close();
    }

}
