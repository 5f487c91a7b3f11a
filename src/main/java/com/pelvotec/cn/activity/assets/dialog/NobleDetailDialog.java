/*
 * Dialog that shows a noble item's image with a close button. setNoble must be called before the
 * view is created. With no item, onViewCreated returns right after the base setup, which leaves
 * the image empty and the close button without a listener.
 */
package com.pelvotec.cn.activity.assets.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.model.finance.NobleOrder;

public class NobleDetailDialog extends BaseDialogFragment {

    private NobleOrder.NobleItem noble;

    private ImageView backgroundImage;
    private ImageView closeButton;

    @Override
    protected int getLayoutId2() {
        return com.pelvotec.cn.R.layout.dialog_noble_detail;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (noble == null) return;

        // iv_bg comes from the com.bobmiyu.kjnet R class and iv_close from com.pelvotec.cn, so both
        // ids must exist under those names.
        backgroundImage = view.findViewById(R.id.iv_bg);
        closeButton = view.findViewById(com.pelvotec.cn.R.id.iv_close);

        CommonUtils.loadImage(requireContext(), noble.getImg(), backgroundImage, 0);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        // Uses the dismissal that tolerates state loss, so closing still works after the host has
        // saved its instance state.
        dismissAllowingStateLoss();
    }

    public void setNoble(NobleOrder.NobleItem noble) {
        this.noble = noble;
    }
}
