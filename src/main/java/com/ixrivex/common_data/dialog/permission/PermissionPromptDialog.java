/*
 * Message banner shown at the top of the screen without dimming, with an optional title and a
 * required content text. Callers set the text with setMessage or setTitleAndContent before the
 * view is created. onViewCreated applies the text and dismisses at once when the content is empty.
 * The window gets a custom animation style and 10dp of padding on every side of its decor view,
 * and outside touches do not close it.
 */
package com.ixrivex.common_data.dialog.permission;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.dialog.BaseDialog;
import com.ixrivex.common_data.utils.CommonUtils;

public class PermissionPromptDialog extends BaseDialog {

    private String title;
    private String content;

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_permission_prompt_1;
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams lp) {
        super.applyLayoutParams(lp);
        // The animation style is set after the base params so that it replaces whatever value the
        // base applied.
        lp.windowAnimations = R.style.AnimTopOutTopIn;
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public float getDimAmount() {
        return 0f;
    }

    public void setMessage(String message) {
        // Message-only form: the title is null, so the layout's own title text stays.
        setTitleAndContent(null, message);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View decorView = dialog.getWindow().getDecorView();
        // Padding on the decor view keeps the content 10dp, converted to pixels, away from the
        // window edges.
        int padding = CommonUtils.dpToPxInt(10);
        decorView.setPadding(padding, padding, padding, padding);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleText = view.findViewById(R.id.tv_title);
        TextView contentText = view.findViewById(R.id.tv_content);
        if (!isEmpty2(title)){
            titleText.setText(title);
        }

        // Empty content closes the dialog; dismissAllowingStateLoss allows this even if the host
        // has already saved its state.
        if (isEmpty2(content)){
            dismissAllowingStateLoss();
        }

        contentText.setText(content);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    public void setTitleAndContent(String title,String content){
        this.title = title;
        this.content = content;
    }
}
