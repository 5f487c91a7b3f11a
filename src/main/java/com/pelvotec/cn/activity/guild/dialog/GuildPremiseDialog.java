/*
 * Centered confirm dialog at 75% width with two title lines and an optional custom confirm label.
 * The confirm button calls onConfirm, and every other way of closing the dialog calls onCancel.
 * The confirmed flag tells the two apart when the dismiss callback runs. Titles, confirm text and
 * listener are read in onViewCreated, so they must be set before the dialog is shown.
 */
package com.pelvotec.cn.activity.guild.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.dialog.BaseDialog;

public class GuildPremiseDialog extends BaseDialog {

    private TextView titleOneView;
    private TextView titleTwoView;
    private TextView cancelView;
    private TextView confirmView;
    private String titleOne;
    private String titleTwo;
    private String confirmText = "";
    private ConfirmCancelListener listener;
    private boolean confirmed;

    /**
     * The flag is set before dismiss so the dismiss callback, whenever it runs, skips onCancel.
     * onConfirm fires after the dialog has been asked to close.
     */
    private void onConfirmClick(View view) {
        confirmed = true;
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * The cancel button does not call onCancel itself; the dismiss callback does that, the same as
     * for any other dismissal.
     */
    private void onCancelClick(View view) {
        dismiss();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // Fires onCancel on any dismissal that did not come from the confirm button.
        if (listener != null && !confirmed) {
            listener.onCancel();
        }
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is reset each time the view is created, so a shown-again instance starts as not
        // confirmed.
        confirmed = false;
        // The cancel id comes from com.bobmiyu.kjnet.R while the other ids come from
        // com.pelvotec.cn.R; both must name views in this layout.
        cancelView = view.findViewById(R.id.tv_cancel);
        confirmView = view.findViewById(com.pelvotec.cn.R.id.tv_confirm);
        titleOneView = view.findViewById(com.pelvotec.cn.R.id.title_one);
        titleTwoView = view.findViewById(com.pelvotec.cn.R.id.title_two);
        // Titles that were never set are passed as null, and TextView shows null as empty text.
        titleOneView.setText(titleOne);
        titleTwoView.setText(titleTwo);
        // A null or empty confirmText keeps the label defined in the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        confirmView.setOnClickListener(v -> onConfirmClick(v));
        cancelView.setOnClickListener(v -> onCancelClick(v));
        setDismissListener(dialog -> onDialogDismissed(dialog));
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getLayoutId2() {
        return com.pelvotec.cn.R.layout.dialog_guild_premise;
    }

    @Override
    public float getWidthPercent() {
        return 0.75f;
    }

    public void setTitles(String titleOne, String titleTwo) {

        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
    }

    public void setConfirmOrCancelListener(ConfirmCancelListener listener) {
        this.listener = listener;
    }

    public interface ConfirmCancelListener {
        void onConfirm();
        void onCancel();
    }
}
