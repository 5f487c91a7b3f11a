/*
 * Lets the user choose between video and picture in a centered dialog. The close icon only
 * dismisses, while the two image buttons dismiss and then report 视频 or 图片 through the listener
 * given to setListener.
 */
package com.ixrivex.common_data.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;

public class WatchMediaDialog extends BaseDialogFragment {



    /**
     * Must be set before either choice is tapped, since both click handlers call it directly.
     */
    private ListDialog.SimpleResultListener listener;


    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_awj_watch_shipin_tup;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageView ivTupian = view.findViewById(R.id.iv_tupian);
        ImageView ivShipin = view.findViewById(R.id.iv_shipin);
        ImageView guanbi = view.findViewById(R.id.guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivShipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the result is delivered, so the listener runs after the
                // dialog has begun closing.
                dismiss();
                listener.onResult("视频");
            }
        });
        ivTupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onResult("图片");
            }
        });
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
    public void setListener(ListDialog.SimpleResultListener listener) {
        this.listener = listener;
    }
}
