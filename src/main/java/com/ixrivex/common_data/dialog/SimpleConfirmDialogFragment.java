/*
 * Supplies view_dialog_confirm_1 as its layout through getLayoutId2, and looks up the ll_parent
 * container once the view exists; ConfirmInfo groups a title, message and button labels as private
 * fields.
 */
package com.ixrivex.common_data.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;

public class SimpleConfirmDialogFragment extends BaseDialogFragment {

    static class ConfirmInfo {
        private String title;
        private String message;
        private String confirmText;
        private String cancelText;


    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_confirm_1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);

    }
}
