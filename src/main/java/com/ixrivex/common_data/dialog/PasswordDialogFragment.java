/*
 * Shows a password entry dialog whose confirm button checks the typed text according to a mode
 * chosen beforehand with one of the show methods. Valid input in verify or fixed-length mode goes
 * to resultListener.onPasswordConfirmed. In four-digit mode it goes to inputListener, which also
 * receives resultListener so it can report the outcome itself. The dialog dismisses after a valid
 * entry.
 */
package com.ixrivex.common_data.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.InputBoxView;

public class PasswordDialogFragment extends BaseDialogFragment {

    public static final int MODE_VERIFY = 1;
    public static final int MODE_FIXED_LENGTH = 2;
    public static final int MODE_FOUR_DIGITS = 3;
    private String title;
    private PasswordInputListener inputListener;
    private PasswordResultListener resultListener;

    /**
     * Defaults to MODE_VERIFY, so without a show call every input is compared with a null expected
     * password and rejected.
     */
    private int mode = MODE_VERIFY;


    private String expectedPassword;


    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_confirm_pwd;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvHint = view.findViewById(R.id.tv_top_prompt);
        InputBoxView inputBoxView = view.findViewById(R.id.input_box_pwd);
        inputBoxView.setHintTextColor(getContext().getColor(R.color.color_999999));
        inputBoxView.setTextColor(getContext().getColor(R.color.theme_black));
        CommonButton btnConfirm = view.findViewById(R.id.common_confirm);
        tvHint.setText(title);
        btnConfirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = inputBoxView.getContent();
                        if (TextUtils.isEmpty(content)) {
                            showToast3("请输入密码");
                            return;
                        }
                        // A mismatch reports onPasswordCancelled but leaves the dialog open for
                        // another try; with a null expectedPassword, equals always fails.
                        if (mode == MODE_VERIFY && !content.equals(expectedPassword)) {
                            showToast3("请输入正确密码");
                            notifyCancelled();
                            return;
                        }
                        // Four-digit mode requires exactly 4 characters and, since the comparison
                        // above runs only in MODE_VERIFY, skips the expected-password check. It
                        // hands the input and resultListener to inputListener and dismisses; a
                        // wrong length only shows a toast.
                        if (mode == MODE_FOUR_DIGITS) {
                            if (content.length() != 4) {
                                showToast3("请输入四位密码");
                                return;
                            }
                            if (inputListener != null) {
                                inputListener.onPasswordInput(content, resultListener);
                            }
                            dismissAllowingStateLoss();
                            return;
                        }
                        // Compares against the input box's maximum length; for example, with a
                        // maximum of 6, input 1234 gives a toast asking for 6 digits and
                        // onPasswordCancelled, and the dialog stays open.
                        if (mode == MODE_FIXED_LENGTH && content.length() != inputBoxView.getInputMaxLen()) {
                            showToast3(String.format("请输入%d位密码", inputBoxView.getInputMaxLen()));
                            notifyCancelled();
                            return;
                        }
                        // Reached on a match in verify mode and on the right length in
                        // fixed-length mode.
                        if (resultListener != null) {
                            resultListener.onPasswordConfirmed(content);
                        }
                        dismissAllowingStateLoss();
                    }

                    private void notifyCancelled() {
                        if (resultListener != null) {
                            resultListener.onPasswordCancelled();
                        }
                    }
                });
    }


    public void showFixedLengthPassword(String title) {
        this.title = title;
        this.mode = MODE_FIXED_LENGTH;
    }

    public void showVerifyPassword(String title, String expectedPassword) {
        this.title = title;
        this.expectedPassword = expectedPassword;
        this.mode = MODE_VERIFY;
    }

    public void showFourDigitPassword(String title, String expectedPassword) {
        this.title = title;
        this.expectedPassword = expectedPassword;
        this.mode = MODE_FOUR_DIGITS;
    }

    public void setInputListener(PasswordInputListener listener) {
        this.inputListener = listener;
    }

    public void setResultListener(PasswordResultListener listener) {
        this.resultListener = listener;
    }

    public interface PasswordResultListener {
        void onPasswordConfirmed(String password);

        void onPasswordCancelled();
    }


    public interface PasswordInputListener {

        void onPasswordInput(String password, PasswordResultListener resultListener);
    }
}
