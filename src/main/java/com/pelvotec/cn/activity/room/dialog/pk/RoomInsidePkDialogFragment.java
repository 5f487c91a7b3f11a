/*
 * Shows the in-room PK dialog. It pairs a main view, which gets start, cancel and confirm
 * callbacks, with a sub view that switches between a record view and a rank view. `setRoomIds` and
 * `setListener` must be called before the view is created, because `onViewCreated` hands the room
 * ids to both views and confirms go to the listener. Back presses release the sub view while it is
 * visible.
 */
package com.pelvotec.cn.activity.room.dialog.pk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixrivex.common_data.dialog.BaseDialog;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.pk.PkSubView;
import com.pelvotec.cn.activity.room.view.pk.inside.InsidePkMainView;

/**
 * 房间内 Pk
 */
public class RoomInsidePkDialogFragment extends BaseDialog {

    /**
     * Log tag used when adding the window flag fails.
     */
    public static final String TAG32 = "RoomInsidePkDialogFragment";

    @BindView(R.id.inside_pk_main_view)
    InsidePkMainView insidePkMainView;
    @BindView(R.id.inside_pk_sub_view)
    PkSubView pkSubView;

    private InsidePkMainView.OpenPkListener listener;
    private String mainRoomId;
    private String subRoomId;

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_room_inside_pk;
    }

    /**
     * Start shows the sub view's record view and cancel shows its rank view; both are wired in
     * `onViewCreated`.
     */
    private void onPkStartClick(View view) {
        pkSubView.showRecordView();
    }

    private void onPkCancelClick(View view) {
        pkSubView.showRankView();
    }

    /**
     * Forwards the chosen target room id to the listener; nothing happens when none is set.
     */
    private void notifyListener(String targetRoomId) {
        if (listener != null) {
            listener.onConfirm(targetRoomId);
        }
    }

    /**
     * Returns true, meaning consumed, after releasing a visible sub view, and also when the sub
     * view is not bound. Returns false so the dialog handles the press when the sub view is not
     * visible.
     */
    @Override
    public boolean onBackPressed(@NonNull DialogInterface dialog) {
        if (pkSubView != null) {
            if (pkSubView.getVisibility() == View.VISIBLE) {
                pkSubView.release();
            } else {
                return false;
            }
        }
        return true;
    }

    public void setRoomIds(String mainRoomId, String subRoomId) {
        this.mainRoomId = mainRoomId;
        this.subRoomId = subRoomId;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The picker animation is set before `super` builds the dialog.
        setPickerAnim(true);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Any exception while adding the flag, such as a missing window, is logged and the dialog
        // is returned without the flag.
        try {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        } catch (Exception e) {
            LogUtils.debug(TAG32, "onCreateDialog: ", e);
        }
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pkSubView.setRoomId(subRoomId);
        insidePkMainView.setCallbacks(mainRoomId, this::onPkStartClick, this::onPkCancelClick, this::notifyListener);
        setKeyListener();
    }

    /**
     * Only valid after the views are bound, since `insidePkMainView` is injected then.
     */
    public void setMainViewEnabled(boolean enabled) {
        insidePkMainView.setOpenPkEnabled(enabled);
    }

    public void setListener(InsidePkMainView.OpenPkListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is anchored to the bottom at 75% of the height.
     */
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getHeightPercent() {
        return 0.75f;
    }
}
