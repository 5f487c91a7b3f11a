/*
 * Fills SelectMusicView's search box, music list and player fields by id and clears all three on
 * unbind. The one-argument constructor searches the target's own view tree.
 */
package com.pelvotec.cn.activity.room.view.music;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.SearchView;

public class SelectMusicView_ViewBinding implements Unbinder {
    private SelectMusicView target;

    @UiThread
    public SelectMusicView_ViewBinding(SelectMusicView target) {
        this(target, target);
    }

    @UiThread
    public SelectMusicView_ViewBinding(SelectMusicView target, View source) {
        this.target = target;

        // search_view comes from a different R class than the other two ids, matching the
        // annotation on SelectMusicView.searchView.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.networkMusicTabView = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.network_music_tab_view, "field 'networkMusicTabView'", NetworkMusicTabView.class);
        target.musicPlayView = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.music_play_view, "field 'musicPlayView'", MusicPlayView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectMusicView target = this.target;
        // Unbinding twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.networkMusicTabView = null;
        target.musicPlayView = null;
    }
}
