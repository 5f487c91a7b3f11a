/*
 * Collects a four-character code from a split edit text and passes it to a listener.
 * setModeAndListener must run before the view is created, because onViewCreated reads the mode
 * once to choose the title. The confirm button trims the text and checks that it is non-empty and
 * exactly four characters before calling onSubmit. The dialog stays open after a submit, while
 * cancel or any other title dismisses it.
 */
package com.pelvotec.cn.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.view.ButtonGroupView;
import com.king.view.splitedittext.SplitEditText;
import com.pelvotec.cn.R;

public class SetCheckPwdDialog extends BaseDialogFragment {
    public static final int MODE_SET_PWD = 1;
    public static final int MODE_INPUT_PWD = 2;

    /**
     * Defaults to set-password mode when setModeAndListener is not called.
     */
    private int mode = MODE_SET_PWD;
    private PasswordListener passwordListener;

    public interface PasswordListener {
        void onSubmit(DialogFragment relatedDialog, String password);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTextView = view.findViewById(R.id.tv_title);
        ButtonGroupView buttonGroup = view.findViewById(R.id.btn_group_view);
        SplitEditText splitEditText = view.findViewById(com.bobmiyu.kjnet.R.id.split_edit_text);

        // A mode other than 1 or 2 leaves the layout's own title.
        if (mode == MODE_SET_PWD) {
            titleTextView.setText("设置密码");
        } else if (mode == MODE_INPUT_PWD) {
            titleTextView.setText("请输入密码");
        }

        buttonGroup.setListener(new ButtonGroupView.ButtonClickListener() {
            @Override
            public void onButtonClick(View relatedView, String buttonTitle) {
                switch (buttonTitle) {
                    case "确定":
                        Editable checkCode = splitEditText.getText();
                        // If the field returns null text, the tap does nothing.
                        if (checkCode != null) {
                            String code = checkCode.toString().trim();
                            if (isEmpty2(code)) {
                                SetCheckPwdDialog.this.showToast3("请输入密码");
                                return;
                            }
                            // Only the length is checked, not the characters; " 123 " trims to
                            // "123", length 3, and gets this toast.
                            if (code.length() != 4) {
                                SetCheckPwdDialog.this.showToast3("请输入四位密码");
                                return;
                            }
                            if (passwordListener != null) {
                                // The dialog passes itself so the listener can dismiss it; nothing
                                // here closes it after a submit.
                                passwordListener.onSubmit(SetCheckPwdDialog.this, code);
                            }
                        }
                        break;
                    case "取消":
                    default:
                        dismissAllowingStateLoss();
                        break;
                }
            }
        });
    }

    /**
     * Call before the view is created; the mode only affects the title set in onViewCreated.
     */
    public void setModeAndListener(int mode, PasswordListener listener) {
        this.mode = mode;
        this.passwordListener = listener;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_set_check_pwd;
    }

    @Override
    public float getWidthPercent() {
        return .7f;
    }
}
