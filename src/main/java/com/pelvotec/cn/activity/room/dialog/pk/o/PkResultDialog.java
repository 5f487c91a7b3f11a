/*
 * Shows a PK round's outcome in a dimmed dialog that an outside touch does not close, and turns
 * the user's choice into presenter calls and a callback to the owner. The owner calls
 * setResultData, and setResultListener if needed, before the view is created; onViewCreated reads
 * those fields once to fill OutPKResultView. Each of the four choices forwards to the listener
 * when one is set and then dismisses.
 */
package com.pelvotec.cn.activity.room.dialog.pk.o;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.view.pk.outside.OutPKResultView;
import com.pelvotec.cn.activity.room.view.pk.outside.PkControlCallback;

import io.reactivex.functions.Consumer;

public class PkResultDialog extends BaseDialogFragment {
    private String roomId;
    private RoomView roomPresenter;
    private boolean winner;
    private boolean closable;
    private String leftName;
    private String rightName;
    private String leftAvatar;
    private String rightAvatar;
    private int score;
    private JSONArray details;
    private PkControlCallback resultListener;

    /**
     * Lets the framework recreate the fragment. A recreated dialog has a null room id and
     * presenter, and its result fields are at defaults because none are saved to a Bundle.
     */
    public PkResultDialog() {
    }

    public PkResultDialog(String roomId, RoomView roomPresenter) {
        this.roomId = roomId;
        this.roomPresenter = roomPresenter;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_pk_result;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public float getDimAmount() {
        return 0.4f;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OutPKResultView pkResultView = view.findViewById(R.id.pk_result_view);
        // Avatars are passed right first, then left.
        pkResultView.showMvp(rightAvatar, leftAvatar);
        pkResultView.showRoomInfo(score, leftName, rightName, details, "");
        // The first argument is the inverse of closable, and a winner maps to 2 while any other
        // result maps to 0.
        pkResultView.showResult(!closable, score, winner ? 2 : 0, new PkControlCallback() {
            @Override
            public void startPk() {
                // The invite is sent only with a non-empty room id and a presenter; its response
                // is ignored.
                if (!(isEmpty2(roomId)) && roomPresenter != null) {
                    roomPresenter.getSeatManager().invitePk(roomId, new Consumer<Object>() {
                        @Override
                        public void accept(Object httpResponse) throws Exception {

                        }
                    });
                }
                if (resultListener != null)
                    resultListener.startPk();
                // Allows state loss so a choice made after the host saved its state does not
                // throw.
                dismissAllowingStateLoss();
            }

            @Override
            public void cancelPk() {
                if (resultListener != null)
                    resultListener.cancelPk();
                dismissAllowingStateLoss();
            }

            @Override
            public void finishPk() {
                // Switches the room back to the song view before the owner is told that the PK
                // finished.
                if (roomPresenter != null)
                    roomPresenter.showKSongView();
                if (resultListener != null)
                    resultListener.finishPk();
                dismissAllowingStateLoss();
            }

            @Override
            public void resetPk() {
                if (resultListener != null)
                    resultListener.resetPk();
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Only stores the values; they take effect when the view is created, so call this before the
     * dialog is shown.
     */
    public void setResultData(boolean winner, boolean closable, String leftName, String rightName,
                              String leftAvatar, String rightAvatar, int score, JSONArray details) {
        this.winner = winner;
        this.closable = closable;
        this.leftName = leftName;
        this.rightName = rightName;
        this.leftAvatar = leftAvatar;
        this.rightAvatar = rightAvatar;
        this.score = score;
        this.details = details;
    }

    public void setResultListener(PkControlCallback resultListener) {
        this.resultListener = resultListener;
    }
}
