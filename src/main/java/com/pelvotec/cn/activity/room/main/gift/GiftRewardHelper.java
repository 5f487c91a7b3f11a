/*
 * Plays queued gift-reward animations one at a time over a container view. enqueue stores each
 * model with its finish callback and show type, and startAnim takes one entry of each, guarded by
 * the base helper's busy flag. For a model, rebuildViews makes a grid of gift views with one list
 * per slot. layoutGifts places them, buildAnimations turns each animated view into a delayed move,
 * and startAnimSet runs all moves together. When they and a 100 ms tail end, the callback runs,
 * the views still on screen are removed, and onAnimDone starts the next model.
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
import com.ixrivex.common_data.view.image.LinGiftImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.message.gift.BatchGiftInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class GiftRewardHelper extends EffectBaseHelper {
    private GiftIconHelper fallbackHelper;
    private static final String logTag = "AllRewardHelper";
    private int iconSize;
    private int halfIconSize;
    /**
     * Only enqueue adds to these queues and only startAnim polls them, and each touches all three;
     * clearQueue and destroy2 clear all three, so the three heads belong to one request.
     */
    private Queue<GiftAnimModel> modelQueue;
    /** The finish listener and show type each queued model came with, in the same order. */
    private final Queue<FinishCallback> listenerQueue = new LinkedList<>();
    private final Queue<Integer> typeQueue = new LinkedList<>();
    /**
     * Radius of the circle used when showType is not 1; the constructor resets it to a quarter of
     * iconSize, so the 100 here does not survive construction.
     */
    private int gapSize = 100;

    /**
     * Views of the model now playing, one inner list per slot in positions order; rebuildViews
     * returns this same list, and the animation end listeners look views up in it by index.
     */
    private List<List<LinGiftImageView>> viewGrid = new ArrayList<>();
    private RoomEffectView.EffectListener effectListener;
    /**
     * Per-view animation sets for the current model, cleared and refilled by buildAnimations and
     * played together by startAnimSet.
     */
    private ArrayList<Animator> animators = new ArrayList<>();
    /**
     * Outer set of the current model, kept so destroy2 can cancel it.
     */
    private AnimatorSet runningSet;
    /**
     * Callback of the model now playing, taken from listenerQueue in startAnim and run when that
     * model's animation ends or when its positions are null.
     */
    private FinishCallback animEndListener;
    /**
     * Layout mode of the current model: 1 starts every view at one point with per-gift images and
     * counts; any other value spreads slots on a circle and uses the model key image.
     */
    private int showType = 0;

    /**
     * One request: key is the image URL loaded into every view when showType is not 1, and
     * positions holds one slot per gift group.
     */
    public static class GiftAnimModel {
        private String key;
        private SparseArray<GiftSlotInfo> positions;

        public void setPositions(SparseArray<GiftSlotInfo> positions) {
            this.positions = positions;
        }

        public boolean hasPositions() {
            return this.positions != null && this.positions.size() > 0;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Slot read by layoutGifts: size holds the target X and Y the views move to, count and giftImg
     * are passed only to interceptGift, and gifts decides how many views the slot gets.
     */
    public static class GiftSlotInfo {
        private int[] size;
        private int count;
        private String giftImg;

        private List<BatchGiftInfo.BlindBoxGift> gifts;

        public List<BatchGiftInfo.BlindBoxGift> getGifts() {
            return gifts;
        }

        public int[] getSize() {
            return size;
        }


        public int getCount() {
            return count;
        }

        public String getGiftImg2() {
            return giftImg;
        }

        public void setGifts(List<BatchGiftInfo.BlindBoxGift> gifts) {
            this.gifts = gifts;
        }

        public void setSize(int[] size) {
            this.size = size;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGiftImg(String giftImg) {
            this.giftImg = giftImg;
        }
    }

    public GiftRewardHelper(ViewGroup container, DisplayMetrics displayMetrics, SparseBooleanArray exists) {
        super(container, displayMetrics, exists);
        iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.gift_icon_size);
        // Half of the icon size offsets move targets and a quarter becomes the circle radius; with
        // an 80 px icon, halfIconSize is 40 and gapSize is 20.
        halfIconSize = iconSize / 2;
        gapSize = halfIconSize / 2;

        fallbackHelper = new GiftIconHelper(container, displayMetrics, exists);
        modelQueue = new LinkedList<>();
    }

    private void showGiftIcons(SparseArray<GiftSlotInfo> positions, String giftImg2) {
        int N = positions.size();
        if (N == 0) {
            LogUtils.info(logTag, "setGiftView: 位置为空  divide by zero");
            return;
        }

        int perAngle = 360 / N;

        for (int i = 0; i < N; i++) {
            int posX = CommonUtils.dpToPxInt(30);
            int posY = CommonUtils.dpToPxInt(250);

            GiftSlotInfo pos = positions.valueAt(i);
            if (pos == null) {
                LogUtils.debug(logTag, "setGiftView: pos == null");
                continue;
            }

            int[] size = pos.getSize();
            int count = pos.getCount();
            String giftImg = pos.getGiftImg2();

            if (effectListener == null || !effectListener.interceptGift(giftImg, count, size)) {
                GiftIconHelper.GiftIconModel model = new GiftIconHelper.GiftIconModel(giftImg2, size);

                fallbackHelper.play(model, () -> {

                });
            }

        }
    }

    /**
     * Positions every view and sets its target before animation; showType 1 needs a non-null gifts
     * list in each slot, since it reads the count and image of gift j for view j.
     */
    private void layoutGifts(SparseArray<GiftSlotInfo> positions, List<List<LinGiftImageView>> gifts, String giftImg2) {
        if (showType == 1) {
            int N = positions.size();
            if (N == 0) {
                LogUtils.info(logTag, "setGiftView: 位置为空  divide by zero");
                return;
            }
            String size = "" + gifts.size();

            int perAngle = 360 / N;

            // Group i and slot i share an index because rebuildViews built one list per slot in
            // the same order.
            for (int i = 0; i < gifts.size(); i++) {
                // Every view of every slot starts at one point, 20 dp left of center and 250 dp
                // above the bottom, so the views spread out only as they move to their targets.
                float posX = centerX - CommonUtils.dpToPxInt(20);
                float posY = screenHeight - CommonUtils.dpToPxInt(250);

                GiftSlotInfo pos = positions.valueAt(i);


                if (pos == null) {
                    LogUtils.debug(logTag, "setGiftView: pos == null");
                    continue;
                }
                int[] size2 = pos.getSize();
                for (int j = 0; j < gifts.get(i).size(); j++) {
                    String size1 = "" + gifts.get(i).size();
                    LinGiftImageView giftImageView = gifts.get(i).get(j);
                    int count = pos.getCount();
                    giftImageView.setVisibility(View.GONE);
                    String giftImg = pos.getGiftImg2();
                    giftImageView.setX(posX);
                    giftImageView.setY(posY);
                    giftImageView.setVisibility(View.VISIBLE);
                    // An intercepted gift gets the marker target (10, 30), which buildAnimations
                    // turns into a 30 px rise in place instead of a move.
                    if (effectListener != null) {
                        if (effectListener.interceptGift(giftImg, count, size2)) {
                            giftImageView.setTarget(10, 30);
                        } else {
                            giftImageView.setTarget(size2[0], size2[1]);
                        }
                    } else {
                        giftImageView.setTarget(size2[0], size2[1]);
                    }
                    // Count text and image come from gift j of the slot, so each view shows its
                    // own blind-box item.
                    giftImageView.countView.setText("x" + pos.getGifts().get(j).getGiftNum());

                    CommonUtils.loadImage(getContext(), pos.getGifts().get(j).getGiftImg(), giftImageView.iconView, 0);
                }
            }
        } else {
            int N = positions.size();
            if (N == 0) {
                LogUtils.info(logTag, "setGiftView: 位置为空  divide by zero");
                return;
            }

            int angle = 0;
            // Integer division: with N = 7 the step is 51 degrees, so slots sit at 0, 51, ..., 306
            // and the gap back to 0 is wider.
            int perAngle = 360 / N;

            for (int i = 0; i < gifts.size(); i++, angle += perAngle) {
                // Each slot starts on a circle of radius gapSize around the center; with gapSize
                // 20 and angle 90, posY is centerY + 20 and posX is about centerX.
                float posX = (float) (centerX + gapSize * Math.cos(angle * (Math.PI / 180)));
                float posY = (float) (centerY + gapSize * Math.sin(angle * (Math.PI / 180)));

                GiftSlotInfo pos = positions.valueAt(i);
                if (pos == null) {
                    LogUtils.debug(logTag, "setGiftView: pos == null");
                    continue;
                }
                int[] size = pos.getSize();
                for (int j = 0; j < gifts.get(i).size(); j++) {
                    String size1 = "" + gifts.get(i).size();
                    LinGiftImageView giftImageView = gifts.get(i).get(j);
                    // posX shrinks by 20 dp before every view, so even the first view sits 20 dp
                    // left of its circle point and each later one steps further left.
                    posX = posX - (float) CommonUtils.dpToPxInt(20);
                    int count = pos.getCount();
                    String giftImg = pos.getGiftImg2();
                    // In this mode intercepted gifts are hidden rather than moved, and
                    // buildAnimations gives hidden views no animation outside showType 1.
                    if (effectListener != null && effectListener.interceptGift(giftImg, count, size)) {
                        giftImageView.setVisibility(View.GONE);
                    } else {
                        giftImageView.setX(posX);
                        giftImageView.setY(posY);
                        giftImageView.setVisibility(View.VISIBLE);
                        giftImageView.setTarget(size[0], size[1]);
                        giftImageView.countView.setText("");
                        // Every view here loads the model key image, not the slot's own giftImg.
                        CommonUtils.loadImage(getContext(), giftImg2, giftImageView.iconView, 0);
                    }
                }
            }
        }
    }

    /**
     * markBusy comes before polling, so an enqueue made while a model plays only queues its model,
     * which onAnimDone starts later.
     */
    private void startAnim() {
        if (isBusy()) return;

        markBusy();

        GiftAnimModel model = modelQueue.poll();
        animEndListener = listenerQueue.poll();
        Integer type = typeQueue.poll();
        if (model == null) {
            clearBusy();
            LogUtils.debug(logTag, "startAnim: model null");
            return;
        }

        // enqueue adds an int to typeQueue with every model, so a non-null model comes with a
        // non-null type to unbox.
        showType = type;
        SparseArray<GiftSlotInfo> posArray = model.positions;

        // Null positions end the request at once: its callback runs but no next model starts, so
        // later entries wait for the next enqueue.
        if (posArray == null) {
            clearBusy();
            if (animEndListener != null) {
                animEndListener.onFinish();
            }
            LogUtils.debug(logTag, "startAnim: posArray null");
            return;
        }
        // Empty positions skip this model without calling its callback and go straight to the next
        // entry.
        if (posArray.size() == 0) {
            clearBusy();
            startAnim();
            return;
        }

        String giftImg2 = model.key;
        // Order matters: views must exist before layoutGifts places them, and buildAnimations
        // reads their positions, visibility and targets.
        List<List<LinGiftImageView>> gifts = rebuildViews(posArray);
        layoutGifts(posArray, gifts, giftImg2);

        buildAnimations(gifts);

        startAnimSet(posArray);
    }

    private void onAnimDone() {
        // Busy must be cleared first, or startAnim would return at its busy check and the queue
        // would stall.
        clearBusy();
        startAnim();
    }

    /**
     * Detaches every view of the previous model from its parent before the grid is cleared, then
     * builds one list per slot with one view per gift.
     */
    private List<List<LinGiftImageView>> rebuildViews(SparseArray<GiftSlotInfo> positions) {
        for (List<LinGiftImageView> gift : viewGrid) {
            for (int j = 0; j < gift.size(); j++) {
                ViewParent parent = gift.get(j).getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(gift.get(j));
                }
            }
        }

        viewGrid.clear();
        for (int i = 0; i < positions.size(); i++) {
            //生成礼物view
            List<LinGiftImageView> list = new ArrayList<>();
            // A null gift list still gets one view; an empty list gets none, which startAnimSet skips.
            if (positions.valueAt(i).getGifts() == null) {
                LinGiftImageView imageView = createGiftView();

                list.add(imageView);
            } else {
                for (int j = 0; j < positions.valueAt(i).getGifts().size(); j++) {

                    LinGiftImageView imageView = createGiftView();

                    list.add(imageView);
                }
            }
            viewGrid.add(list);
        }


        return viewGrid;
    }

    private LinGiftImageView createGiftView() {
        LinGiftImageView linGiftImageView = new LinGiftImageView(getContext());
        // WRAP_CONTENT params only; the view's place is set later through setX and setY.
        linGiftImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        return linGiftImageView;
    }

    /**
     * Drives the view's absolute X and Y from two separate animators, so both must animate floats,
     * as the update listeners cast to float.
     */
    private void bindMotion(final View view, ValueAnimator animatorLeft, ValueAnimator animatorTop) {
        animatorLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 更新左侧偏移
                float left = (float) animation.getAnimatedValue();
                view.setX(left);
            }
        });

        animatorTop.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 更新顶部偏移
                float top = (float) animation.getAnimatedValue();
                view.setY(top);
            }
        });
    }

    private void startAnimSet(SparseArray<GiftSlotInfo> positions) {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);

        // Tail animator that starts after the longest view set ends; its end listener finishes the
        // model.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animEndListener != null) {
                    animEndListener.onFinish();
                }
                for (List<LinGiftImageView> gift : viewGrid) {
                    if (gift.isEmpty()) continue;
                    // The last view of each non-empty group is the one buildAnimations leaves on
                    // screen after its move, so it is removed only when the whole model ends.
                    View view = gift.get(gift.size() - 1);
                    removeView2(view);
                }
                onAnimDone();

            }
        });
        valueAnimator.setDuration(100);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playSequentially(animatorSet, valueAnimator);
        runningSet = animatorSet2;
        animatorSet2.start();
    }

    /**
     * Builds one set per animated view: a delay, then the move, then a zero-length step; only
     * views that are visible, or any view in showType 1, get a set.
     */
    private void buildAnimations(List<List<LinGiftImageView>> views) {
        animators.clear();
        for (int j = 0; j < views.size(); j++) {
            //创建animation sequence.
            int duration = 50;
            int initDelayTime = 0;
            for (int w = 0; w < views.get(j).size(); w++) {
                LinGiftImageView view = views.get(j).get(w);
                if (showType == 1 || view.getVisibility() == View.VISIBLE) {
                    // Each animated view adds 1000 divided by the group size to duration; in a
                    // group of 4 the moves last 300, 550, 800 and 1050 ms, so later views move
                    // slower.
                    duration = duration + (1000 / views.get(j).size());
                    // Views in the first group each wait 10 ms; in any other group the delay grows
                    // 80, 160, 240 ms per view, starting over with each group because
                    // initDelayTime is reset above.
                    if (j == 0) {
                        initDelayTime = 10;
                    } else {
                        initDelayTime = initDelayTime + 80;
                    }

                    showView(view);
                    final AnimatorSet set = new AnimatorSet();

                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0);
                    valueAnimator.setDuration(initDelayTime);

                    AnimatorSet set1 = new AnimatorSet();

                    ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0);
                    valueAnimator1.setDuration(0);

                    // Target (10, 30) is the intercept marker from layoutGifts: X stays where it
                    // is and the view rises 30 px.
                    if (view.getTargetX() == 10 && view.getTargetY() == 30) {
                        ValueAnimator translationX = ValueAnimator.ofFloat(view.getX(), view.getX());
                        ValueAnimator translationY = ValueAnimator.ofFloat(view.getY(),
                                view.getY() - view.getTargetY());

                        bindMotion(view, translationX, translationY);
                        set1.playTogether(translationX, translationY);
                        set1.setDuration(duration);
                    } else {
                        // Other targets move the top-left corner to the target minus halfIconSize
                        // on each axis; target (500, 300) with halfIconSize 40 ends at (460, 260).
                        ValueAnimator translationX = ValueAnimator.ofFloat(view.getX(), view.getTargetX() - halfIconSize);
                        ValueAnimator translationY = ValueAnimator.ofFloat(view.getY(),
                                view.getTargetY() - halfIconSize);

                        bindMotion(view, translationX, translationY);
                        set1.playTogether(translationX, translationY);
                        set1.setDuration(duration);
                    }

                    int finalJ = j;
                    int finalW = w;
                    // The view is read back through viewGrid by index when the delay ends, so the
                    // grid must stay intact while these sets run.
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            viewGrid.get(finalJ).get(finalW).setVisibility(View.VISIBLE);
                        }
                    });

                    // 每组最后一个（非拦截）礼物保留到整体动画结束再移除
                    if (w != views.get(j).size() - 1 || (view.getTargetX() == 10 || view.getTargetY() == 30)) {
                        int finalJ1 = j;
                        int finalW1 = w;
                        set1.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                removeView2(viewGrid.get(finalJ1).get(finalW1));
                            }
                        });
                    }
                    set.playSequentially(valueAnimator, set1, valueAnimator1);
                    animators.add(set);
                }
            }
        }
    }

    public void setEffectListener(RoomEffectView.EffectListener effectListener) {
        this.effectListener = effectListener;
    }

    public void enqueue(GiftAnimModel model, FinishCallback animEndListener, int showType) {
        // A destroyed helper drops the request without calling its callback.
        if (destroyed) {
            return;
        }

        // The listener and showType go with this model; startAnim takes them up when it plays.
        listenerQueue.add(animEndListener);
        typeQueue.add(showType);
        modelQueue.add(model);
        startAnim();
    }

    @Override
    public void destroy2() {
        super.destroy2();

        try {
            if (modelQueue != null) {
                modelQueue.clear();
            }
            listenerQueue.clear();
            typeQueue.clear();
            animEndListener = null;
            // Cancelled after the queue and listener are dropped, so a cancelled tail starts
            // nothing, and before the grid is cleared, which the end listeners still read.
            if (runningSet != null) {
                runningSet.cancel();
                runningSet = null;
            }
            viewGrid.clear();
            animators.clear();
        } catch (Exception e) {
            LogUtils.error(logTag, "destroy: ", e);
        }
    }

    /**
     * Drops pending requests without calling their callbacks; the model already playing runs on
     * and still reports its end.
     */
    public void clearQueue() {
        modelQueue.clear();
        listenerQueue.clear();
        typeQueue.clear();
    }

    public boolean hasEffectListener() {
        return effectListener != null;
    }
}
