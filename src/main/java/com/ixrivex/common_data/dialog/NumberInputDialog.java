/*
 * Bottom-anchored dialog that reads an integer from a text field. onViewCreated finds the input
 * and confirm button and routes clicks to onConfirmClick, which parses the text and hands the
 * number to the listener set through setListener, then dismisses.
 */
package com.ixrivex.common_data.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.CommonButton;

/**
 * 数量输入弹窗
 */
public class NumberInputDialog extends BaseDialog {

    private OnValueListener listener;
    private CommonButton confirmButton;
    private EditText editInput;

    /**
     * Empty text shows a toast and keeps the dialog open; with no listener set, a click does
     * nothing.
     */
    private void onConfirmClick(View view) {
        String value = editInput.getText().toString();
        if (TextUtils.isEmpty(value)) {
            showToast3("请输入数量");
            return;
        }
        if (listener != null) {
            int number;
            try {
                // Text that is not a valid int, such as "12a" or "99999999999" (larger than
                // Integer.MAX_VALUE), throws NumberFormatException and gets the same toast as
                // empty input.
                number = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                showToast3("请输入数量");
                return;
            }
            listener.onValue(number);
            // The dialog dismisses only after the listener has received a parsed value.
            dismiss();
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_input_box;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int computeHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public float getDimAmount() {
        // Returns 0 as the dim amount instead of the base dialog's value.
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views must exist in view_dialog_input_box; onConfirmClick reads editInput without a
        // null check.
        editInput = view.findViewById(R.id.edit_input);
        confirmButton = view.findViewById(R.id.common_button_confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public interface OnValueListener {
        void onValue(int number);
    }

    public void setListener(OnValueListener listener) {
        this.listener = listener;
    }
}
