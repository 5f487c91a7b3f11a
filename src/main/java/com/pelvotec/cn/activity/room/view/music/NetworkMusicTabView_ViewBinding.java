/*
 * Fills NetworkMusicTabView's two bound fields by id and clears them on unbind. The one-argument
 * constructor looks the views up inside the target itself, and unbind may be called only once.
 */
package com.pelvotec.cn.activity.room.view.music;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class NetworkMusicTabView_ViewBinding implements Unbinder {
    private NetworkMusicTabView target;

    @UiThread
    public NetworkMusicTabView_ViewBinding(NetworkMusicTabView target) {
        this(target, target);
    }

    @UiThread
    public NetworkMusicTabView_ViewBinding(NetworkMusicTabView target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has a different type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.m_list_view, "field 'mListView'", MListView.class);
        target.pageStateView = Utils.findRequiredViewAsType(source, R.id.page_state_view, "field 'pageStateView'", PageStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NetworkMusicTabView target = this.target;
        // A second unbind throws, since the first has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.pageStateView = null;
    }
}
