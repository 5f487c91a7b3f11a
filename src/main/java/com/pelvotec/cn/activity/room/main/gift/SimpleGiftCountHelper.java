/*
 * Plays batches of gift records as stacked, animated count views in strict arrival order, one
 * batch at a time. loadGifts appends a SimpleGiftRequest and starts playback when nothing is
 * animating. startNextRequest shows the batch's entrance animation through parentAnimator, moves
 * its records into pendingGifts, starts a 300 ms fixed-rate posting task and asks the SVGA
 * controller to play the target. Each tick sends one record to the main-thread handler, which
 * positions and animates a count view; an empty queue sends MSG_PROCESS_NEXT so onGiftsDrained can
 * move on. setController, and setParentAnimator when requests carry entrance positions, must be
 * called before loading.
 */
package com.pelvotec.cn.activity.room.main.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.message.gift.GiftRecord;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Description:显示连接礼物的效果
 */
public class SimpleGiftCountHelper extends EffectBaseHelper {
    private final String TAG = "GiftCountHelper";
    /**
     * Messages with any other what, including the default 0 from obtainMessage, are read as a
     * GiftRecord in obj.
     */
    public static final int MSG_PROCESS_NEXT = 1;

    /**
     * Pool of finished views, reused by obtainGiftView.
     */
    private Queue<GiftCountView> idleViews = new ConcurrentLinkedQueue<>();
    /**
     * Views in stacking order; the last one anchors the next view's position.
     */
    private LinkedList<GiftCountView> activeViews = new LinkedList<>();

    /*进场礼物队列*/
    private Queue<SimpleGiftRequest> requestQueue = new ConcurrentLinkedQueue<>();
    /**
     * Null once the queue has been exhausted.
     */
    private SimpleGiftRequest currentRequest;
    //进场队列开启定时任务
    ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(5, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // All pool threads share this name.
            return new Thread(r, "gift_reward");
        }
    });
    /**
     * Only the latest posting task is kept; the earlier one is cancelled first.
     */
    private ScheduledFuture<?> scheduledTask;
    //进场东西R动画是否在执行
    private boolean animating = false;
    /**
     * Main-looper handler, so view work happens on the UI thread while posting runs on scheduler
     * threads.
     */
    private Handler handler;

    /**
     * Concurrent because the scheduler thread peeks and polls while other threads add records.
     */
    private Queue<GiftRecord> pendingGifts;
    private AllRewardHelper parentAnimator;
    private GiftSvgaHelper controller;

    /**
     * Vertical spacing between stacked views, in pixels.
     */
    private final int floatHeight;

    public SimpleGiftCountHelper(ViewGroup parentView, DisplayMetrics displayMetrics, SparseBooleanArray barrageIndexsArray) {
        super(parentView, displayMetrics, barrageIndexsArray);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_PROCESS_NEXT) {
                    onGiftsDrained();
                } else {
                    GiftRecord model = (GiftRecord) msg.obj;
                    GiftCountView giftView = obtainGiftView();
                    if (giftView == null) {
                        LogUtils.error(TAG, "handleMessage: giftView == null");
                        return;
                    }
                    giftView.setModel(model);
                    startGiftAnim(giftView);
                    showView(giftView);
                }
            }
        };
        pendingGifts = new ConcurrentLinkedQueue<>();
        //礼物视图依次排列的间距
        floatHeight = context.getResources().getDimensionPixelSize(R.dimen.room_float_height);
    }

    /**
     * A batch for one target with an optional entrance animation; there is no priority here, so
     * batches play first in, first out.
     */
    class SimpleGiftRequest {
        private String targetId;
        private AllRewardHelper.RewardAnim callback;
        private List<GiftRecord> gifts;

        public SimpleGiftRequest(String targetId, AllRewardHelper.RewardAnim callback, List<GiftRecord> gifts) {
            this.targetId = targetId;
            this.callback = callback;
            this.gifts = gifts;
        }

        public AllRewardHelper.RewardAnim getCallback() {
            return callback;
        }

        public List<GiftRecord> getGifts() {
            return gifts;
        }

        public String getTargetId() {
            return targetId;
        }
    }

    /*移除了当前节目剩余的礼物中已在展示的礼物*/
    private void dropDisplayedGifts() {
        // Runs only when the head request targets the same id as currentRequest. It removes
        // records an active view already shows and drops the head request once its list is empty.
        SimpleGiftRequest request = requestQueue.peek();
        if (request == null) {
            return;
        }
        String targetId = request.getTargetId();
        List<GiftRecord> gifts = request.getGifts();
        if (!targetId.equals(currentRequest.getTargetId())) {
            return;
        }
        for (Iterator<GiftRecord> iterator = gifts.iterator(); iterator.hasNext(); ) {
            GiftRecord record = iterator.next();
            for (GiftCountView view : activeViews) {
                if (view.isShowing(record)) {
                    iterator.remove();
                    if (gifts.isEmpty()) {
                        requestQueue.remove(request);
                    }
                }
            }
        }
    }

    /**
     * 开始播放
     */
    private void startGiftAnim(GiftCountView view) {
        // The finish listener is set before starting, so every finished view returns to the pool.
        view.setPlayAnimListener(animFinishListener);
        view.startAnim();
    }

    /*获取另一个进场对象,进行动画展示*/
    private void startNextRequest() {
        // An empty queue clears animating and stops posting, so the next loadGifts restarts
        // playback.
        currentRequest = requestQueue.poll();
        LogUtils.info(TAG, "startParentAnim() called" + currentRequest);
        if (currentRequest == null) {
            animating = false;
            cancelScheduledTask();
            return;
        }
        animating = true;
        String targetId = currentRequest.getTargetId();
        List<GiftRecord> gifts = currentRequest.getGifts();
        //进行进场动画展示
        AllRewardHelper.RewardAnim model = currentRequest.getCallback();
        // Here the entrance animation is shown immediately, before the gifts are queued, so
        // parentAnimator must be set whenever a model has positions.
        if (model != null && model.hasPositions()) {
            parentAnimator.show(model, () -> {
            });
            enqueueGifts(targetId, gifts);
        } else {
            enqueueGifts(targetId, gifts);
        }
    }

    private void enqueueGifts(String targetId, List<GiftRecord> gifts) {
        if (destroyed) {
            return;
        }
        // Records are queued before the task starts, because its first tick at delay 0 would
        // otherwise find an empty queue and signal a drain.
        pendingGifts.addAll(gifts);
        scheduleGiftPosting();
        showGifts(targetId);
    }

    private void scheduleGiftPosting() {
        cancelScheduledTask();
        // Three records are posted at 0, 300 and 600 ms; every later tick sends MSG_PROCESS_NEXT
        // until onGiftsDrained cancels the task.
        scheduledTask = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                GiftRecord record = pendingGifts.peek();
                if (record == null) {
                    handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                    return;
                }
                Message message = handler.obtainMessage();
                message.obj = record;
                handler.sendMessage(message);
                // The record is polled only after its message has been sent.
                pendingGifts.poll();
            }
        }, 0, 300, TimeUnit.MILLISECONDS);
    }

    private void onGiftsDrained() {
        // Advances when the controller is playing or idle and no records remain, or when destroyed
        // is set. Otherwise the check repeats on the next tick.
        if ((controller.isPlaying() || controller.isIdle()) && pendingGifts.isEmpty() || destroyed) {
            activeViews.clear();
            if (controller != null) {
                controller.handleFinish();
            }
            cancelScheduledTask();
            startNextRequest();
        }
    }

    private void cancelScheduledTask() {
        if (scheduledTask != null) {
            // Interrupts a tick that is running.
            scheduledTask.cancel(true);
        }
    }

    GiftCountView.PlayAnimListener animFinishListener = new GiftCountView.PlayAnimListener() {
        @Override
        public void onAnimFinish(GiftCountView animView) {
            if (destroyed) {
                LogUtils.info(TAG, "animFinish: destroyed");
                return;
            }
            ViewParent parent = animView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(animView);
            }
            activeViews.remove(animView);
            idleViews.add(animView);
            animView.reset();
        }
    };

    /**
     * Null only when getContext() is null. A second view goes floatHeight below the last active
     * one: with 40 px and a first view at y 960, the next lands at 1000 with the same x.
     */
    private GiftCountView obtainGiftView() {
        Context context = getContext();
        if (context == null) {
            LogUtils.error(TAG, "getGiftView: context == null");
            return null;
        }
        GiftCountView countView;
        if (idleViews.isEmpty()) {
            countView = new GiftCountView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            countView.setLayoutParams(params);
        } else {
            countView = idleViews.poll();
        }
        if (activeViews.isEmpty()) {
            setViewPosition(countView);
        } else {
            float y;
            GiftCountView last = activeViews.getLast();
            float beforeX = last.getX();
            y = last.getY() + floatHeight;
            countView.setX(beforeX);
            countView.setY(y);
        }
        activeViews.add(countView);
        return countView;
    }

    public void loadGifts(String targetId, AllRewardHelper.RewardAnim animModel, List<GiftRecord> gifts) {
        // A request added while a batch is animating waits until onGiftsDrained polls it.
        requestQueue.add(new SimpleGiftRequest(targetId, animModel, gifts));
        if (animating) {
            if (currentRequest == null) {

            }
        } else {
            LogUtils.debug(TAG, "loadData: ");
            startNextRequest();
        }
    }

    public void showGifts(String giftId) {
        showGiftsWithFlag(false, giftId);
    }

    /**
     * The flag travels on as isAll, while isYSP is fixed to false.
     */
    public void showGiftsWithFlag(boolean isYSP, String giftId) {
        showGiftsWithOptions(false, isYSP, giftId);
    }

    public void showGiftsWithOptions(boolean isYSP, boolean isAll, String giftId) {
        // Only onFailed acts, so a failed SVGA play still lets the batch advance.
        showGiftsWithListener(isYSP, isAll, giftId, new GiftSvgaHelper.SvgaCallback() {
            @Override
            public void onFailed() {
                onGiftsDrained();
            }

            @Override
            public SVGADynamicEntity createDrawerConfig(SVGAVideoEntity videoEntity) {
                return null;
            }

            @Override
            public void prepare() {

            }

            @Override
            public void finish() {

            }
        });
    }

    public void showGiftsWithListener(boolean isYSP, boolean isAll, String giftId, GiftSvgaHelper.SvgaCallback listener) {
        // An empty id skips playback, leaving draining to the controller's state.
        if (TextUtils.isEmpty(giftId)) {
            return;
        }
        controller.playWithOptions(isYSP, isAll, giftId, listener);
    }

    /**
     * 第一个礼物视图的初始位置
     */
    public void setViewPosition(View giftView) {
        // For a 1080×1920 screen the first view lands at (54, 960).
        if (giftView == null) {
            return;
        }
        float y;
        giftView.setX(screenWidth / 20f);
        y = screenHeight / 2f;
        giftView.setY(y);
    }

    public void setParentAnimator(AllRewardHelper parentAnimator) {
        this.parentAnimator = parentAnimator;
    }

    public void setController(GiftSvgaHelper controller) {
        this.controller = controller;
    }

    @Override
    public void destroy2() {
        super.destroy2();
        if (controller != null) {
            controller.destroy2();
            cancelScheduledTask();
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        requestQueue.clear();
        LogUtils.debug(TAG, this + "  destroy: " + destroyed);
    }

    /**
     * 清空,不让显示了
     */
    public void clearRequests() {
        // Only queued requests are dropped; the batch already playing continues.
        requestQueue.clear();
    }

    public GiftSvgaHelper getController() {
        return controller;
    }
}
