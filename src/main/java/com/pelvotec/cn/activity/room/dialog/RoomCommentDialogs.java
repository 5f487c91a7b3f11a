package com.pelvotec.cn.activity.room.dialog;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentManager;

import com.ixrivex.common_data.dialog.DialogManager;

public class RoomCommentDialogs extends DialogManager {
    /**
     * All options are set before show() so they are in place when the dialog is created; it is
     * shown under the tag "room_send_comment".
     */
    public static CommentRoomDialog showCommentDialogWithStyle(FragmentManager fragmentManager, boolean z, boolean z2, boolean z3, float f, @DrawableRes int i, String str, CommentRoomDialog.SendListener commentSendListener, int i2, String str2) {
        CommentRoomDialog commentRoomDialog = new CommentRoomDialog();
        commentRoomDialog.setShowSwitch(z2);
        commentRoomDialog.setInlineMode(z);
        commentRoomDialog.setReplyContent(str);
        commentRoomDialog.setWidthPercent(f);
        commentRoomDialog.setBackgroundRes(i);
        commentRoomDialog.setMaxLength(i2);
        commentRoomDialog.setHintText(str2);
        commentRoomDialog.setSendListener(commentSendListener);
        commentRoomDialog.setShowTypeSelector(z3);
        commentRoomDialog.show(fragmentManager, "room_send_comment");
        return commentRoomDialog;
    }

    public static CommentRoomDialog showCommentDialog(FragmentManager fragmentManager, boolean z, boolean z2, int i, String str, String str2, CommentRoomDialog.SendListener commentSendListener) {
        // Argument order differs: i becomes the max length, str the hint and str2 the reply
        // content; the type selector is on, with width percent 0 and background 0.
        return showCommentDialogWithStyle(fragmentManager, z, z2, true, 0.0f, 0, str2, commentSendListener, i, str);
    }
}
