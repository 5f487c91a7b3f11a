/*
 * A full-width dialog that shows a notice text set through setMessage before the view is created.
 * The text sits in a scroll view capped at a third of the screen height. The common button and the
 * close icon both dismiss the dialog.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.view.scroll.MScrollView;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;

public class RoomNoticeDialog extends BaseDialogFragment {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        MScrollView sv_content = (MScrollView) view.findViewById(R.id.sv_content);
        View common_button = view.findViewById(R.id.common_button);

        // The rest of this method still runs after this call and binds the text and listeners.
        if(isEmpty2(message)){
            dismissAllowingStateLoss();
        }

        // Example: a screen height of 2400 px caps the scroll area at 800 px. 10 dp is converted
        // to pixels for the vertical fading edge.
        sv_content.setMaxHeight(CommonUtils.getScreenHeightDefault() / 3);
        sv_content.setEdgeFadingVertical(CommonUtils.dpToPxInt(10));
        tv_content.setText(message);

        common_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        view.findViewById(R.id.iv_cle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected int computeHeight() {
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT.
        return -1;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_room_notice;
    }

    @Override
    public float getWidthPercent() {
        return 1.0f;
    }
}
