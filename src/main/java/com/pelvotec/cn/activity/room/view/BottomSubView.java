/*
 * A checkable bottom-bar item that shows an icon, title, lock badge, message-count bubble and an
 * optional animated image under the icon. The constructor reads three resource ids from the
 * BottomSubView styleable and looks up the child views, so the other methods can assume those
 * views exist. Clicks go through one of two listeners, a plain action or a check toggle. Both are
 * stopped by the locked flag, which shows banPrompt as a toast instead. Check changes are pushed
 * into the icon's drawable state so selector images follow the checked state.
 */
package com.pelvotec.cn.activity.room.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.item_check.CheckableItemView;
import com.pelvotec.cn.R;

public class BottomSubView extends CheckableItemView {

    private Drawable selectorDrawable;
    private ImageView iconView;
    private TextView titleView;
    private ImageView lockView;
    private TextView msgCountView;
    /**
     * When true, both click wrappers return after the ban toast and never reach the caller's
     * listener or toggle().
     */
    private boolean locked = false;
    private SelectorListener selectorListener;
    /**
     * 人已经被禁言
     */
    private String banPrompt = "您已被禁言";
    private FrameLayout parentLayout;
    private ImageView bottomImgView;
    /**
     * Holds the one running swing animator so a later call or a window detach can cancel it.
     */
    private ObjectAnimator bottomImgAnimator;


    @Override
    public int getLayoutId() {
        return R.layout.view_item_textview_2;
    }

    public BottomSubView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * A null or empty prompt shows no toast, so setBanPrompt(null) makes a locked click do nothing
     * visible.
     */
    private void showBanPrompt() {
        if (!TextUtils.isEmpty(banPrompt)) {
            showLongToast(banPrompt);
        }
    }

    /**
     * Reports the current checked state as it is, so callers must change it first;
     * setCheckedAction and the selector click do that.
     */
    public void notifyCheckChanged() {
        if (selectorListener != null) {
            selectorListener.onCheckedChanged(this, isChecked());
        }
    }

    public void hideMessageCount() {
        msgCountView.setVisibility(GONE);
    }

    /**
     * A resource id of 0 means none: the fallback is used only when backgroundRes is 0, and
     * nothing changes when both are 0.
     */
    public void setBackgroundWithFallback(@DrawableRes int backgroundRes, int fallbackRes) {
        if (backgroundRes != 0) {
            setBackground(backgroundRes);
        } else if (fallbackRes != 0) {
            setBackground(fallbackRes);
        }
    }

    public void setIconResource(@DrawableRes int iconRes) {
        iconView.setImageResource(iconRes);
    }

    public void setBottomAnimatedImage(@DrawableRes int bottomImgRes, boolean includePositive) {
        // Cancelling first ensures two swing animations never drive the same view at once.
        if (bottomImgAnimator != null) {
            bottomImgAnimator.cancel();
            bottomImgAnimator = null;
        }
        // A 0 id hides the image and leaves no animator, so the attach hook has nothing to
        // restart.
        if (bottomImgRes == 0) {
            LogUtils.warn("BaseView", "setBottomImg: bottomImgRes == 0");
            bottomImgView.setVisibility(GONE);
        } else {
            bottomImgView.setBackgroundResource(bottomImgRes);
            bottomImgView.setVisibility(VISIBLE);
            try {
                // Swings from -10° to 12° over 400 ms, then reverses forever, giving a continuous
                // rocking motion until cancelled.
                PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", -10F, 12F);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(bottomImgView, rotation);
                animator.setDuration(400);
                animator.setInterpolator(new AccelerateInterpolator(0.8f));
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                animator.start();
                bottomImgAnimator = animator;
            } catch (Exception e) {
                LogUtils.error("BaseView", "setBottomImg: ", e);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancel on detach leaves the animator not started, so re-attaching the view starts the
        // rocking again.
        if (bottomImgAnimator != null && !bottomImgAnimator.isStarted()) {
            bottomImgAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (bottomImgAnimator != null) {
            bottomImgAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void loadIconImage(Object image, Object placeholderImage) {
        // Adds 1 dp of padding on every side before loading, so the loaded image sits just inside
        // the icon bounds.
        iconView.setPadding(CommonUtils.dpToPxInt(1), CommonUtils.dpToPxInt(1),
                CommonUtils.dpToPxInt(1), CommonUtils.dpToPxInt(1));
        CommonUtils.loadImage(getContext(), image, iconView, placeholderImage);
    }

    /**
     * The guest branch scales the current width, so repeated calls compound: 100 px at 0.8 becomes
     * 80 px, then 64 px. The other branch resets it to the fixed icon size.
     */
    public void scaleIconWidth(boolean isGuest, float widthScale) {
        if (isGuest) {
            ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
            layoutParams.width = (int) (layoutParams.width * widthScale);
            parentLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
            layoutParams.width = getDimensionSize(R.dimen.item_room_bottom_icon_size);
            parentLayout.setLayoutParams(layoutParams);
        }
    }

    public void setTitleSmall() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    /**
     * Shrinks the count bubble to an 8 dp square so it reads as a plain dot; setMessageCount sets
     * it back to 20 dp.
     */
    public void showDot() {
        msgCountView.setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = msgCountView.getLayoutParams();
        if (layoutParams != null) {
            int px = CommonUtils.dpToPxInt(8);
            layoutParams.height = layoutParams.width = px;
            msgCountView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Counts above 99 are capped in the text, so 150 shows "99+", 7 shows "7", and 0 or below
     * hides the bubble.
     */
    public void setMessageCount(int msgCount) {
        if (msgCount <= 0) {
            hideMessageCount();
        } else {
            String msgText = msgCount > 99 ? "99+" : String.valueOf(msgCount);
            msgCountView.setText(msgText);
            msgCountView.setVisibility(VISIBLE);
        }
        // Runs even when the bubble is hidden, so the 20 dp size replaces any earlier dot size.
        ViewGroup.LayoutParams layoutParams = msgCountView.getLayoutParams();
        if (layoutParams != null) {
            int px = CommonUtils.dpToPxInt(20);
            layoutParams.height = layoutParams.width = px;
            msgCountView.setLayoutParams(layoutParams);
        }
    }

    /**
     * A view holds one click listener, so this replaces any listener set by
     * setSelectorClickListener, and the reverse.
     */
    public void setActionClickListener(View.OnClickListener clickListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    showBanPrompt();
                    return;
                }
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }


    public void setBackground(@DrawableRes int imgRes) {
        iconView.setBackgroundResource(imgRes);
    }

    public void setBanPrompt(String banPrompt) {
        this.banPrompt = banPrompt;
    }

    public void setBottomImgObj(Object imgUrl) {
        if (imgUrl == null) {
            LogUtils.warn("BaseView", "setBottomImg: imgUrl == null");
            bottomImgView.setVisibility(GONE);
        } else {
            CommonUtils.loadImage(getContext(), imgUrl, bottomImgView);
            bottomImgView.setVisibility(VISIBLE);
        }
    }

    /**
     * Copies this view's drawable state into the icon so state-list images switch between checked
     * and unchecked looks.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        iconView.setImageState(this.getDrawableState(), true);
        iconView.refreshDrawableState();
    }

    /**
     * Use this for checks made in code that should also reach the selector listener; plain
     * setChecked stays silent.
     */
    public void setCheckedAction(boolean checked) {
        setChecked(checked);
        notifyCheckChanged();
    }


    /**
     * Tints whatever background the bubble has; without a background nothing happens.
     */
    public void setDotTint(@ColorInt int color) {
        Drawable background = msgCountView.getBackground();
        if (background != null) {
            background.setTint(color);
        }
    }

    public void setImageBackground(@DrawableRes int imgRes) {
        iconView.setImageResource(imgRes);
    }

    /**
     * Also shows or hides the lock badge, so the badge always matches whether clicks are blocked.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        lockView.setVisibility(locked ? VISIBLE : GONE);
    }

    /**
     * Applying the image state right away makes a new selector match the current checked state
     * without waiting for a toggle.
     */
    public void setSelectorBackground(@DrawableRes int colorId) {
        selectorDrawable = getResources().getDrawable(colorId);
        iconView.setBackground(selectorDrawable);
        iconView.setImageState(this.getDrawableState(), true);
    }

    public void setSelectorClickListener(SelectorListener selectorListener) {
        this.selectorListener = selectorListener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    showBanPrompt();
                    return;
                }
                // Toggle comes before the notify so the listener receives the new state.
                toggle();
                notifyCheckChanged();
            }
        });
    }

    public void setSelectorImg(@DrawableRes int resId) {
        iconView.setImageResource(resId);
        iconView.setImageState(this.getDrawableState(), true);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public BottomSubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attribute index 1 gives the background, 0 the fallback background and 2 the icon image;
        // each defaults to 0 when unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomSubView);
        int bgRes1 = typedArray.getResourceId(1, 0);
        int imgRes1 = typedArray.getResourceId(0, 0);
        int tintRes1 = typedArray.getResourceId(2, 0);
        typedArray.recycle();


        parentLayout = (FrameLayout) findView(R.id.fl_parent);
        iconView = (ImageView) findView(com.bobmiyu.kjnet.R.id.iv_bg);
        titleView = (TextView) findView(R.id.tv_item);
        lockView = (ImageView) findView(R.id.iv_bottom_lock);
        msgCountView = (TextView) findView(R.id.tv_msg_count);
        bottomImgView = (ImageView) findView(R.id.iv_bottom_img);
        // Must run after the lookups above, because both calls write into iconView.
        setBackgroundWithFallback(bgRes1, imgRes1);
        setIconResource(tintRes1);
    }

    /**
     * Called with the item and its checked state after a selector click or setCheckedAction.
     */
    public interface SelectorListener {
        void onCheckedChanged(BottomSubView bottomSubView, boolean isSelect);
    }

}
