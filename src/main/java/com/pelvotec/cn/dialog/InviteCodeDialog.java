/*
 * Shows either an invite-code entry form or a plain message. setup, called before showing, picks
 * the mode, the prompt text and the callback. In input mode a confirm with a non-empty code closes
 * the dialog and passes the trimmed code to the callback.
 */
package com.pelvotec.cn.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.view.ButtonGroupView;
import com.king.view.splitedittext.SplitEditText;
import com.pelvotec.cn.R;

public class InviteCodeDialog extends BaseDialogFragment {

    public static final int MODE_INPUT = 0;//输入框

    public static final int MODE_ALERT = 1;//我知道了

    public static final int MODE_CONFIRM = 2;//提示框

    public interface ResultCallback {
        void onConfirm(String content);
    }
    
    /**
     * Stays in input mode when setup is never called.
     */
    private int mode = MODE_INPUT;
    private String prompt;
    private ResultCallback callback;
    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_invite_code;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_prompt = view.findViewById(R.id.tv_prompt);
        TextView tv_prompt_bottom = view.findViewById(R.id.tv_prompt_bottom);
        ButtonGroupView btn_group_view = view.findViewById(R.id.btn_group_view);
        SplitEditText split_edit_text = view.findViewById(com.bobmiyu.kjnet.R.id.split_edit_text);
        // A null prompt is shown as empty text.
        if (prompt == null){
            prompt = "";
        }
        // MODE_ALERT and MODE_CONFIRM take the same branch here: the prompt is shown and the right
        // button is relabelled. Input mode sets the title, shows the code field and hides the
        // prompt.
        if (mode == MODE_ALERT || mode == MODE_CONFIRM) {
            //我知道了  样式
            btn_group_view.setRightTitle("我知道了");
            tv_prompt.setText(prompt);
            tv_prompt.setVisibility(View.VISIBLE);
        } else {
            //输入模式
            tv_title.setText("填写邀请码");
            split_edit_text.setVisibility(View.VISIBLE);
            tv_prompt.setVisibility(View.GONE);
        }

        btn_group_view.setListener(new ButtonGroupView.ButtonClickListener() {
            @Override
            public void onButtonClick(View btn, String title) {
                // Only the "确定" title reads the code; every other title just closes the dialog.
                switch (title) {
                    case "确定":
                        String inviteCode = split_edit_text.getText().toString().trim();
                        if (isEmpty2(inviteCode)) {
                            showToast3("请输入邀请码");
                            return;
                        }
                        // Without a callback a valid code leaves the dialog open. With one, the
                        // dialog is dismissed before the callback receives the code.
                        if (callback != null) {
                            dismiss();
                            callback.onConfirm(inviteCode);
                        }
                        break;
                    default:
                        dismissAllowingStateLoss();
                        break;
                }
            }
        });
    }


    public void setup(int mode, String prompt, ResultCallback callback) {
        this.mode = mode;
        this.prompt = prompt;
        this.callback = callback;
    }

    @Override
    public float getWidthPercent() {
        return 0.7f;
    }
}
