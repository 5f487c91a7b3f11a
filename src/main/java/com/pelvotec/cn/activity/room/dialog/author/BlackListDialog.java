/*
 * A bottom dialog taking 70% of the screen height, showing a room's user blacklist. Its content is
 * a RoomUserBlackListView built in createView, while getLayoutId2 returns 0. setDialogArgs packs
 * the room id, ban type and flag into one DataItem, and onViewCreated passes it to the view
 * through accept2, so setDialogArgs must run first.
 */
package com.pelvotec.cn.activity.room.dialog.author;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.utils.model.DataItem;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.RoomUserBlackListView;

/**
 * 房间内：用户黑名单弹窗
 */
public class BlackListDialog extends BaseDialogFragment {
    /**
     * Stays null until setDialogArgs is called.
     */
    private DataItem  params;

    @Override
    protected View createView() {
        FrameLayout layout = new RoomUserBlackListView(getContext());
        layout.setBackgroundResource(R.drawable.shape_dialog_bottom_menu);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void setDialogArgs(String roomId, int banType, boolean flag) {
        this.params = DataItem.ofTextTypeFlag(roomId,banType,flag);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // After the base setup, the cast below relies on createView having returned a
        // RoomUserBlackListView.
        super.onViewCreated(view, savedInstanceState);
        ((RoomUserBlackListView)view).accept2(params);

    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getHeightPercent() {
        return 0.7f;
    }

    @Override
    protected int getLayoutId2() {
        return 0;
    }

}
