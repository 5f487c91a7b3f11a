/*
 * Plays a queued gift-reward effect. For each entry, one icon per position is placed on a small
 * circle around the base-class center point. After a one-second hold, the visible icons glide to
 * their own targets, stay for one second, are removed, and the next entry starts. show() appends
 * to the pending queue, and playNext() takes one entry at a time, guarded by the inherited busy
 * flag, which stays set while an entry plays until advance() clears it after the animation set
 * ends. A pool of GiftImageView instances is reused across entries, and the single finishCallback
 * is replaced by each show() call.
 */
package com.pelvotec.cn.activity.room.main.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.image.GiftImageView;
import com.pelvotec.cn.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AllRewardHelper extends EffectBaseHelper {
    private static final String TAG = "AllRewardHelper";
    //半径
    private int radius = 100;
    /**
     * FIFO of entries waiting to play; the entry in progress has already been polled out of it.
     */
    private Queue<RewardAnim> pending;

    /**
     * Optional filter asked once per position in placeGifts; when it returns true for that
     * position's key, type and size, the icon stays hidden and gets no move animation.
     */
    private RoomEffectView.EffectListener filter;

    /**
     * Shared by all queued entries: each show() overwrites it, so entries already waiting report
     * to the most recent caller's callback.
     */
    private FinishCallback finishCallback;
    /**
     * Pool of icon views reused across entries; it only grows, to the largest position count seen
     * so far, until destroy2 clears it.
     */
    private List<GiftImageView> giftViews = new ArrayList<>();

    /**
     * Per-icon move animations built by buildAnimators for the current entry and played together
     * by playAnimations.
     */
    private ArrayList<Animator> animators = new ArrayList<>();
    //礼物图标大小
    private int iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.gift_icon_size);
    private int halfIconSize = iconSize / 2;

    public AllRewardHelper(ViewGroup container, DisplayMetrics dm, SparseBooleanArray sparseBooleanArray) {
        super(container, dm, sparseBooleanArray);
        // Replaces the field's initial 100 with a quarter of iconSize, e.g. a 120 px icon gives a
        // 30 px circle; iconSize is already set here because field initializers, which call
        // getContext(), run after the super constructor.
        radius = (iconSize / 2) / 2;
        pending = new LinkedList<>();
    }

    //设置礼物位置
    private void placeGifts(SparseArray<GiftPosition> posArray, String effectName, List<GiftImageView> giftGifts) {
        int radio = posArray.size();
        if (radio == 0) {
            LogUtils.debug(TAG, "setGiftView: 位置为空  divide by zero");
            return;
        }
        // Integer step between icons: 3 positions give 120 degrees (0, 120, 240), while 7 give 51,
        // so the last icon sits at 306 and the spacing is slightly uneven; the zero check above
        // keeps this division from throwing.
        int angle = 360 / radio;
        int i = 0;
        int angleTemp = 0;
        while (i < radio) {
            // x and y become the view's top-left corner, so the icons' corners, not their centers,
            // lie on the circle around (centerX, centerY).
            float x = (float) (centerX + radius * Math.cos(angleTemp * (Math.PI / 180)));
            float y = (float) (centerY + radius * Math.sin(angleTemp * (Math.PI / 180)));

            //礼物信息
            GiftPosition pos = posArray.valueAt(i);
            //礼物的icon
            if (pos == null) {
                // Index i relies on ensureGiftViews having supplied at least posArray.size()
                // views; a view hidden here is skipped by buildAnimators.
                giftGifts.get(i).setVisibility(View.GONE);
                LogUtils.info(TAG, "setGiftView: pos == null");
            } else {
                int[] size = pos.getSize();
                GiftImageView giftView = giftGifts.get(i);
                int type = pos.getType();
                String key = pos.getKey();
                if (filter != null && filter.shouldHide(key, type, size)) {
                    giftView.setVisibility(View.GONE);
                } else {
                    giftView.setX(x);
                    giftView.setY(y);
                    giftView.setVisibility(View.VISIBLE);
                    // size must hold at least two values; they go to setTarget, and buildAnimators
                    // later uses getTargetX and getTargetY as the end of the move.
                    giftView.setTarget(size[0], size[1]);
                    CommonUtils.loadImage(getContext(), effectName, giftView, 0);
                }
            }
            i++;
            angleTemp += angle;
        }
    }

    //开始播放下一个动画
    private void playNext() {
        // Only one entry plays at a time; a call while busy leaves the new entry queued, and
        // advance() picks it up when the current animation set ends.
        if (isBusy()) {
            return;
        }
        // Marked before polling so that the recursive calls below and any show() made meanwhile
        // see the helper as busy until the flag is cleared.
        markBusy();
        RewardAnim model = pending.poll();
        if (model == null) {
            clearBusy();
            LogUtils.info(TAG, "startAnim: model null");
            return;
        }
        //送礼物的位置
        SparseArray<GiftPosition> posArray = model.positions;
        // A null positions list reports finish, then the next queued entry is tried.
        if (posArray == null) {
            clearBusy();
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
            LogUtils.info(TAG, "startAnim: posArray null");
            playNext();
            return;
        }
        //多少个受礼人
        int radio = posArray.size();
        if (radio == 0) {
            clearBusy();
            // An empty position list is skipped without calling finishCallback, unlike the null
            // case above; the recursion continues until an entry with positions is found or the
            // queue is empty.
            playNext();
            return;
        }

        //礼物的名字
        String effectName = model.effectName;

        // The returned pool may be longer than radio; only its first radio views are used for this
        // entry.
        List<GiftImageView> giftGifts = ensureGiftViews(radio);

        //设置礼物的位置
        placeGifts(posArray, effectName, giftGifts);

        //移动到目标位置的动画
        buildAnimators(radio, giftGifts);

        //执行移动动画
        playAnimations();

    }


    /**
     * Called when an entry's animation set ends; the flag is freed first because playNext returns
     * early while it is set.
     */
    private void advance() {
        clearBusy();
        playNext();
    }

    //确保一定有这个view，不断复用
    private List<GiftImageView> ensureGiftViews(int amount) {
        // Creates only the shortfall, e.g. a pool of 2 with amount 5 creates 3 new views.
        if (giftViews.size() < amount) {
            int needCreate = amount - giftViews.size();
            for (int i = 0; i < needCreate; i++) {
                GiftImageView frame = createGiftView();
                giftViews.add(frame);
            }
        }
        // Every pooled view is detached, including those beyond amount, so after placement only
        // the views re-added in buildAnimators are on screen.
        Iterator<GiftImageView> iterator = giftViews.iterator();
        while (iterator.hasNext()) {
            GiftImageView iv = iterator.next();
            ViewParent parent = iv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(iv);
            }
        }
        return giftViews;
    }


    //创建实例
    private GiftImageView createGiftView() {
        GiftImageView frame = new GiftImageView(getContext());
        // Square FrameLayout params of iconSize, which is why halfIconSize is the offset that
        // centers an icon on a point.
        frame.setLayoutParams(new FrameLayout.LayoutParams(iconSize, iconSize));
        return frame;
    }

    //动画移动x 和 y
    private void bindPositionUpdates(final View target,
                                     final ValueAnimator animatorX,
                                     final ValueAnimator animatorY) {
        // The cast matches ValueAnimator.ofFloat, whose animated value is a Float.
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setX((float) animation.getAnimatedValue());
            }
        });
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setY((float) animation.getAnimatedValue());
            }
        });
    }

    private void playAnimations() {
        //先等待1s
        ValueAnimator animator1 = ValueAnimator.ofFloat(0);
        // A single-value ofFloat animator changes nothing on screen; it only fills the first
        // second of the sequence.
        animator1.setDuration(1000);

        //第2个动画：移动到目标位置
        AnimatorSet secondAnim = new AnimatorSet();
        secondAnim.playTogether(animators);
        // The set's duration overrides that of each move it contains, so every icon travels for
        // exactly one second.
        secondAnim.setDuration(1000);

        //等待1s
        ValueAnimator animator2 = ValueAnimator.ofFloat(.0F);
        // Runs after the final one-second hold: it reports finish, removes every pooled view from
        // the container, then starts the next entry.
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
                //移除view
                for (GiftImageView gif : giftViews) {
                    removeView2(gif);
                }
                //播放下一个
                advance();
            }
        });
        animator2.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        // The order is fixed as hold, move, hold; the end listener sits on the last step, so it
        // fires only after the whole sequence.
        animatorSet.playSequentially(animator1, secondAnim, animator2);
        animatorSet.start();
    }

    //设置动画
    private void buildAnimators(int radio, List<GiftImageView> giftGifts) {
        // Cleared each time so that moves from the previous entry are not replayed.
        animators.clear();
        for (int i = 0; i < radio; i++) {

            // Visible views are re-added through showView below, since ensureGiftViews detached
            // every pooled view; only these views get a move.
            GiftImageView giftView = giftGifts.get(i);


            // Skips views hidden by the filter, and also any hidden because the position was
            // null.
            if (giftView.getVisibility() != View.VISIBLE) {
                continue;
            }

            //显示view
            showView(giftView);

            //动画
            ValueAnimator animX = ValueAnimator.ofFloat(giftView.getX(), giftView.getTargetX() - halfIconSize);
            // Subtracting halfIconSize lands the icon's center on the target: with a 120 px icon
            // and a target of (500, 800), the top-left ends at (440, 740).
            ValueAnimator animY = ValueAnimator.ofFloat(giftView.getY(), giftView.getTargetY() - halfIconSize);

            //动画移动X Y
            bindPositionUpdates(giftView, animX, animY);

            //创建动画
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animX, animY);
            animators.add(animatorSet);
        }
    }


    /**
     * 外部使用这个方法，展示view，结束回调
     */
    public void show(RewardAnim anim, FinishCallback finishCallback) {
        // After destroy2, new entries are dropped without calling finishCallback.
        if (destroyed) {
            return;
        }
        this.finishCallback = finishCallback;
        pending.add(anim);
        playNext();
    }



    @Override
    public void destroy2() {
        super.destroy2();
        try {
            giftViews.clear();
            animators.clear();
            if (pending != null) {
                pending.clear();
            }
            finishCallback = null;
        } catch (Exception e) {
            LogUtils.error(TAG, "destroy: ", e);
        }
    }

    /**
     * Drops only waiting entries; an entry already playing still completes and calls
     * finishCallback.
     */
    public void clearPending() {
        pending.clear();
    }

    public boolean hasFilter() {
        return filter != null;
    }

    public void setFilter(RoomEffectView.EffectListener filter) {
        this.filter = filter;
    }

    //播放对象
    public static class RewardAnim {
        /**
         * Keys are not read; playNext and placeGifts walk the values by index, so the order of the
         * sparse array sets the angle each recipient gets.
         */
        private SparseArray<GiftPosition> positions;
        private String effectName;

        public void setPositions(SparseArray<GiftPosition> positions) {
            this.positions = positions;
        }

        /**
         * True exactly for the entries that playNext does not skip as null or empty.
         */
        public boolean hasPositions() {
            return positions != null && positions.size() > 0;
        }

        public void setEffectName(String effectName) {
            this.effectName = effectName;
        }
    }

    //位置信息
    public static class GiftPosition {
        private String key;
        private int type;
        /**
         * Read as a pair (index 0 and 1) for the icon's target by placeGifts, and also passed to
         * the filter.
         */
        private int[] size;

        public int[] getSize() {
            return size;
        }

        public int getType() {
            return type;
        }

        public String getKey() {
            return key;
        }

        public void setSize(int[] size) {
            this.size = size;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

}
