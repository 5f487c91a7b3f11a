/*
 * Lists network music and plays a tapped row through a MusicPlayView. The adapter's refresh
 * listener loads the list with an empty keyword through the pager, while searchMusic replaces the
 * whole list and stores it in RoomVoiceHelper. setMusicPlayView must be called before a row is
 * tapped or the view is destroyed, since both use that reference without a null check.
 */
package com.pelvotec.cn.activity.room.view.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sysavia.common_lib.PageLifecycle;
import com.ixrivex.common_data.helper.NetStatusHelper;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.divider.ListDividers;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomVoiceHelper;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.entity.message.MusicItem;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;

public class NetworkMusicTabView extends BaseView implements PageLifecycle.DestroyListener {
    private CommonAdapter<MusicItem> adapter;
    @BindView(R.id.m_list_view)
    MListView mListView;
    @BindView(R.id.page_state_view)
    PageStateView pageStateView;
    /**
     * Set only through setMusicPlayView; SelectMusicView links it right after construction.
     */
    private MusicPlayView musicPlayView;

    public NetworkMusicTabView(Context context) {
        this(context, null);
    }

    public NetworkMusicTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first because initRefresh binds its listener to the adapter created
        // there.
        this.initViews();
        this.initRefresh();

    }

    private void initViews() {
        // Relies on mListView being bound before the constructor body runs.
        mListView.setCusRefreshHeader(R.color.white);
        mListView.setRecyclerFullHeight();
        mListView.setStatusPageStyle(R.color.white, 0, "对不起,没有搜索到哦~\n请换个词再试试");
        adapter = CommonAdapter.createList(getContext(), R.layout.view_item_local_music, MusicItem.class, (holder, item, position) -> {
            bindItem(holder, item, position);
        });
        mListView.addAdaptersWithDecoration(ListDividers.thinDivider(getContext()), this.adapter);
    }

    private void bindItem(SparseViewHolder holder, MusicItem item, int position) throws IOException {
        TextView titleView = holder.findChildView(R.id.tv_title);
        TextView sizeView=holder.findChildView(R.id.tv_size);
        ImageView actionView=holder.findChildView(R.id.iv_action);
        String name = item.getName();
        String size=item.getSize();
        String star=item.getAuthor();
        String url=item.getUrl();
        String md5=item.getFileMd5();
        String id=item.getId();

        // The title joins name and author with a dash, and the size gets an M suffix.
        titleView.setText(formatString("%s-%s",name,star));
        sizeView.setText(formatString("大小:%sM",size));
        actionView.setImageResource(R.mipmap.music_begin);
        // Brings back the action icon on a reused row where it was not visible.
        if (actionView.getVisibility() != VISIBLE) {
            actionView.setVisibility(VISIBLE);
        }

        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing without a network; otherwise playback starts at once with the
                // row's url and md5, so playMusic can match a cached copy by md5.
                if(NetStatusHelper.isNetworkAvailable()){
                    musicPlayView.playMusic(true, id, name, star, url, md5);
                }
            }
        });
    }

    public void initRefresh() {
        this.adapter.bindRefreshListener(new PagingHelper.RefreshListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onRefresh(PagingHelper pagingHelper) {
                // 搜索音乐列表
                String keyword = "";
                ApiHolder.getGuildDetailApi().getHomeMusicList(keyword)
                        .compose(ResponseTransformers.transformList(pagingHelper))
                        .subscribe(new Consumer<List<MusicItem>>() {
                            @Override
                            public void accept(List<MusicItem> musicList) throws Exception {
                                // Refresh pages through transformList(pagingHelper) and uses updateItems,
                                // while searchMusic uses replaceItems.
                                adapter.updateItems(musicList);
                            }
                        });
            }
        });
    }

    @SuppressLint("CheckResult")
    public void searchMusic(String keyword) {
        // 搜索音乐列表
        ApiHolder.getGuildDetailApi().getHomeMusicList(keyword)
                .compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                .subscribe(new Consumer<List<MusicItem>>() {
                    @Override
                    public void accept(List<MusicItem> musicList) throws Exception {
                        adapter.replaceItems(musicList);
                        // 缓存搜索到的音乐列表
                        RoomVoiceHelper.getInstance().setMusicList(musicList);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Stops the play view's timer and detaches its state listener; SelectMusicView.onDestroy
        // destroys the same view too.
        musicPlayView.destroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_network_music;
    }


    public void setMusicPlayView(MusicPlayView musicPlayView) {
        this.musicPlayView=musicPlayView;
    }
}
