/*
 * Shows a bottom-anchored dialog, 60% of the height, with a top bar and an action button. The top
 * bar's right button opens a rules page through RouterManager. Clicks on the action button go to
 * onActionClick, which checks the presenter injected by setPresenter.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.common.RouterManager;

public class SkyFallBoxDialog extends BaseDialogFragment {
    private RoomMidListenerImpl presenter;

    public void setPresenter(RoomMidListenerImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getGravity() {
        return 80;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPickerAnim(true);
    }

    @Override
    public void onViewCreated(@NonNull View mView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        // The view is found as a CommonButton but held as a FrameLayout, which compiles only
        // because CommonButton extends FrameLayout.
        final FrameLayout actionButton = (CommonButton) mView.findViewById(R.id.common_button_action);
        final TextView residualCountText = (TextView) mView.findViewById(R.id.tv_residual_count);
        ((TopbarView) mView.findViewById(R.id.top_bar_sky_box)).setListener(new TopbarView.TopbarListenerAdapter() {
            @Override
            public void onRightClick() {
                // Opens the rules page in an in-app web page with its title, passing true as the
                // last flag.
                RouterManager.openWebPage(SkyFallBoxDialog.this.getContext(), "http://rules.example:38081/#/agreement?type=1203", "天降宝盒规则", true);
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the click to onActionClick so the presenter check is kept in one place.
                SkyFallBoxDialog.this.onActionClick(view);
            }
        });
    }

    private void onActionClick(View v) {
        if (this.presenter == null) {
        }
    }

    @Override
    public float getHeightPercent() {
        // Height as a fraction of the screen.
        return 0.6f;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_sky_fall_box;
    }
}
