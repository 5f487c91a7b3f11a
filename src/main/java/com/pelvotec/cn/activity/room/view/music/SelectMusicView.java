/*
 * Song-picking screen that joins a search box, the network music list and the player. Construction
 * requests a first search with an empty keyword, then hands the player to the list so tapped rows
 * can play. Each later search replaces the list and hides the keyboard. Destroying the screen
 * stops the player's timer and detaches its listener.
 */
package com.pelvotec.cn.activity.room.view.music;

import android.content.Context;
import android.widget.ImageView;

import butterknife.BindView;

import com.sysavia.common_lib.PageLifecycle;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.SearchView;
import com.pelvotec.cn.R;

/**
 * 选择歌曲的View
 */

public class SelectMusicView extends BaseView implements BaseView2.ImageCallback, BaseView2.ValueCallback<DataItem>, PageLifecycle.DestroyListener {

    @BindView(com.bobmiyu.kjnet.R.id.search_view)
    SearchView searchView;
    @BindView(R.id.network_music_tab_view)
    NetworkMusicTabView networkMusicTabView;
    private ImageView background;
    @BindView(R.id.music_play_view)
    MusicPlayView musicPlayView;

    public SelectMusicView(Context context) {
        super(context);
        this.initViews();
        // Must run before any row is tapped, because rows play through this reference.
        networkMusicTabView.setMusicPlayView(musicPlayView);
    }

    private void initViews() {
        // 搜索框
        searchView.setImSearchListener(keyword -> onSearch(keyword));
        networkMusicTabView.searchMusic("");
    }


    private void onSearch(String keyword) {
        networkMusicTabView.searchMusic(keyword);
        CommonUtils.hideSoftInput(searchView);
    }


    @Override
    public void accept2(DataItem item) {
        item.getText();
        item.getType();
    }

    @Override
    public void showImage(ImageView imageView) {
        this.background = imageView;
        if (this.background != null) {
            // Paints the supplied image view opaque black; a null view is ignored.
            this.background.setBackgroundColor(0xff000000);
        }
    }

    @Override
    public void onDestroy() {
        musicPlayView.destroy();
    }

    /**
     * 布局
     *
     * @return 布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_music_select;
    }


}
