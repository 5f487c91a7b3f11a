/*
 * Provides a bottom-anchored input dialog that collects a short comment and hands it to a
 * listener. Callers configure the background, hint, length limit and listener through setters
 * before showing it. onViewCreated then focuses the input and opens the keyboard, applies the
 * background and hint, and installs the length filter, counter and text watcher. Each edit
 * refreshes an "n/max" counter. Pressing send rejects blank text with a toast, and otherwise
 * passes the trimmed text to the listener and dismisses. Dismissal hides the keyboard.
 */
package com.pelvotec.cn.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.CommonButton;
import com.pelvotec.cn.R;

public class CommentDialog extends BaseDialogFragment implements View.OnClickListener, TextWatcher {
    private static final String TAG = "CommentDialogFragment";

    private String presetText;
    private EditText inputEditText;
    /**
     * Defaults to 100; 0 turns off both the length filter and the counter updates.
     */
    private int maxLength = 100;
    private CommentListener listener;
    private String hint;
    @DrawableRes
    private int backgroundRes = 0;
    TextView counterView;

    /**
     * Requests focus before asking for the soft keyboard, so the keyboard attaches to this field.
     */
    private void focusInput() {
        inputEditText.requestFocus();
        CommonUtils.showSoftInput(inputEditText, requireContext());
    }

    /**
     * With maxLength 100, the filter stops input past 100 characters and the counter starts at
     * "0/100". The watcher is added last, so setting up the counter does not trigger it.
     */
    private void setupInput() {
        if (maxLength != 0) {
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            counterView.setText(CommonUtils.formatString("%d/%d", 0, maxLength));
        }
        inputEditText.addTextChangedListener(this);
    }

    private void applyHint() {
        if (!TextUtils.isEmpty(this.hint)) {
            inputEditText.setHint(this.hint);
            inputEditText.setHintTextColor(getResources().getColor(R.color.input_hint_color));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the trimmed text, so "  ab " shows "2/100" even though the filter counts all 5
        // raw characters toward the limit.
        String text = inputEditText.getText().toString().trim();
        int length = text.length();
        if (maxLength != 0) {
            counterView.setText(String.format("%d/%d", length, maxLength));
        }
    }

    @Override
    public void onClick(View view) {
        // Trimming makes whitespace-only input count as empty, so it is rejected with a toast and
        // the dialog stays open.
        String text = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.listener != null) {
            this.listener.onCommentSubmitted(this, text);
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPickerAnim(true);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closes the keyboard that focusInput opened, whichever way the dialog was dismissed.
        CommonUtils.hideSoftInput(inputEditText);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View parentLayout = view.findViewById(com.bobmiyu.kjnet.R.id.ll_parent);
        inputEditText = view.findViewById(R.id.et_input);
        // Focus and keyboard are requested before the rest of the setup below.
        focusInput();
        CommonButton sendButton = view.findViewById(R.id.common_send);
        counterView = view.findViewById(R.id.tv_input_change);
        if (backgroundRes != 0) {
            parentLayout.setBackgroundResource(backgroundRes);
        } else {
            parentLayout.setBackgroundColor(Color.WHITE);
        }
        sendButton.setOnClickListener(this);
        applyHint();
        setupInput();
    }

    public void setBackgroundRes(@DrawableRes int resId) {
        this.backgroundRes = resId;
    }

    public void setPresetText(String text) {
        this.presetText = text;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public float getDimAmount() {
        // Only lightly dims the screen behind the dialog.
        return 0.15f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_dynamic_comment;
    }

    /**
     * Receives the dialog and the trimmed, non-empty text; the dialog dismisses itself right after
     * this callback returns.
     */
    public interface CommentListener {
        void onCommentSubmitted(CommentDialog dialog, String content);
    }
}
