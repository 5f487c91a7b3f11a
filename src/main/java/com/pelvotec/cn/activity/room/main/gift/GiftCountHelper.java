/*
 * Queues batches of gift records per target and plays each batch as a column of animated count
 * views, one batch at a time. loadGifts adds a GiftRequest, putting a priority-1 batch first when
 * its first record's user id equals DbHelper.getUserId2(), and starts the next request when
 * nothing is animating. startNextRequest moves the batch into pendingGifts, starts a 300 ms
 * fixed-rate task on the scheduler, and asks the SVGA controller to play the target's animation.
 * Each tick hands one record to the main-thread handler, which positions a view and animates it;
 * an empty queue sends MSG_PROCESS_NEXT so onGiftsDrained can advance. setController must be
 * called before any batch is loaded, since both playing and draining call the controller.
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
import com.pelvotec.cn.db.DbHelper;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Description:显示连接礼物的效果
 */
public class GiftCountHelper extends EffectBaseHelper {
    private final String TAG = "GiftCountHelper";
    /**
     * Any other message what, including the default 0 from handler.obtainMessage(), is treated as
     * a GiftRecord carried in obj.
     */
    public static final int MSG_PROCESS_NEXT = 1;

    /**
     * Views whose animation has finished wait here so obtainGiftView can reuse them instead of
     * inflating a new view for every record.
     */
    private Queue<GiftCountView> idleViews = new ConcurrentLinkedQueue<>();
    /**
     * Views on screen in stacking order; the last one anchors where the next view goes, and
     * onGiftsDrained empties the list so the next batch starts from the base position.
     */
    private LinkedList<GiftCountView> activeViews = new LinkedList<>();

    /*进场礼物队列*/
    private ConcurrentLinkedDeque<GiftRequest> requestQueue = new ConcurrentLinkedDeque<>();
    /**
     * Batch being played; null once the queue has run dry, at which point animating is false too.
     */
    private GiftRequest currentRequest;
    //进场队列开启定时任务
    ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(5, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Every pool thread gets the same name, so the posting ticks show up under one name in
            // thread dumps.
            return new Thread(r, "gift_reward");
        }
    });
    /**
     * At most one posting task is kept; scheduleGiftPosting cancels the previous one before
     * starting a new one.
     */
    private ScheduledFuture<?> scheduledTask;
    //进场东西R动画是否在执行
    private boolean animating = false;
    /**
     * Bound to the main looper, so view creation and animation run on the UI thread even though
     * messages are sent from scheduler threads.
     */
    private Handler handler;

    /**
     * Records waiting to be posted; a concurrent queue because the scheduler thread peeks and
     * polls it while other threads add to it.
     */
    private Queue<GiftRecord> pendingGifts;
    /**
     * Receives the entrance animation of a batch, 1 s after the batch starts.
     */
    private GiftRewardHelper parentAnimator;
    private SvgaGiftHelper controller;

    /**
     * Vertical step between stacked views, in pixels, from R.dimen.room_float_height.
     */
    private final int floatHeight;

    public GiftCountHelper(ViewGroup parentView, DisplayMetrics displayMetrics, SparseBooleanArray barrageIndexsArray) {
        super(parentView, displayMetrics, barrageIndexsArray);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_PROCESS_NEXT) {
                    onGiftsDrained();
                } else {
                    // Records come from scheduleGiftPosting, one per tick.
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
     * Returns null only when getContext() is null; otherwise it reuses or creates a view, places
     * it and appends it to activeViews. With a base position of (54, 960) and floatHeight 40, the
     * first view sits at y 960, the second at 1000 and the third at 1040, all at x 54.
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

    /**
     * One batch of records for one target, with an optional entrance model and a priority.
     */
    class GiftRequest {
        private String targetId;
        private GiftRewardHelper.GiftAnimModel callback;
        private List<GiftRecord> gifts;
        /**
         * 节目的优先级
         * 为1时自己送的礼物直接放到队列首位
         */
        private int priority = 1;

        public GiftRequest(String targetId, GiftRewardHelper.GiftAnimModel callback, List<GiftRecord> gifts, int priority) {
            this.targetId = targetId;
            this.callback = callback;
            this.gifts = gifts;
            this.priority = priority;
        }

        public GiftRewardHelper.GiftAnimModel getCallback() {
            return callback;
        }

        public List<GiftRecord> getGifts() {
            return gifts;
        }

        public String getTargetId() {
            return targetId;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }
    }

    /*移除了当前节目剩余的礼物中已在展示的礼物*/
    private void dropDisplayedGifts() {
        // Only acts when the queue head targets the same id as currentRequest. It removes the
        // head's records that an active view is already showing and drops the head once its list
        // is empty, so the list must support Iterator.remove.
        GiftRequest request = requestQueue.peek();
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
        // The listener is set before startAnim so that a finished view is always recycled through
        // animFinishListener.
        view.setPlayAnimListener(animFinishListener);
        view.startAnim();
    }

    /*获取另一个进场对象,进行动画展示*/
    private void startNextRequest() {
        // An empty queue ends the chain: animating goes false and the posting task stops, so the
        // next loadGifts starts playback again.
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
        GiftRewardHelper.GiftAnimModel model = currentRequest.getCallback();
        // With entrance positions, the gifts start at once and the entrance animation is queued
        // 1000 ms later. The no-argument Handler uses the calling thread's looper, so this must
        // run on a looper thread, and the priority is read from whichever request is current when
        // the runnable fires.
        if (model != null && model.hasPositions()) {
            enqueueGifts(targetId, gifts);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentRequest == null || parentAnimator == null) {
                        return;
                    }
                    parentAnimator.enqueue(model, () -> {
                    }, currentRequest.getPriority());
                }
            }, 1000);
        } else {
            enqueueGifts(targetId, gifts);
        }
    }

    private void enqueueGifts(String targetId, List<GiftRecord> gifts) {
        // Nothing is queued or played once destroyed is set.
        if (destroyed) {
            return;
        }
        // Records are added before the task is scheduled; since the first tick runs at delay 0,
        // the reverse order could send MSG_PROCESS_NEXT before any record is posted.
        pendingGifts.addAll(gifts);
        scheduleGiftPosting();
        showGifts(targetId);
    }

    /**
     * With 3 records, they are posted at 0, 300 and 600 ms. From 900 ms on, each tick sends
     * MSG_PROCESS_NEXT until onGiftsDrained accepts the drain and cancels the task.
     */
    private void scheduleGiftPosting() {
        cancelScheduledTask();
        scheduledTask = scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The record is peeked, sent, then polled, so it leaves pendingGifts only after
                // its message is queued.
                GiftRecord record = pendingGifts.peek();
                if (record == null) {
                    handler.sendEmptyMessage(MSG_PROCESS_NEXT);
                    return;
                }
                Message message = handler.obtainMessage();
                message.obj = record;
                handler.sendMessage(message);
                pendingGifts.poll();
            }
        }, 0, 300, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on MSG_PROCESS_NEXT and on SVGA error. It advances when the controller is ready or idle
     * and no records remain, or when destroyed is set. If the check fails nothing happens, and the
     * next tick retries 300 ms later.
     */
    private void onGiftsDrained() {
        if ((controller.isReady() || controller.isIdle()) && pendingGifts.isEmpty() || destroyed) {
            activeViews.clear();
            if (controller != null) {
                controller.tryFinish();
            }
            cancelScheduledTask();
            startNextRequest();
        }
    }

    private void cancelScheduledTask() {
        // cancel(true) interrupts a tick that is running; cancelling an already cancelled future
        // does nothing more.
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
        }
    }

    /**
     * After destroy, finished views are left untouched. Otherwise each one is detached from its
     * parent, moved from the active list to the idle pool and reset for reuse.
     */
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

    public SvgaGiftHelper getController() {
        return controller;
    }

    /**
     * When priority is 1, gifts must be non-empty because its first record decides whether the
     * batch jumps the queue. If a batch is already animating, the new request waits until
     * onGiftsDrained pulls it.
     */
    public void loadGifts(String targetId, GiftRewardHelper.GiftAnimModel animModel, List<GiftRecord> gifts, int priority) {
        //如果是自己送的优先展示
        if (priority == 1) {
            if (gifts.get(0).getUserId().equals(DbHelper.getUserId2())) {
                requestQueue.addFirst(new GiftRequest(targetId, animModel, gifts, priority));
            } else {
                requestQueue.add(new GiftRequest(targetId, animModel, gifts, priority));
            }
        } else {
            requestQueue.add(new GiftRequest(targetId, animModel, gifts, priority));
        }
        if (animating) {
            if (currentRequest == null) {

            }
        } else {
            LogUtils.debug(TAG, "loadData: ");
            startNextRequest();
        }
    }

    public void showGifts(String giftId) {
        // Plays with both flags false.
        showGiftsWithFlag(false, giftId);
    }

    public void showGiftsWithFlag(boolean isYSP, String giftId) {
        // The isYSP argument is passed on in the isAll position, and the isYSP slot gets false.
        showGiftsWithOptions(false, isYSP, giftId);
    }

    public void showGiftsWithOptions(boolean isYSP, boolean isAll, String giftId) {
        // Of this callback, only onError2 acts: a failed SVGA play is treated as a drain point, so
        // the batch can still advance.
        showGiftsWithListener(isYSP, isAll, giftId, new SvgaGiftHelper.SvgaCallback() {
            @Override
            public void onError2() {
                onGiftsDrained();
            }

            @Override
            public SVGADynamicEntity createDrawable(SVGAVideoEntity videoEntity) {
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

    public void showGiftsWithListener(boolean isYSP, boolean isAll, String giftId, SvgaGiftHelper.SvgaCallback listener) {
        // An empty id plays nothing, and draining then depends only on the controller's current
        // state.
        if (TextUtils.isEmpty(giftId)) {
            return;
        }
        controller.playWithOrder(isYSP, isAll, giftId, listener);
    }

    /**
     * 第一个礼物视图的初始位置
     */
    public void setViewPosition(View giftView) {
        // Places the first view at one twentieth of the screen width and half the height; for
        // 1080×1920 that is (54, 960).
        if (giftView == null) {
            return;
        }
        float y;
        giftView.setX(screenWidth / 20f);
        y = screenHeight / 2f;
        giftView.setY(y);
    }

    public void setParentAnimator(GiftRewardHelper parentAnimator) {
        this.parentAnimator = parentAnimator;
    }

    public void setController(SvgaGiftHelper controller) {
        this.controller = controller;
    }

    /**
     * Cancels the posting task only when a controller is set. shutdownNow makes the scheduler
     * reject later tasks, so the helper can't be reused after this call. Waiting requests are
     * cleared.
     */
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
        // Drops only waiting requests; the current batch and its pending records keep playing.
        requestQueue.clear();
    }
}
