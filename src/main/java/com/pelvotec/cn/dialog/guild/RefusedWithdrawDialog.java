/*
 * Asks for a refusal reason in a centred dialog that is 75% of the screen wide. It has a free-text
 * box and two buttons. Cancel only closes the dialog. Refuse closes it and then passes the typed
 * text to the RefusedReasonListener set by setRefusedReasonListener.
 */
package com.pelvotec.cn.dialog.guild;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.dialog.BaseDialogFragment;

public class RefusedWithdrawDialog extends BaseDialogFragment {

    public interface RefusedReasonListener {
        void onReasonSelected(String reason);
    }

    private EditText editBox;

    private TextView cancelButton;

    private TextView refusedButton;

    private RefusedReasonListener reasonListener;

    @Override
    public float getWidthPercent() {
        return 0.75f;
    }

    @Override
    protected int getLayoutId2() {
        return com.pelvotec.cn.R.layout.dialog_guild_refused_withdraw;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Cancel never calls the listener, so no reason is reported.
     */
    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editBox = view.findViewById(R.id.edit_box_view);

        cancelButton = view.findViewById(com.pelvotec.cn.R.id.cancel);

        refusedButton = view.findViewById(com.pelvotec.cn.R.id.refused);

        cancelButton.setOnClickListener(v -> onCancelClick(v));

        refusedButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The dialog is dismissed before the listener is called. The text is passed
                // exactly as typed, so it can be an empty string if nothing was entered; it is not
                // checked or trimmed.
                dismiss();
                if (reasonListener != null) {
                    reasonListener.onReasonSelected(editBox.getText().toString());
                }
            }
        });
    }

    public void setRefusedReasonListener(RefusedReasonListener reasonListener) {
        this.reasonListener = reasonListener;
    }
}
