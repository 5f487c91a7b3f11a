/*
 * Shows a bottom-anchored dialog with two buttons and a red-dot image. Each button passes its
 * click to a listener supplied by the caller, and then the dialog dismisses itself. The listeners
 * are read when a click happens, so setClickListeners can be called at any time. The red dot's
 * visibility is read only once, when the view is created.
 */
package com.pelvotec.cn.activity.room.dialog.pk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.view.CommonButton;
import com.pelvotec.cn.R;

public class BottomPkMenuDialog extends BaseDialogFragment {

    private CommonButton insideButton;
    private CommonButton roomButton;
    private ImageView redDotView;
    private View.OnClickListener insideClickListener;
    private View.OnClickListener roomClickListener;
    private boolean showRedDot;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        insideButton = view.findViewById(R.id.common_button_inside);
        roomButton = view.findViewById(R.id.common_button_room);
        redDotView = view.findViewById(R.id.iv_tab_red);

        // One listener serves both buttons and tells them apart by comparing the clicked view with
        // insideButton. Any other view goes to the room listener. A null listener is skipped, but
        // the dialog still dismisses.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == insideButton) {
                    if (insideClickListener != null) {
                        insideClickListener.onClick(view);
                    }
                } else {
                    if (roomClickListener != null) {
                        roomClickListener.onClick(view);
                    }
                }
                // Dismissing with state loss allowed avoids an exception when the host's state has
                // already been saved.
                dismissAllowingStateLoss();
            }
        };


        insideButton.setOnClickListener(clickListener);
        roomButton.setOnClickListener(clickListener);


        // The visibility is fixed here, so the red dot follows setShowRedDot only if that was
        // called before the view was created.
        redDotView.setVisibility(showRedDot?View.VISIBLE:View.GONE);
    }

    public void setClickListeners(View.OnClickListener insideClickListener, View.OnClickListener roomClickListener) {
        this.insideClickListener = insideClickListener;
        this.roomClickListener = roomClickListener;
    }

    /**
     * Has no effect on a dialog whose view already exists, because the flag is only read in
     * onViewCreated.
     */
    public void setShowRedDot(boolean value) {
        this.showRedDot = value;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_bottom_pk_menu;
    }

}
