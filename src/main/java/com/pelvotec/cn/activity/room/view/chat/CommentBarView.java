/*
 * Provides a comment input bar made of an edit field, a reply label and a send button. A tap on
 * the button, or the keyboard's send action, passes the trimmed single-line text to a
 * CommentListener. The constructor reads colors and a length limit from the CommentBarView
 * styleable, applies them, and wires the listeners. The field is not cleared after sending;
 * callers use clearInput when they want that.
 */
package com.pelvotec.cn.activity.room.view.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.CommonButton;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.dialog.CommentRoomDialog;

public class CommentBarView extends BaseView implements TextWatcher, View.OnClickListener {

    private CommonButton sendButton;

    private EditText inputView;
    private TextView replyView;

    /**
     * Default limit, kept when the styleable attribute at index 2 is absent; it sizes the
     * LengthFilter below.
     */
    private int maxLength = 150;

    private CommentListener commentListener;

    public CommentBarView(@NonNull Context context) {
        this(context, null);
    }

    public CommentBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentBarView);
        // 0 means "not set": a color of 0 is skipped below, so fully transparent black cannot be
        // chosen through these attributes.
        int textColor = 0;
        int replyTextColor = typedArray.getColor(3, textColor);
        int inputTextColor = typedArray.getColor(0, textColor);
        int commonTextColor = typedArray.getColor(1, textColor);
        maxLength = typedArray.getColor(2, maxLength);
        typedArray.recycle();

        replyView = findViewById(R.id.tv_reply);
        inputView = findViewById(R.id.et_input_comment);
        sendButton = findViewById(R.id.common_send);
        // The shared color is applied first, so the more specific input and reply colors applied
        // after it win when both are given.
        if (commonTextColor!=0){
            inputView.setTextColor(commonTextColor);
            replyView.setTextColor(commonTextColor);
        }
        if (inputTextColor!=0){
            inputView.setTextColor(inputTextColor);
        }
        if (replyTextColor!=0){
            replyView.setTextColor(replyTextColor);
        }
        sendButton.setOnClickListener(this);
        inputView.addTextChangedListener(this);
        // Example: with the default of 150, pasted text longer than 150 characters is cut to 150.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        // The lambda returns true for every action, consuming all of them. Only IME_ACTION_SEND
        // triggers a send, through performClick, so it takes the same path as tapping the button.
        CommentRoomDialog.configureEditText(inputView, (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendButton.performClick();
            }
            return true;
        });

        // Elevation is available only from Lollipop on; older versions get none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int elevation = getResources().getDimensionPixelSize(R.dimen.common_elevation);
            setElevation(elevation);
        }
    }

    public void clearInput() {
        inputView.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dialog_comment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // Trimming runs before line breaks are handled, so text made only of spaces and newlines
        // ends up empty and is rejected with a toast. Breaks between words are handed to
        // replaceLineBreaks with a space as the replacement.
        String content = inputView.getText().toString().trim();
        content = CommonUtils.replaceLineBreaks(content, " ");
        if (TextUtils.isEmpty(content)) {
            showLongToast("请输入内容");
            return;
        }
        // With no listener set, valid text is silently dropped.
        if (commentListener != null) {
            commentListener.send(content);
        }
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public interface CommentListener {
        void send(String message);
    }

}
