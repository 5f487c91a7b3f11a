/*
 * Static helpers that create a CommentRoomDialog, apply each option through its setters, show it
 * under the tag room_send_comment and return the shown instance so the caller can keep a reference
 * to it.
 */
package com.pelvotec.cn.activity.room.dialog;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentManager;

import com.ixrivex.common_data.dialog.DialogManager;

public class RoomCommentDialogs extends DialogManager {
    /**
     * All setters run before show, so every option is in place before the dialog's lifecycle
     * starts.
     */
    public static CommentRoomDialog showCommentDialogWithStyle(FragmentManager fragmentManager, boolean inlineMode, boolean showSwitch, boolean showTypeSelector, float widthPercent, @DrawableRes int backgroundRes, String replyContent, CommentRoomDialog.SendListener commentSendListener, int maxLength, String hintText) {
        CommentRoomDialog commentRoomDialog = new CommentRoomDialog();
        commentRoomDialog.setShowSwitch(showSwitch);
        commentRoomDialog.setInlineMode(inlineMode);
        commentRoomDialog.setReplyContent(replyContent);
        commentRoomDialog.setWidthPercent(widthPercent);
        commentRoomDialog.setBackgroundRes(backgroundRes);
        commentRoomDialog.setMaxLength(maxLength);
        commentRoomDialog.setHintText(hintText);
        commentRoomDialog.setSendListener(commentSendListener);
        commentRoomDialog.setShowTypeSelector(showTypeSelector);
        commentRoomDialog.show(fragmentManager, "room_send_comment");
        return commentRoomDialog;
    }

    public static CommentRoomDialog showCommentDialog(FragmentManager fragmentManager, boolean z, boolean z2, int i, String str, String str2, CommentRoomDialog.SendListener commentSendListener) {
        // Uses fixed defaults: type selector on, width fraction 0 and background resource 0. Note
        // the argument order: str becomes the hint text, str2 the reply content and i the maximum
        // length.
        return showCommentDialogWithStyle(fragmentManager, z, z2, true, 0.0f, 0, str2, commentSendListener, i, str);
    }
}
