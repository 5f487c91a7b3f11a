/*
 * Shows the song being sung in the party mode. The constructor looks up the animation, poster,
 * song-name and singer views once, and showSong fills them: the poster comes from a URL, the
 * animation from a bundled image.
 */
package com.pelvotec.cn.activity.room.main.sub.ksong.party;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.XCRoundRectImageView;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;

/**
 * 派对玩法子页面
 */
public class RoomKsSubPartyPlayView extends BaseView {

    private final ImageView singAnimImage;
    private final XCRoundRectImageView posterImage;
    private final TextView songNameText;
    private final TextView singerNameText;

    public RoomKsSubPartyPlayView(@NonNull Context context) {
        super(context);
        singAnimImage = (ImageView) findView(R.id.iv_temp_1);
        posterImage = (XCRoundRectImageView) findView(R.id.xcr_iv_poster);
        songNameText = (TextView) findView(R.id.tv_song_name);
        singerNameText = (TextView) findView(R.id.tv_singer_name);
    }

    public void showSong(String posterUrl, String name, String singer) {
        loadImage(posterUrl, posterImage);
        // A null song name or singer is shown as empty text, so text from an earlier song never
        // stays on screen.
        songNameText.setText(name != null ? name : "");
        singerNameText.setText(singer != null ? singer : "");
        // The animation image is loaded again on every showSong call, not once in the constructor.
        loadImageWithPlaceholder(R.mipmap.anim_party_top_sing, singAnimImage, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_ksong_flow_sub_party_play;
    }
}
