/*
 * Links RoomPkRequestView's four view fields by id, and sends clicks on the record, list and info
 * views to its OnClick through debouncing listeners. It keeps those three views so unbind can
 * detach their listeners, then clears every reference. unbind may be called once.
 */
package com.pelvotec.cn.activity.room.view.pk.outside;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.SwitchButton;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;

public class RoomPkRequestView_ViewBinding implements Unbinder {

    private RoomPkRequestView target;
    /**
     * Kept only so unbind can remove the click listeners it set.
     */
    private View pkRecordButton;
    private View pkListButton;
    private View pkInfoButton;

    @UiThread
    public RoomPkRequestView_ViewBinding(RoomPkRequestView target) {
        // The single-argument form searches the target view itself for every id.
        this(target, target);
    }

    @UiThread
    public RoomPkRequestView_ViewBinding(final RoomPkRequestView target, View source) {
        this.target = target;

        target.switchPosition = Utils.findRequiredViewAsType(source, R.id.switch_position, "field 'switchPosition'", SwitchButton.class);
        target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
        target.switchMic = Utils.findRequiredViewAsType(source, R.id.switch_position_mic, "field 'switchMic'", SwitchButton.class);
        target.llSoundMic = Utils.findRequiredViewAsType(source, R.id.ll_sound_mic, "field 'llSoundMic'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.pk_record, "method 'OnClick'");
        pkRecordButton = view;
        // The debouncing listener ignores further clicks until it is re-enabled on a later
        // main-thread pass, so a fast double tap does not open two pages.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pk_list, "method 'OnClick'");
        pkListButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pk_info, "method 'OnClick'");
        pkInfoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomPkRequestView target = this.target;
        // A second unbind throws, because the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchPosition = null;
        target.mTabPagerView = null;
        target.switchMic = null;
        target.llSoundMic = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the target.
        pkRecordButton.setOnClickListener(null);
        pkRecordButton = null;
        pkListButton.setOnClickListener(null);
        pkListButton = null;
        pkInfoButton.setOnClickListener(null);
        pkInfoButton = null;
    }
}
