/*
 * Dialog with a text box whose content is passed to a listener on confirm. setInputListener
 * supplies an optional hint and the listener; it must run before the view is created for the hint
 * to apply. Empty content gets a toast and keeps the dialog open. Cancel or any other button title
 * dismisses it, and a successful submit leaves closing to the listener.
 */
package com.pelvotec.cn.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.view.ButtonGroupView;
import com.ixrivex.common_data.view.EditBoxView;
import com.pelvotec.cn.R;

// 用户警告的弹窗
public class UserWarnDialog extends BaseDialogFragment {
    private String hintText;
    private ContentListener contentListener;

    public interface ContentListener {
        void onSubmit(DialogFragment relatedDialog, String content);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButtonGroupView buttonGroup = view.findViewById(R.id.btn_group_view);
        EditBoxView editBoxView = view.findViewById(com.bobmiyu.kjnet.R.id.input_box_view);
        // A null or empty hint keeps the layout's own hint text.
        if (!isEmpty2(hintText)) {
            editBoxView.setContentHint(hintText);
        }

        buttonGroup.setListener(new ButtonGroupView.ButtonClickListener() {
            @Override
            public void onButtonClick(View relatedView, String buttonTitle) {
                switch (buttonTitle) {
                    case "确定":
                        String text = editBoxView.getContent();
                        // Empty content is refused with a toast and is not submitted.
                        if (isEmpty2(text)) {
                            UserWarnDialog.this.showToast3("请输入内容");
                            return;
                        }
                        if (contentListener != null) {
                            // The listener receives the dialog so it can dismiss it; it stays open
                            // otherwise.
                            contentListener.onSubmit(UserWarnDialog.this, text);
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
     * Both values are read in onViewCreated, so setting them afterwards changes only the listener.
     */
    public void setInputListener(String hintText, ContentListener contentListener) {
        this.hintText = hintText;
        this.contentListener = contentListener;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_room_user_warn;
    }

    @Override
    public float getWidthPercent() {
        return .7f;
    }
}
