/*
 * Centred dialog that plays a short sequence of images. The title image is loaded at once. After
 * 100 ms a second image and a default avatar are put into the lower view. After 1000 ms that view
 * starts a repeating rotation. Both delayed steps are posted to a Handler on the thread running
 * onViewCreated and use the views stored in the fields. Tapping the title image dismisses the
 * dialog, and applyLayoutParams sets its window animation style.
 */
package com.pelvotec.cn.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.avatar.DefaultAvatar;

public class WulianDialog extends BaseDialogFragment {
    /**
     * Fields belong to each instance. Each onViewCreated sets them to its own
     * views.
     */
    private ImageView rippleImage;
    private ImageView titleImage;

    public interface ResultListener {
        void onResult(DialogFragment dialog, int result);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams attributes) {
        super.applyLayoutParams(attributes);
        // Assigned after super so this style replaces any windowAnimations value the base class
        // set.
        attributes.windowAnimations = R.style.PickerDialogAnim100;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rippleImage = view.findViewById(R.id.ripple_view_svga);
        titleImage = view.findViewById(R.id.ripple_title_svga2);

        CommonUtils.loadImage(getContext(),R.mipmap.wulian_shang,titleImage,0);
        // Handler() binds to the calling thread's Looper, so both delayed runnables run on the
        // thread that created the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.loadImage(getContext(),R.mipmap.wulian_xia,rippleImage,0);
                new DefaultAvatar();
                DefaultAvatar.show(getContext(),rippleImage);
            }
        }, 100);
        // Loaded now and captured by the later runnable; the linear interpolator keeps the
        // rotation speed constant across repeats, with no easing at each cycle.
        final Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotaterepeat);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        // The 1000 ms delay starts the rotation about 900 ms after the lower image is loaded at
        // 100 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing first removes any animation already attached to the view before the
                // rotation starts.
                rippleImage.clearAnimation();
                rippleImage.startAnimation(rotateAnimation);
            }
        }, 1000);
        titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_room_wulian;
    }
}
