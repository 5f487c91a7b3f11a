/*
 * A bottom dialog that shows a gift wall. onViewCreated wires up the close icon and adds the
 * fragment that GiftWallFactory builds for giftWallId into fl_content. setGiftWallId must be
 * called before the view is created, because the id is read only at that point.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.ext.FragmentKt;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.user.gifwall.GiftWallFactory;

public class RoomGiftWallDialog extends BaseDialogFragment {
    private ImageView closeButton;
    /**
     * Defaults to 0 if setGiftWallId is never called.
     */
    private int giftWallId;

    private void addFragment(Fragment fragment) {
        FragmentKt.addFragment(getChildFragmentManager(), R.id.fl_content, fragment);
    }

    private void onCloseClicked(View view) {
        dismissAllowingStateLoss();
    }

    private void bindCloseButton(View view) {
        // The close icon id comes from another module's R class, not this app's.
        this.closeButton = (ImageView) view.findViewById(com.bobmiyu.kjnet.R.id.iv_back);
        this.closeButton.setOnClickListener(clickedView -> onCloseClicked(clickedView));
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setPickerAnim(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindCloseButton(view);
        // A new child fragment is added every time the view is created.
        addFragment(GiftWallFactory.newInstance(this.giftWallId));
    }

    public void setGiftWallId(int giftWallId) {
        this.giftWallId = giftWallId;
    }

    @Override
    protected int getGravity() {
        // Gravity.BOTTOM, the same value the chat dialog uses.
        return 80;
    }

    @Override
    public float getHeightPercent() {
        return 0.6f;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_room_gift_wall;
    }
}
