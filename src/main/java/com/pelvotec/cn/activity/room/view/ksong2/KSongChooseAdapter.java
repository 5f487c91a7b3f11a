/*
 * Binds a song row per item, and listType decides which controls the row gets. Song lists get an
 * order action, and the already-added list gets pin and delete actions. Each action calls one API
 * with the song (or its queue entry) and the room id. On success it posts a KSongOptEvent; the
 * adapter's own rows are not changed here. setHomeId and setUserType should be called before rows
 * bind, because each click reads the room id and convert reads the role.
 */
package com.pelvotec.cn.activity.room.view.ksong2;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.AppConstants.MicOperation;
import com.pelvotec.cn.common.event.KSongOptEvent;
import com.pelvotec.cn.model.room.ksong.KSongInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Rows of the K-song lists. In the song lists (recommend, rank, mine, search) each row orders the
 * song; in the already-added list the owner or host may pin a queued song to the top or delete it,
 * and the song being sung is marked.
 */
public class KSongChooseAdapter extends BaseQuickAdapter<KSongInfo, BaseViewHolder> {
    /**
     * Only this exact listType switches rows into queue mode. Any other value, including null,
     * gives plain song rows.
     */
    private static final String TYPE_ALREADY_ADD = "k_song_list_type_already_add";

    private final String listType;
    private int homeId;
    /**
     * With this default, queue rows show no pin or delete until setUserType passes OWNER_OR_HOST.
     */
    private MicOperation userType = MicOperation.DOWN_MIC;
    private FragmentManager fragmentManager;

    public KSongChooseAdapter(@Nullable List<KSongInfo> data, String listType) {
        super(R.layout.item_k_song_choose, data);
        this.listType = listType;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public void setUserType(MicOperation userType) {
        this.userType = userType;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, KSongInfo item) {
        helper.setText(R.id.tv_song_name, item.getName());
        helper.setText(R.id.tv_singer, item.getSinger());
        ImageView poster = helper.getView(R.id.iv_poster);
        CommonUtils.loadImage(mContext, item.getPoster(), poster);
        boolean queue = TYPE_ALREADY_ADD.equals(listType);
        boolean manager = userType == MicOperation.OWNER_OR_HOST;
        // The orderer's name shows only in the queue, and only when the entry carries user info.
        helper.setGone(R.id.tv_order_user, queue && item.getUserInfo() != null);
        if (queue && item.getUserInfo() != null) {
            helper.setText(R.id.tv_order_user, item.getUserInfo().getNickname());
        }
        if (queue) {
            // Example for a manager: the playing song shows "演唱中" with delete hidden, while a
            // queued song shows "置顶" and delete. A non-manager sees only the playing row's label.
            helper.setText(R.id.tv_action, item.isPlaying() ? "演唱中" : "置顶");
            helper.setGone(R.id.tv_action, item.isPlaying() || manager);
            helper.setGone(R.id.tv_delete, !item.isPlaying() && manager);
            helper.getView(R.id.tv_action).setOnClickListener(v -> {
                // The playing row's label shares this view, so the check keeps a tap on "演唱中" from
                // pinning it.
                if (!item.isPlaying()) pinSong(item);
            });
            helper.getView(R.id.tv_delete).setOnClickListener(v -> deleteSong(item));
        } else {
            helper.setText(R.id.tv_action, "点歌");
            helper.setGone(R.id.tv_action, true);
            helper.setGone(R.id.tv_delete, false);
            helper.getView(R.id.tv_action).setOnClickListener(v -> orderSong(item));
        }
    }

    @SuppressLint("CheckResult")
    private void orderSong(KSongInfo item) {
        // The song code has to parse as an int, since Integer.parseInt throws on anything else.
        ApiHolder.getGuildDetailApi().chooseKSong(Integer.parseInt(item.getSongCode()), homeId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> {
                    ToastUtils2.showShortToast("点歌成功");
                    EventBus.getDefault().post(new KSongOptEvent(KSongOptEvent.TYPE_SONG_ADDED));
                });
    }

    @SuppressLint("CheckResult")
    private void pinSong(KSongInfo item) {
        // Pin and delete work on the queue entry's orderId, while ordering uses the song code.
        ApiHolder.getGuildDetailApi().setKSongTop(item.getOrderId(), homeId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> EventBus.getDefault().post(new KSongOptEvent(KSongOptEvent.TYPE_QUEUE_CHANGED)));
    }

    @SuppressLint("CheckResult")
    private void deleteSong(KSongInfo item) {
        ApiHolder.getGuildDetailApi().deleteKSong(item.getOrderId(), homeId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> EventBus.getDefault().post(new KSongOptEvent(KSongOptEvent.TYPE_SONG_REMOVED)));
    }
}
