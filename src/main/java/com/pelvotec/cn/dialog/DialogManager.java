/*
 * Offers static helpers, on top of the library DialogManager, that build, configure and show the
 * app's dialogs: ad action, block notice, confirm variants, real-name picker, user agreement and
 * comment input. Most confirm helpers first remove a visible dialog under the same tag with an
 * immediate commit, then show a new ConfirmDialogFragment under that tag, so at most one stays
 * visible per tag. The simpler confirm overloads all funnel into showConfirmRoom with zero colour
 * or background and empty labels. Missing inputs are logged and the method returns null without
 * showing anything.
 */
package com.pelvotec.cn.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment.Builder;
import com.ixrivex.common_data.dialog.TreatyReadDialog;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.span.NoUnderlineLinkSpan;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;

public class DialogManager extends com.ixrivex.common_data.dialog.DialogManager {
    private static final String TAG = "DialogManager";

    /**
     * Returns null without showing for an empty URL. The timestamp in the tag gives every call a
     * distinct tag, so earlier ad dialogs are not replaced.
     */
    public static AdvActionDialog showAdvAction(FragmentManager fragmentManager, AdvActionDialog.AdvActionListener listener, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)){
            LogUtils.warn(TAG, "showAdvAction: url is empty ");
            return null;
        }
        AdvActionDialog actionDialog = new AdvActionDialog();
        actionDialog.setImageUrl(imgUrl);
        actionDialog.setListener(listener);
        actionDialog.show(fragmentManager, "adv_action" + System.currentTimeMillis());
        return actionDialog;
    }

    /**
     * Uses 75% width and a timestamped tag, so repeated calls stack new notices instead of
     * replacing one.
     */
    public static void showBlocked(FragmentManager fm, int type, String message) {
        BlockedDialog blockedDialog = new BlockedDialog();
        blockedDialog.setBlockedInfo(type, message);
        blockedDialog.setWidthPercent(0.750f);
        blockedDialog.show(fm, "AwjBlockedDialog" + System.currentTimeMillis());
    }


    /**
     * Checks the builder before the fragment manager; either being null logs an error and returns
     * null.
     */
    public static ConfirmDialogFragment showConfirm(FragmentManager fm, Builder params) {
        if (params == null) {
            LogUtils.error(TAG, "showConfirm: params == null");
            return null;
        }
        if (fm == null) {
            LogUtils.error(TAG, "showConfirm: FragmentManager null ");
            return null;
        }
        try {
            // Only a visible DialogFragment under this tag is removed. commitNow finishes the
            // removal before the new dialog below is added with the same tag. An exception here is
            // logged and the new dialog is still shown.
            Fragment fragment = fm.findFragmentByTag("confirm_dialog_");
            if (fragment instanceof DialogFragment) {
                DialogFragment df = (DialogFragment) fragment;
                if (df.isVisible()) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(df);
                    ft.commitNowAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "showConfirmRoom: ", e);
        }
        Builder builder = params;
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        // A ratio of 0 means unset and becomes 70% width; for example, 0.8 from the builder is
        // used as is.
        float wPercent = builder.getWidthRatio();
        if (wPercent == 0) {
            wPercent = 0.70f;
        }
        dialog.setWidthPercent(wPercent);
        // Builder fields map as follows: message from getMessage, cancel label from
        // getSubtitle, confirm label from getHint, title from getContent, bold from isAutoDismiss.
        String msg = builder.getMessage();
        SpannableStringBuilder spannableStringBuilder = builder.getRichContent();
        @DrawableRes int bgResId = builder.getIconRes();
        String cancelText = builder.getSubtitle();
        String confirmText = builder.getHint();
        @ColorInt int color = builder.getTitleColor();
        @Nullable ConfirmDialogFragment.ConfirmListenerAdapter confirmListener = builder.getListener();
        String bottomTreaty = builder.getBottomAction();
        int minHeight = builder.getMinHeight();
        int maxHeight = builder.getMaxHeight();
        boolean cancelAble = builder.isCancelable();
        boolean showConfirm = builder.isShowConfirm();
        String title = builder.getContent();
        boolean bold = builder.isAutoDismiss();
        // A zero icon resource falls back to the default confirm background.
        if (bgResId == 0) {
            dialog.setConfirmBackgroundRes(R.drawable.enable_main_color_awj_dis_70_alpha);
        } else {
            dialog.setConfirmBackgroundRes(bgResId);
        }
        dialog.setConfirmTint(color);
        // Plain text wins over rich text. If both are absent, neither a message nor any button
        // label is set. The cancel label is applied only when showConfirm is true.
        if (!TextUtils.isEmpty(msg)) {
            dialog.setMessage(msg);
            if (showConfirm) {
                dialog.setCancelButton(cancelText);
            }
            dialog.setConfirmButton(confirmText);
        } else {
            if (spannableStringBuilder != null) {
                dialog.setRichMessage(spannableStringBuilder);
                if (showConfirm) {
                    dialog.setCancelButton(cancelText);
                }
                dialog.setConfirmButton(confirmText);
            }
        }
        dialog.setTitle(title, false);
        // Several builder flags feed differently named setters: isAutoDismiss drives the bold
        // title, isCancelable drives button swapping, and min/max height become margin offsets.
        dialog.setBoldTitle(bold);
        dialog.setSwapButtons(cancelAble);
        dialog.setBottomTreatyText(bottomTreaty);
        dialog.setConfirmListener(confirmListener);
        dialog.setMarginOffsets(minHeight, maxHeight);
        // Uses the same fixed tag as the lookup above, so the next call can find and replace this
        // dialog.
        dialog.show(fm, "confirm_dialog_");
        return dialog;
    }



    /**
     * msg is checked by type: a String becomes the plain message and a SpannableStringBuilder
     * becomes the rich message. Any other value, including null, leaves the message and both
     * button labels unset. Width is fixed at 70%.
     */
    public static ConfirmDialogFragment showConfirmRoom(FragmentManager fm, Object msg, String cancelText, String confirmText, @ColorInt int confirmColor, @DrawableRes int bgResId, @Nullable ConfirmDialogFragment.ConfirmListenerAdapter listener) {
        if (fm == null) {
            LogUtils.error(TAG, "showConfirm: FragmentManager null ");
            return null;
        }
        try {
            // This tag is shared with showConfirmWithTitle and with showConfirmTitled when its
            // builder has no title, so any of them replaces a visible dialog from the others.
            Fragment fragment = fm.findFragmentByTag("confirm_dialog_room");
            if (fragment instanceof DialogFragment) {
                DialogFragment df = (DialogFragment) fragment;
                if (df.isVisible()) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(df);
                    ft.commitNowAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "showConfirmRoom: ", e);
        }
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setWidthPercent(0.70f);
        if (bgResId == 0) {
            dialog.setConfirmBackgroundRes(R.drawable.enable_main_color_awj_dis_70_alpha);
        } else {
            dialog.setConfirmBackgroundRes(bgResId);
        }
        dialog.setConfirmTint(confirmColor);
        if (msg instanceof String) {
            dialog.setMessage((String) msg).setCancelButton(cancelText).setConfirmButton(confirmText);
        } else if (msg instanceof SpannableStringBuilder) {
            dialog.setRichMessage((SpannableStringBuilder) msg).setCancelButton(cancelText).setConfirmButton(confirmText);
        }
        dialog.setConfirmListener(listener);
        dialog.show(fm, "confirm_dialog_room");
        return dialog;
    }

    public static ConfirmDialogFragment showConfirmRoomSimple(FragmentManager fm, String msg, String cancelText, String confirmText, @DrawableRes int bgResId, @Nullable ConfirmDialogFragment.ConfirmListenerAdapter listener) {
        // Passes 0 as the confirm colour, which reaches setConfirmTint unchanged.
        return showConfirmRoom(fm, msg, cancelText, confirmText, 0, bgResId, listener);
    }

    public static ConfirmDialogFragment showConfirmSimple(FragmentManager fm, String msg, String cancelText, String confirmText, @Nullable ConfirmDialogFragment.ConfirmListenerAdapter listener) {
        // Goes through showConfirmRoomSimple with a zero background, so both colour and background
        // take their defaults in showConfirmRoom.
        return showConfirmRoomSimple(fm, msg, cancelText, confirmText, 0, listener);
    }

    public static void showConfirmSpannable(FragmentManager fm, SpannableStringBuilder msg, String cancelText, String confirmText, @DrawableRes int bgResId,  @Nullable ConfirmDialogFragment.ConfirmListenerAdapter listener) {
        showConfirmRoom(fm, msg, cancelText, confirmText, 0, bgResId, listener);
    }

    public static void showConfirmWithIcon(FragmentManager fm, String msg, @DrawableRes int bgResId,  @Nullable ConfirmDialogFragment.ConfirmListenerAdapter listener) {
        // Empty strings are passed as both button labels.
        showConfirmRoomSimple(fm, msg, "", "", bgResId, listener);
    }

    public static void showConfirmWithIconAndTexts(FragmentManager fm, String msg,  @DrawableRes int bgResId, String cancelText, String confirmText, @Nullable ConfirmDialogFragment.ConfirmListenerAdapter listener) {
        showConfirmRoomSimple(fm, msg, cancelText, confirmText, bgResId, listener);
    }

    public static void showPicker(FragmentManager fm, String title, @Nullable ConfirmDialogFragment.ConfirmListenerAdapter listener) {
        RealNameDialog dialog = new RealNameDialog();
        dialog.setCallback(listener);
        dialog.show(fm, "dt");
    }

    public static ConfirmDialogFragment showConfirmColored(FragmentManager fm, String msg, @ColorInt int confirmColor,  @Nullable ConfirmDialogFragment.ConfirmListenerAdapter listener) {
        // Passes empty labels and a zero background, so only the confirm colour differs from the
        // defaults.
        return showConfirmRoom(fm, msg, "", "", confirmColor, 0, listener);
    }

    /**
     * Checks the fragment manager before the builder, the reverse of showConfirm, and logs the
     * null builder at debug level.
     */
    public static ConfirmDialogFragment showConfirmTitled(FragmentManager fm, Builder builder) {
        if (fm == null) {
            LogUtils.error(TAG, "showConfirm: FragmentManager null ");
            return null;
        }
        if (builder == null) {
            LogUtils.debug(TAG, "showConfirmTitle: params == null");
            return null;
        }
        // The builder's title serves as the fragment tag. An empty title falls back to
        // "confirm_dialog_room", the tag that showConfirmRoom also uses.
        String key = builder.getTitle();
        if (TextUtils.isEmpty(key)) {
            key = "confirm_dialog_room";
        }
        try {
            Fragment fragment = fm.findFragmentByTag(key);
            if (fragment instanceof DialogFragment) {
                DialogFragment df = (DialogFragment) fragment;
                if (df.isVisible()) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(df);
                    ft.commitNowAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "showConfirmRoom: ", e);
        }
        Builder params = builder;
        int bgResId = params.getIconRes();
        String title = params.getContent();
        // Builder fields map as follows: message from getMessage, cancel label from
        // getSubtitle, confirm label from getHint, title from getContent.
        String message = params.getMessage();
        String confirmText = params.getHint();
        String hint = params.getSubtitle();
        SpannableStringBuilder spannableStringBuilder = params.getRichContent();
        int gravity = params.getGravity();
        // isShowCancel controls dismissal on outside touch, and isCloseIconVisible controls
        // whether the text padding is removed.
        boolean showCancel = params.isShowCancel();
        ConfirmDialogFragment.ConfirmListenerAdapter listener = params.getListener();
        boolean noTextPadding = params.isCloseIconVisible();
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setWidthPercent(0.7f);
        if (bgResId == 0) {
            dialog.setConfirmBackgroundRes(R.drawable.shape_dialog_ensure);
        } else {
            dialog.setConfirmBackgroundRes(bgResId);
        }
        dialog.setTitle(title, false);
        dialog.setNoPadding(noTextPadding);
        dialog.boldTitle();
        // Unlike showConfirm, both the plain and the rich message are passed on here, with no
        // either/or choice between them.
        dialog.setMessage(message).setCancelButton(hint).setConfirmButton(confirmText);
        dialog.setRichMessageWithGravity(spannableStringBuilder, gravity);
        dialog.setConfirmListener(listener);
        dialog.setDismissOnTouchOutside(showCancel);
        dialog.show(fm, key);
        return dialog;
    }

    /**
     * The cancelText parameter becomes the message body and hint becomes the cancel button label.
     * The dialog is shown under the shared "confirm_dialog_room" tag.
     */
    public static ConfirmDialogFragment showConfirmWithTitle(FragmentManager fm, String title, String cancelText, String hint, String confirmText, @DrawableRes int bgResId, @Nullable ConfirmDialogFragment.ConfirmListenerAdapter listener) {
        if (fm == null) {
            LogUtils.error(TAG, "showConfirm: FragmentManager null ");
            return null;
        }
        try {
            Fragment fragment = fm.findFragmentByTag("confirm_dialog_room");
            if (fragment instanceof DialogFragment) {
                DialogFragment df = (DialogFragment) fragment;
                if (df.isVisible()) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(df);
                    ft.commitNowAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "showConfirmRoom: ", e);
        }
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setWidthPercent(0.7f);
        if (bgResId == 0) {
            dialog.setConfirmBackgroundRes(R.drawable.shape_dialog_ensure);
        } else {
            dialog.setConfirmBackgroundRes(bgResId);
        }
        dialog.setTitle(title, false);
        dialog.boldTitle();
        dialog.setMessage(cancelText).setCancelButton(hint).setConfirmButton(confirmText);
        dialog.setConfirmListener(listener);
        dialog.show(fm, "confirm_dialog_room");
        return dialog;
    }

    public static TreatyReadDialog showUserAgreement(Context context,FragmentManager fm, NoUnderlineLinkSpan spanUserAgreement, NoUnderlineLinkSpan privacyPolicy, @Nullable TreatyReadDialog.TreatyDialogListener listener) {
        // Colours are resolved from resources once and reused for every segment below.
        final int color = context.getResources().getColor(R.color.login_treaty_color);
        final int black = context.getResources().getColor(R.color.black);
        // Builds the notice as alternating black plain segments and coloured clickable links; each
        // of the two documents is linked twice.
        CharacterHelper characterHelper = new CharacterHelper();
        characterHelper.appendColorSpan("欢迎您使用晨光聊天。我们将通过", black);
        // Each link wraps the caller's span and forwards the click only when that span is
        // non-null, so a null argument leaves the link text inert.
        characterHelper.appendClickableColor("《隐私政策》", color, new NoUnderlineLinkSpan() {
            @Override
            public void onClick(@NonNull View v) {
                if (privacyPolicy != null) {
                    privacyPolicy.onClick(v);
                }
            }
        });
        characterHelper.appendColorSpan("和", black);
        characterHelper.appendClickableColor("《用户协议》", color, new NoUnderlineLinkSpan() {
            @Override
            public void onClick(@NonNull View v) {
                if (spanUserAgreement != null) {
                    spanUserAgreement.onClick(v);
                }
            }
        });
        characterHelper.appendColorSpan("帮助您了解我们收集、使用、存储和共享个人信息的情况，特别是我们所采集的个人信息类型与用途的相应规则。如您未满18周岁，您还需要通知您的监护人共同阅读我们的", black);
        characterHelper.appendClickableColor("《隐私政策》", color, new NoUnderlineLinkSpan() {
            @Override
            public void onClick(@NonNull View v) {
                if (privacyPolicy != null) {
                    privacyPolicy.onClick(v);
                }
            }
        });
        characterHelper.appendColorSpan("和", black);
        characterHelper.appendClickableColor("《用户协议》", color, new NoUnderlineLinkSpan() {
            @Override
            public void onClick(@NonNull View v) {
                if (spanUserAgreement != null) {
                    spanUserAgreement.onClick(v);
                }
            }
        });
        characterHelper.appendColorSpan("。\n", black);
        characterHelper.appendColorSpan("为保障我们产品的正常运行，我们会以弹窗的形式，在征得您的同意后获取特定的权限和信息。拒绝授权仅会使得您无法使用其对应的服务和功能，但不影响您使用我们的其他服务。", black);
        // The assembled text, the title and both original spans are handed to the library's
        // privacy dialog, which is returned.
        return com.ixrivex.common_data.dialog.DialogManager.showPrivacyDialog(fm, "用户须知", characterHelper.getBuilder(), listener, spanUserAgreement, privacyPolicy);
    }

    public static CommentDialog showCommentDialog(FragmentManager fm, float widthPercent, @DrawableRes int bgResId, String comment, CommentDialog.CommentListener listener, int maxLength, String hint) {
        // All settings are stored before show so that CommentDialog.onViewCreated sees them. The
        // fixed tag "send_comment" is used for every comment dialog.
        CommentDialog dialog = new CommentDialog();
        dialog.setPresetText(comment);
        dialog.setWidthPercent(widthPercent);
        dialog.setBackgroundRes(bgResId);
        dialog.setMaxLength(maxLength);
        dialog.setHint(hint);
        dialog.setListener(listener);
        dialog.show(fm, "send_comment");
        return dialog;
    }

    public static CommentDialog showCommentDialogDefault(FragmentManager fm, int maxLength, String hint, String comment,  CommentDialog.CommentListener listener) {
        // A zero background makes CommentDialog paint its parent white; the width percent is
        // passed as 0.0f.
        return showCommentDialog(fm, 0.0f, 0, comment, listener, maxLength, hint);
    }
}
