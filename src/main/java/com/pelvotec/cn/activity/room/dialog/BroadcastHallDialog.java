/*
 * Shows a broadcast hall view in a bottom-anchored dialog and keeps both the inflated view and the
 * hall reference across view recreations. onCreateView reuses the cached view and detaches it from
 * any old parent first. onViewCreated binds the hall once, passing the home id and a back handler;
 * on later passes it only re-registers the hall's listener, which onDestroyView unregisters.
 * setHomeId2 must be called before the first onViewCreated, because the id reaches the hall only
 * on that first bind.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialog;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.broadcast.BroadcastHallView;

public class BroadcastHallDialog extends BaseDialog {

    private View cachedView;
    private BroadcastHallView broadcastHall;
    private String homeId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the picker-style animation during onCreate, before the base dialog builds its
        // view.
        setPickerAnim(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once, so later showings reuse the same view tree and the hall keeps its
        // state.
        if (cachedView == null) {
            cachedView = super.onCreateView(inflater, container, savedInstanceState);
        }
        // A view can have only one parent, so it is detached from the previous container before
        // being returned for reattachment.
        if (cachedView != null) {
            ViewParent parent = cachedView.getParent();
            ViewGroup viewGroup = (ViewGroup) parent;
            if (parent != null) {
                viewGroup.removeView(cachedView);
            }
        }
        return cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown; onViewCreated re-registers when the cached hall is shown
        // again.
        if (broadcastHall != null) {
            broadcastHall.unregisterListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (broadcastHall != null) {
            broadcastHall.onResume();
        }
    }

    @Override
    public float getHeightPercent() {
        // Height fraction of 0.8 reported to the base dialog.
        return 0.8f;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A hall from an earlier showing is already configured, so only its listener needs
        // restoring.
        if (broadcastHall != null) {
            broadcastHall.registerListener();
        } else {
            broadcastHall = view.findViewById(R.id.broadcast_hall);
            broadcastHall.setHomeId(homeId);
            broadcastHall.setOnBackClick(clickedView -> dismissOnBack(clickedView));
        }

    }

    private void dismissOnBack(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Despite the name, this only refreshes the hall's current tab, and does nothing before the
     * first bind.
     */
    public void releaseBroadcastHall() {
        if (null != broadcastHall) {
            broadcastHall.refreshCurrentTab();
        }
    }

    public void setHomeId2(String homeId) {
        this.homeId = homeId;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_room_broadcast;
    }
}
