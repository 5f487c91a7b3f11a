/*
 * A mid-area room view with an avatar image and a join group; clicking the join group shows
 * DialogManager's wait dialog. bind only stores the room data through the base class.
 */
package com.pelvotec.cn.activity.room.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;

public class RoomLeftChatView extends RoomMidBaseSubView {


    @BindView(R.id.left_chat_img)
    CircleImageView leftChatImg;
    @BindView(R.id.left_join_chat_group)
    LinearLayout leftJoinChatGroup;
    private Context context;

    /**
     * Only the (Context, AttributeSet) constructor exists, which is the one Android uses when
     * inflating the view from XML.
     */
    public RoomLeftChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * The binding class forwards only left_join_chat_group clicks here, and the id check repeats
     * that filter. The dialog is shown with false as its second argument.
     */
    @OnClick({R.id.left_join_chat_group})
    public void OnClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.left_join_chat_group) {
            DialogManager.showWaitDialogCancelable(getContext(), false);
        }
    }


    @Override
    public void bind(RoomView roomData) {
        super.bind(roomData);

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_left_chat;
    }
}
