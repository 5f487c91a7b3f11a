/*
 * Gift corner badge made of a cover image, a count label capped at "99+" and an overlay that plays
 * a clearing animation. updateGifState chooses the path. When its second argument is positive, the
 * clear animation plays and the count is applied when the animation ends; otherwise the new count
 * is set or the badge is hidden at once. At the end of the animation a value from GifNumCallback,
 * when one is registered, replaces the count stored when the animation started. setCoverSize makes
 * the cover and the overlay the same square and moves the count label to match.
 */
package com.pelvotec.cn.activity.room.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;

/**
 * description：礼物角标封面<br>
 */
public class MicGifCoverView extends BaseView {
    private static final String TAG = "MicGifCoverView";
    private TextView countView;
    private ImageView coverView;
    private ImageView clearView;
    private Animatable2Compat.AnimationCallback animationCallback;
    /**
     * The count shown when the clear animation ends; each showClearAnimation call overwrites it,
     * and so does the callback when it is present.
     */
    private int giftCount;
    private GifNumCallback gifNumCallback;

    public MicGifCoverView(@NonNull Context context) {
        this(context, null);
    }

    public MicGifCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        countView = findView(R.id.tv_gif_cover_count);
        coverView = findView(R.id.gif_cover);
        clearView = findView(R.id.gif_clear);
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_mic_gif_cover;
    }


    /**
     * There are four cases: (5, 2) animates and then shows 5; (5, 0) sets "5" at once but does not
     * make the cover visible, which is showCover's job; (0, 2) animates and then hides; (0, 0)
     * hides at once.
     */
    public void updateGifState(int newGiftNum, int gifNum) {
        if (newGiftNum > 0) {
            if (gifNum > 0) {
                showClearAnimation(newGiftNum);
            } else {
                setGiftCount(newGiftNum);
            }
        } else {
            if (gifNum > 0) {
                showClearAnimation(newGiftNum);
            } else {
                hideCoverIfEmpty(newGiftNum);
            }
        }
    }

    private void showClearAnimation(int newGiftNum) {

        giftCount = newGiftNum;
        // The callback is built once and reused, and at the end it unregisters itself from a WebP
        // drawable, so repeated runs do not stack copies on that drawable.
        if (animationCallback == null) {
            animationCallback = new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    clearView.setVisibility(View.GONE);
                    clearView.setImageDrawable(null);
                    if (gifNumCallback != null) {
                        giftCount = gifNumCallback.getGifNum();
                    }
                    setGiftCount(giftCount);
                    // Runs after setGiftCount, so a zero or negative count still writes its text
                    // before the label and cover are hidden.
                    hideCoverIfEmpty(giftCount);
                    if (drawable instanceof WebpDrawable) {
                        WebpDrawable gifDrawable = (WebpDrawable) drawable;
                        gifDrawable.unregisterAnimationCallback(this);
                    }
                }

                @Override
                public void onAnimationStart(Drawable drawable) {
                    super.onAnimationStart(drawable);
                }
            };
        }
        clearView.setVisibility(View.VISIBLE);
        CommonUtils.loadGifWithCallback(getContext(), R.mipmap.gif_cover_clear, clearView, true, animationCallback);
    }

    private void setGiftCount(int giftCount) {
        // Counts above 99 collapse to "99+", so 150 shows "99+" while 99 shows "99"; negative
        // values are shown as plain digits.
        if (giftCount > 99) {
            countView.setText("99+");
        } else {
            countView.setText(String.valueOf(giftCount));
        }
    }

    private void hideCoverIfEmpty(int gifGiftNumber) {
        if (gifGiftNumber <= 0) {
            countView.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
            coverView.setImageDrawable(null);
        }
    }

    public void showCover(int newGiftNum) {
        if (newGiftNum > 0) {
            coverView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(getContext(), R.mipmap.gif_cover, coverView, 0);
            CommonUtils.loadGifWithCallback(getContext(), R.mipmap.gif_cover, coverView, false, null);
        }
    }


    /**
     * 设置角标和清除动画 大小
     *
     * @param size
     */
    public void setCoverSize(int size) {
        updateCountMargin(size);
        ViewGroup.LayoutParams coverLayoutParams = this.coverView.getLayoutParams();
        coverLayoutParams.width = size;
        coverLayoutParams.height = size;
        coverView.setLayoutParams(coverLayoutParams);

        ViewGroup.LayoutParams clearLayoutParams = this.clearView.getLayoutParams();
        clearLayoutParams.width = size;
        clearLayoutParams.height = size;
        clearView.setLayoutParams(clearLayoutParams);
    }

    /**
     * 更新数字的边距
     *
     * @param width
     */
    private void updateCountMargin(int width) {
        // Offsets the label from the top-right corner by the per-axis distance from the square's
        // corner to its inscribed circle, (r√2 − r)/√2, minus half the label's width: for width
        // 100 and a 20 px label, r = 50, the diagonal gap is about 20.71, √214.5 ≈ 14.64, and
        // 14.64 − 10 truncates to 4.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) countView.getLayoutParams();
        //文字中心的坐标
        int textR = layoutParams.width / 2;
        //圆心坐标
        int startR = width / 2;
        //两点间的距离
        double pointDis = Math.sqrt(Math.pow(startR, 2) + Math.pow(startR, 2));
        double c = Math.pow((pointDis - startR), 2) / 2;
        int topMargin = (int) (Math.sqrt(c) - textR);
        // Clamped so that a label wider than the corner gap sits flush with the corner instead of
        // getting a negative margin.
        if (topMargin < 0)
            topMargin = 0;
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = topMargin;
        countView.setLayoutParams(layoutParams);
    }

    public void setGifNumCallback(GifNumCallback callback) {
        this.gifNumCallback = callback;
    }

    /**
     * Supplies the latest count when a clear animation ends.
     */
    public interface GifNumCallback {
        int getGifNum();
    }
}
