/*
 * A video player view for a dynamic that uses its own layout and mutes playback as soon as it
 * starts. A tap on the video surface opens the live room set by setRoomId. When the room id is 0,
 * the tap instead releases all videos and opens a full-screen JzvdStd with the onClickData source.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.ixrivex.common_data.utils.FullscreenJzvdPlayer;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;

public class DynamicJzvd extends JzvdStd {

    public DynamicJzvd(Context context) {
        super(context);
    }

    private String onClickData;
    private int roomId;

    @Override
    public int getLayoutId() {
        return R.layout.layout_jzstd_dynamic;
    }

    private void openPlayer(Context context) {
        Jzvd.releaseAllVideos();
        FullscreenJzvdPlayer.startFullscreenWithView(context, JzvdStd.class, onClickData, "", null);
    }

    public void setOnClickData(String onClickData) {
        this.onClickData = onClickData;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // mediaInterface can be null, so the volume is set to zero only when it exists.
        if (mediaInterface != null) {
            mediaInterface.setVolume(0, 0);
        }
    }

    public DynamicJzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViewById(R.id.surface_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this two-argument constructor installs the surface click handler.
                if (roomId != 0) {
                    Jzvd.releaseAllVideos();
                    RoomActivity.openRoom(String.valueOf(roomId));
                } else {
                    openPlayer(context);
                }
            }
        });
    }
}
