/*
 * A centred dialog with a countdown on its ensure button that closes itself when the count reaches
 * zero. onViewCreated binds the buttons and posts the first tick on a main-thread handler. Each
 * tick lowers the count, relabels the button and posts the next tick, until the count is zero.
 * Both buttons cancel the pending tick before dismissing, and onDestroyView cancels it too. The
 * listener is told a result at most once, and only from the ensure button.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.pelvotec.cn.R;

public class RoomEnterActivityDialog extends BaseDialogFragment {
    private TextView cancelButton;
    /**
     * Trace: it starts at 3 and the ticks show 2, 1 and then 0. The third tick, about three
     * seconds after the view is created, dismisses the dialog.
     */
    private int countdown = 3;
    private TextView ensureButton;
    private ResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single Runnable instance so removeCallbacks can find and cancel the exact task
     * that was posted.
     */
    private final Runnable tickTask = () -> tickCountdown();

    public interface ResultListener {
        void onResult(BaseDialogFragment baseDialogFragment, boolean result);
    }

    private void notifyResult(boolean result) {
        ResultListener listener = this.listener;
        if (listener != null) {
            listener.onResult(this, result);
            // Cleared after the first call so the result is delivered at most once.
            this.listener = null;
        }
    }

    private void tickCountdown() {
        this.countdown--;
        // The label is the same format string used in bindViews, filled with the lowered count.
        this.ensureButton.setText(String.format("\u8fdb\u5165\u6d3b\u52a8\uff08%d\uff09", Integer.valueOf(this.countdown)));
        if (this.countdown == 0) {
            dismissAllowingStateLoss();
        } else {
            scheduleTick();
        }
    }

    private void onEnsureClicked(View view) {
        // Cancelling first stops a pending tick from firing after the dialog is dismissed.
        this.handler.removeCallbacks(this.tickTask);
        notifyResult(false);
        dismissAllowingStateLoss();
    }

    private void onCancelClicked(View view) {
        this.handler.removeCallbacks(this.tickTask);
        dismissAllowingStateLoss();
    }

    private void bindViews(View view) {
        this.cancelButton = (TextView) view.findViewById(R.id.cancel);
        this.ensureButton = (TextView) view.findViewById(R.id.ensure);
        // The first label uses the literal 3, which matches countdown's starting value. Changing
        // one means changing the other.
        this.ensureButton.setText(String.format("\u8fdb\u5165\u6d3b\u52a8\uff08%d\uff09", Integer.valueOf(3)));
        this.ensureButton.setOnClickListener(clickedView -> onEnsureClicked(clickedView));
        this.cancelButton.setOnClickListener(clickedView -> onCancelClicked(clickedView));
    }

    private void scheduleTick() {
        this.handler.postDelayed(this.tickTask, 1000L);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        bindViews(view);
        scheduleTick();
    }

    @Override
    public void onDestroyView() {
        // Removing the pending tick here stops tickCountdown from updating ensureButton after the
        // view is gone.
        this.handler.removeCallbacks(this.tickTask);
        super.onDestroyView();
    }

    public void setListener(ResultListener resultListener) {
        this.listener = resultListener;
    }

    @Override
    protected int getGravity() {
        // Gravity.CENTER
        return 17;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.awj_dialog_room_out_sky_box;
    }

    @Override
    public float getWidthPercent() {
        return 0.77f;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Touches outside the dialog do not close it.
        return false;
    }
}
