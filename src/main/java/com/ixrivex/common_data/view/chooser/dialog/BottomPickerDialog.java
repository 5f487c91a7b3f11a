/*
 * Base for picker dialogs anchored to the bottom of the screen. It builds a Dialog with the picker
 * style, sets the layout from getLayoutId2, pins the window to the bottom at full width with a
 * light dim, and hands the inflated view to onViewInflated. Subclasses supply the layout, fill in
 * onViewInflated and report choices through the shared selectionListener.
 */
package com.ixrivex.common_data.view.chooser.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.dialog.BaseDialog;

public abstract class BottomPickerDialog<T> extends BaseDialog {
    protected SelectionListener<T> selectionListener;
    /**
     * Read only in onCreateDialog, so setPickerAnim must be called before the dialog is created.
     */
    private boolean animationEnabled = true;

    protected void onViewInflated(View view) {
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Gravity BOTTOM with MATCH_PARENT width forms a bottom sheet; a dimAmount of 0.25 dims
        // the content behind by a quarter once FLAG_DIM_BEHIND is added in onCreateDialog.
        params.dimAmount = 0.25f;
    }

    @Override
    @LayoutRes
    public abstract int getLayoutId2();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new Dialog(this.getActivity(), R.style.PickerBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this.getLayoutId2());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            if (this.animationEnabled) {
                window.getAttributes().windowAnimations = R.style.PickerDialogAnim;
            }
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The params are edited on the window's own attributes object and written back with
            // setAttributes so that the changes are applied.
            this.applyLayoutParams(layoutParams);
            window.setAttributes(layoutParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(this.getLayoutId2(), viewGroup);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs after the base class, so subclasses find the view fully created when they wire
        // their controls.
        this.onViewInflated(view);
    }

    public void setOnSelectionListener(SelectionListener<T> selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void setPickerAnim(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public static interface SelectionListener<T> {
        public void onSelected(T item);
    }
}
