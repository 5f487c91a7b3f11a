/*
 * Idle K-song panel whose layout depends on mode. In full mode it shows a song button that opens
 * the song-choose dialog, active only when hosted by RoomActivity. In mini mode it shows the
 * room's home name as its title.
 */
package com.pelvotec.cn.activity.room.main.sub.ksong;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.dialog.ksong.KSongChooseDialog;
import com.pelvotec.cn.message.RoomInfo;

public class RoomKsSubNoneView extends BaseView {

    private final RoomView roomProvider;
    private int mode;

    public RoomKsSubNoneView(@NonNull Context context, RoomView roomProvider, int mode) {
        super(context);
        this.roomProvider = roomProvider;
        this.mode = mode;
        // Inflates only after mode is set, because getLayoutId reads mode; shouldInflateLayout
        // returns false so the base class does not inflate first.
        initLayout(context);
        updateView();
    }

    private void onSongClick(View v) {
        // Without a room provider the click is ignored.
        if (roomProvider == null) return;

        new KSongChooseDialog().show(getFragmentManager(), "ksong_choose");
    }

    /**
     * Called both at construction and again by RoomKsFlowView each time the none panel is
     * re-shown. Outside RoomActivity the song button loses its listener and becomes INVISIBLE; in
     * mini mode the title always reflects the current room name.
     */
    public void updateView() {
        if (mode == RoomKsFlowView.MODE_FULL) {
            View songView = findView(R.id.common_button_song);
            if (getContext() instanceof RoomActivity) {
                songView.setOnClickListener(v -> {
                    onSongClick(v);
                });
            } else {
                songView.setOnClickListener(null);
                songView.setVisibility(View.INVISIBLE);
            }
        } else {
            TextView tvTitle = (TextView) findView(R.id.tv_room_title);

            RoomInfo.HomeInfo room = roomProvider.getCurrentUser();
            tvTitle.setText(room.getHomeName());
        }
    }

    @Override
    public int getLayoutId() {
        if (mode == RoomKsFlowView.MODE_FULL) {
            return R.layout.view_room_ksong_flow_sub_none;
        } else {
            return R.layout.view_room_ksong_flow_sub_none_1;
        }
    }

    @Override
    protected boolean shouldInflateLayout() {
        return false;
    }
}
