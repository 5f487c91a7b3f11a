/*
 * Creates a new ImageView for each play call and centers it on the inherited center point. It
 * loads the model's image into the view and attaches it, then chains two view animations: an 800
 * ms move to the target, then a 300 ms fade. When the fade ends, the view is removed and the
 * callback fires.
 */
package com.pelvotec.cn.activity.room.main.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;

/**
 * Plays one gift icon: it appears at the screen center, flies to the target and fades there.
 * GiftRewardHelper uses it for slots that no seat filter takes over.
 */
public class GiftIconHelper extends EffectBaseHelper {
    private final int iconSize;

    public GiftIconHelper(ViewGroup container, DisplayMetrics displayMetrics, SparseBooleanArray exists) {
        super(container, displayMetrics, exists);
        // The size is read once here. It sets the square layout and is halved in every offset, so
        // the positions refer to the icon's center rather than its top-left corner.
        iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.gift_icon_size);
    }

    public void play(GiftIconModel model, FinishCallback callback) {
        // In this case no view is created and the callback is never invoked, so a caller waiting
        // on onFinish gets nothing.
        if (destroyed || getContext() == null) {
            return;
        }
        ImageView icon = new ImageView(getContext());
        icon.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
        icon.setX(centerX - iconSize / 2f);
        icon.setY(centerY - iconSize / 2f);
        CommonUtils.loadImage(getContext(), model.giftImg, icon);
        attachView(icon);
        // A target without a position ({-1, -1} or too short) keeps the icon in the center.
        float toX = model.size != null && model.size.length > 1 && model.size[0] >= 0 ? model.size[0] - iconSize / 2f : icon.getX();
        float toY = model.size != null && model.size.length > 1 && model.size[1] >= 0 ? model.size[1] - iconSize / 2f : icon.getY();
        // withEndAction starts the fade only after the move has finished, so the two animations
        // run one after the other and never overlap.
        icon.animate().x(toX).y(toY).setDuration(800).withEndAction(() ->
                icon.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView2(icon);
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                }).start()).start();
    }

    public static class GiftIconModel {
        final String giftImg;
        /**
         * The target point as {x, y} in container pixels. A negative entry means that axis stays
         * at the center.
         */
        final int[] size;

        public GiftIconModel(String giftImg, int[] size) {
            this.giftImg = giftImg;
            this.size = size;
        }
    }
}
