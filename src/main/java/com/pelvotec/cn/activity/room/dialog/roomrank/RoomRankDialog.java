/*
 * Shows a bottom dialog at 0.6 of the height that hosts a ranking view for one room, with a close
 * button that dismisses it. setRoomId must be called before the view is created, because
 * onViewCreated passes the stored id to setupPages once.
 */
package com.pelvotec.cn.activity.room.dialog.roomrank;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.rank.RoomRankMainView;

public class RoomRankDialog extends BaseDialogFragment {
    private ImageView closeView;
    private RoomRankMainView rankMainView;
    /**
     * Stays null unless setRoomId is called, and is passed as is to setupPages.
     */
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeView = view.findViewById(R.id.dialog_cancel);
        rankMainView = view.findViewById(R.id.rank_main_view);
        // Runs once per view creation, so changing roomId afterwards does not reload the pages.
        rankMainView.setupPages(roomId);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public float getHeightPercent() {
        return 0.6F;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_room_rank;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
