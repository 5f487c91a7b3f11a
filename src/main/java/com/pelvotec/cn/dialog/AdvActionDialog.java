/*
 * Shows an advertising image in a dialog that is 65% of the screen wide and closes itself after
 * five seconds. When the view is created, the image is loaded through CommonUtils into a Glide
 * CustomTarget, which resizes the ImageView to the image's aspect ratio once layout has happened.
 * Then the click handler is attached and the countdown starts. A click forwards the dialog to
 * AdvActionListener.onAdClicked. Every dismissal stops the timer and reports to onDismissed
 * whether it happened without an ad click. The image URL and listener have to be set before the
 * view is created.
 */
package com.pelvotec.cn.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;

public class AdvActionDialog extends BaseDialogFragment {

    private static final String TAG = "AdvActionDialog";

    public interface AdvActionListener {
        void onAdClicked(DialogFragment dialog);
        void onDismissed(boolean count);
    }

    private LinearLayout customLinear;
    private ImageView imageView;
    private String imageUrl;
    private AdvActionListener listener;
    /**
     * Starts true and becomes false only when the ad is clicked while a listener is set. onDismiss
     * passes it to the listener, so a timeout reports true and a click reports false.
     */
    private boolean skipOnDismiss = true;

    /**
     * Runs for 5000 ms with 1000 ms ticks. The ticks do nothing, so the timer only closes the
     * dialog after five seconds; it is started at the end of onViewCreated.
     */
    CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @SuppressLint("DefaultLocale")
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            try {
                // Dismissal is skipped when the dialog window is already gone. Any exception from
                // dismissing is only printed, so the timer callback cannot throw.
                if (getDialog() != null) {
                    dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public float getWidthPercent() {
        return 0.65f;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_adv_action;
    }

    /**
     * The dialog is not closed here: the listener receives this fragment and has to close it.
     * Without a listener, the click is ignored.
     */
    private void onLayoutClick(View view) {
        if (listener != null) {
            skipOnDismiss = false;
            listener.onAdClicked(this);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling matters when the dialog closes early, for example after a click, so the timer
        // does not try to dismiss it again when the five seconds run out.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (listener != null) {
            listener.onDismissed(skipOnDismiss);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        customLinear = view.findViewById(R.id.custom_linear);
        imageView = view.findViewById(R.id.custom_img);

        // An empty or unset URL closes the dialog at once, before the click handler or timer is
        // set up. onDismiss still runs and reports true to any listener.
        if (TextUtils.isEmpty(imageUrl)) {
            dismissAllowingStateLoss();
            return;
        }

        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int intrinsicWidth = resource.getIntrinsicWidth();
                int intrinsicHeight = resource.getIntrinsicHeight();
                if (imageView != null) {
                    // Posting delays the sizing until after layout, so getMeasuredWidth gives the
                    // real width. For example, a 600 px wide view and a 1200 x 800 image give a
                    // scale of 0.5 and a height of 400 px.
                    imageView.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Scale the view height to keep the image's aspect ratio
                                float scale = (float) imageView.getMeasuredWidth() / (float) intrinsicWidth;
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.height = (int) ((float) intrinsicHeight * scale);
                                imageView.setLayoutParams(layoutParams);
                                imageView.setImageDrawable(resource);
                            } catch (Exception e) {
                                // Any failure while resizing closes the dialog rather than leaving
                                // the image unset.
                                LogUtils.debug(TAG, "onResourceReady: ", e);
                                dismissAllowingStateLoss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Placeholder and error drawables are set as the background, not as the image
                // drawable, so they sit behind any image set later.
                if (imageView != null) {
                    imageView.setBackground(placeholder);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (imageView != null) {
                    imageView.setBackground(errorDrawable);
                }
            }
        };

        CommonUtils.loadImage(-1, getContext(), imageUrl, target);

        // A click anywhere in the container, not only on the image, counts as an ad click.
        customLinear.setOnClickListener(v -> onLayoutClick(v));

        countDownTimer.start();
    }

    public void setListener(AdvActionListener listener) {
        this.listener = listener;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
