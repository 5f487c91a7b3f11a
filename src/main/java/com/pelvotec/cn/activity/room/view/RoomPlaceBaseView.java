/*
 * Base for a room seat view: it holds the seat model and drives the effects shown on a seat. These
 * are a speaking ripple (a drawn ripple, a loaded image, or an SVGA animation fetched from a URL),
 * an emoji GIF and a bomb GIF, each timed to hide itself. Subclasses supply the child views
 * through the abstract getters and call initRipple after finding them. setModel links the model
 * back to this view and, when the seat changes hands, runs the pending hide tasks at once so
 * effects from the previous occupant end. Timers are reusable Runnables that are removed before
 * being posted again, so a repeated trigger restarts the countdown.
 */
package com.pelvotec.cn.activity.room.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.anim.ObjectRippleView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.xq.XqPlaceLightView;
import com.pelvotec.cn.activity.helper.InitHelper;
import com.pelvotec.cn.message.RoomInfo;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class RoomPlaceBaseView<T extends RoomInfo.SeatUser> extends BaseView {
    protected final String tag = "RoomPlaceBaseView";
    /**
     * Set by the owner; subclasses report to it, for example the top bar view passes its charm
     * number.
     */
    protected PlaceChangeListener placeChangeListener;
    protected RoomPlaceBaseView.TransferInfoCall transferInfoCall;
    /**
     * Current seat data; it is null before the first setModel or after a null one, so most methods
     * check it first.
     */
    private T model;
    private boolean lock;
    /**
     * Created on first use and then reused, so removeCallbacks can find and drop the queued copy
     * before it is posted again.
     */
    private Runnable hideBrowTask, hideRippleTask;
    /**
     * Cached from model.isHasUser in setModelInternal and checkHasUser; being private, it is set
     * nowhere else.
     */
    private boolean hasUser = false;
    private GifImageView gifView;
    /**
     * Number of loops given to each emoji GIF; playGifFrame compares each finished loop index
     * against it.
     */
    private int gifLoopCount = 3;
    private GifDrawable gifDrawable;
    private Runnable hideBombTask;

    public RoomPlaceBaseView(@NonNull Context context) {
        this(context, null);
    }

    public RoomPlaceBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Links the current model to this view again on attach, the same link setModel makes.
     */
    public void onPlaceAttach() {
        if (model != null) {
            model.setPlaceView(this);
        }
    }

    public void onPlaceDetach() {

    }

    /**
     * Acts only when the ripple view is an ObjectRippleView: it sets up a one-second white stroked
     * ripple with an accelerating interpolator and limited repeats. Subclasses call this from
     * their constructors after assigning their view fields, because getRippleView reads those
     * fields.
     */
    protected void initRipple() {
        View rippleView = getRippleView();
        if (rippleView instanceof ObjectRippleView) {
            ObjectRippleView objectRippleView = (ObjectRippleView) rippleView;
            objectRippleView.setMaxRadiusRate(1f);
            objectRippleView.setDuration(1000);
            objectRippleView.limitRepeats();
            objectRippleView.setStyle(Paint.Style.STROKE);
            objectRippleView.setColor(Color.WHITE);
            objectRippleView.setInterpolator(new AccelerateInterpolator());
        }
    }

    /**
     * Shows the close-mic marker only when the seat has a user whose mic is closed, and hides it
     * for an empty seat. With no marker view or no model, the marker is left as it was.
     */
    public void refreshCloseMic() {
        View closeMicView = getCloseMicView();
        if (closeMicView != null) {
            T model = getModel();
            if (model != null) {
                if (model.isHasUser()) {
                    closeMicView.setVisibility(model.isOpenMic() ? View.GONE : View.VISIBLE);
                } else {
                    closeMicView.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Plays an emoji GIF on the brow view. drawableId must end in .gif and be a key of
     * InitHelper's GIF path map, whose value is the file decoded into a GifDrawable. Any GIF still
     * playing is stopped first. If the path is missing, the suffix is wrong or decoding throws
     * IOException, it logs and returns after the view has already been made visible.
     */
    public void startGif(String drawableId) {
        LogUtils.debug(tag, "startPlayGif() called with: drawableId = [" + drawableId + "]");
        gifView = getGifBrow();
        if (gifView == null) {
            return;
        }
        if (gifView.getVisibility() != View.VISIBLE) {
            gifView.setVisibility(View.VISIBLE);
        }
        stopGif();
        try {
            if (drawableId.endsWith(".gif")) {
                String gifPath = InitHelper.getGifPathMap().get(drawableId);
                if (isEmptyText(gifPath)) {
                    LogUtils.info(tag, "startPlayGif: gifPath null");
                    return;
                }
                gifDrawable = new GifDrawable(gifPath);

                gifView.setImageDrawable(gifDrawable);
            } else {
                LogUtils.debug(tag, "startPlayGif: gif name 文件错误 " + drawableId);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The listener is told the index of each finished loop and passes it to playGifFrame with
        // the same id.
        if (gifDrawable != null) {
            gifDrawable.setLoopCount(gifLoopCount);
            gifDrawable.addAnimationListener(loopNumber -> playGifFrame(drawableId, loopNumber));
        }
    }

    /**
     * Runs each existing hide task now, so the brow, bomb and ripple views are hidden at once. It
     * then removes any queued copy so the task does not run a second time later.
     */
    public void cancelPendingHides() {
        if (hideBrowTask != null) {
            hideBrowTask.run();
            removeCallbacks(hideBrowTask);
        }
        if (hideBombTask != null) {
            hideBombTask.run();
            removeCallbacks(hideBombTask);
        }
        if (hideRippleTask != null) {
            hideRippleTask.run();
            removeCallbacks(hideRippleTask);
        }
    }

    /**
     * When the finished loop is the last one (loopNumber + 1 equals gifLoopCount, e.g. 2 + 1 = 3),
     * the view is cleared at once. Otherwise, if the id still maps to a path, it steps the
     * drawable one frame forward and schedules a clear one second later. Any exception stops the
     * GIF and is logged.
     */
    private void playGifFrame(String drawableId, int loopNumber) {
        if ((loopNumber + 1) == gifLoopCount) {
            gifView.setImageDrawable(null);
        } else {
            String gifPath = InitHelper.getGifPathMap().get(drawableId);
            if (!TextUtils.isEmpty(gifPath)) {
                try {
                    int loopCount = gifDrawable.getCurrentFrameIndex();
                    gifDrawable.seekToFrame(loopCount + 1);
                    final GifDrawable playingDrawable = gifDrawable;
                    // A later startGif can replace gifDrawable, so the delayed clear compares the
                    // view's drawable with the one captured here and leaves a newer animation
                    // alone.
                    gifView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gifView.getDrawable() == playingDrawable) {
                                gifView.setImageDrawable(null);
                            }
                        }
                    }, 1000);
                } catch (Exception exception) {
                    stopGif();
                    LogUtils.error(tag, "startPlayGif: ", exception);
                }
            }
        }
    }

    /**
     * Acts only while the drawable is playing: it stops it, then clears both the gifView cached by
     * startGif and the brow view the subclass returns now.
     */
    private void stopGif() {
        if (gifDrawable != null) {
            if (gifDrawable.isPlaying()) {
                gifDrawable.stop();
                gifView.setImageDrawable(null);
                GifImageView gifImageView = getGifBrow();
                if (gifImageView != null)
                    gifImageView.setImageDrawable(null);
            }
        }
    }

    /**
     * INVISIBLE keeps the brow view's layout space, unlike the GONE used by the playBrow hide
     * task.
     */
    public void hideGif() {
        if (gifView != null) {
            gifView.setVisibility(View.INVISIBLE);
        }
        stopGif();
    }

    /**
     * Writes the screen centre of the head view into screenLocation, which needs at least two
     * slots. A head at (100, 200) sized 80 by 60 yields (140, 230). With no head view the array is
     * left untouched.
     */
    public void getCenterLocation(int[] screenLocation) {
        if (screenLocation == null) {
            LogUtils.warn(tag, "initCenterLocation: screenLocation == null");
            return;
        }
        View headView = getHeadView();
        if (headView != null) {
            headView.getLocationOnScreen(screenLocation);
            screenLocation[0] += headView.getWidth() / 2;
            screenLocation[1] += headView.getHeight() / 2;
        }
    }

    public T getModel() {
        return model;
    }

    /**
     * The public path, which calls setModelInternal with fromPublicPlaceChange true, so the model
     * is linked back and old effects may be ended.
     */
    public void setModel(T model) {
        setModelInternal(model, true);
    }

    public boolean hasModel() {
        return model != null;
    }

    public boolean isLocked() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setPlaceChangeListener(PlaceChangeListener placeChangeListener) {
        this.placeChangeListener = placeChangeListener;
    }

    /**
     * Stores the charm number on the model before the subclass shows it; without a model nothing
     * happens.
     */
    public void setRewardStatisticInfo(int charmNum) {
        if (model != null) {
            model.setCharmNum(charmNum);
            setRewardStatistic(charmNum);
        }
    }

    public void setTransferInfoCall(RoomPlaceBaseView.TransferInfoCall transferInfoCall) {
        this.transferInfoCall = transferInfoCall;
    }

    protected boolean hasTransferCall() {
        return transferInfoCall != null;
    }

    /**
     * Picks the effect from the model's optical value. With no model, or when
     * CommonUtils.isSvgaFile rejects the value, the ripple view is used: an ObjectRippleView
     * simply starts, while an ImageView gets the optical image, or the default ripple resource,
     * and hides itself after 2000 ms. An SVGA value is downloaded and parsed, then played on the
     * SVGA view once parsing completes.
     */
    public void startRipple() {
        if (getModel() != null) {
            if (!CommonUtils.isSvgaFile(getModel().getOptical())) {
                View rippleView = getRippleView();
                if (rippleView instanceof ObjectRippleView) {
                    ObjectRippleView objectRippleView = (ObjectRippleView) rippleView;
                    if (objectRippleView != null) {
                        objectRippleView.start();
                    }
                } else if (rippleView instanceof ImageView) {
                    ImageView view = (ImageView) rippleView;
                    // The image load runs on a later UI pass and reads the model again at that
                    // point, so it uses the default ripple resource if the model has been cleared
                    // in between.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            T model = getModel();
                            if (model != null) {
                                RoomInfo.HomeInfo homeInfoBean = model.getHomeInfoBean();
                                if (homeInfoBean != null && homeInfoBean.getTemplateId() == 5) {
                                    if (model.getOptical() != null && !model.getOptical().isEmpty()) {
                                        loadImageWithPlaceholder(model.getOptical(), view, 0);
                                    } else {
                                        loadImageWithPlaceholder(R.mipmap.anim_mic_place_sound_ripple, view, 0);
                                    }
                                } else {
                                    if (model.getOptical() != null && !model.getOptical().isEmpty()) {
                                        loadImageWithPlaceholder(model.getOptical(), view, 0);
                                    } else {
                                        loadImageWithPlaceholder(R.mipmap.anim_mic_place_sound_ripple, view, 0);
                                    }
                                }
                            } else {
                                loadImageWithPlaceholder(R.mipmap.anim_mic_place_sound_ripple, view, 0);
                            }
                            view.setVisibility(View.VISIBLE);
                        }
                    });
                    // The task keeps the ImageView found when it was first created, and later
                    // calls reuse it.
                    if (hideRippleTask == null) {
                        hideRippleTask = new Runnable() {
                            @Override
                            public void run() {
                                view.setVisibility(View.INVISIBLE);
                                view.setImageDrawable(null);
                            }
                        };
                    }
                    // Dropping the queued task before posting it again restarts the 2000 ms
                    // window. For example, calls at 0 ms and 1500 ms hide the ripple at 3500 ms.
                    removeCallbacks(hideRippleTask);
                    rippleView.postDelayed(hideRippleTask, 2000);
                }
            } else {
                SVGAImageView svga = getSVGARippleView();
                //路径字符串
                URL url = null;
                try {
                    url = new URL(getModel().getOptical());
                } catch (MalformedURLException e) {
                    // A malformed optical string is rethrown unchecked, so it reaches the caller
                    // of startRipple.
                    throw new RuntimeException(e);
                }
                SVGAParser parser = new SVGAParser(getContext());
                // onComplete sets and starts the drawable only if the SVGA view exists; onError
                // leaves the view as it was.
                parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.P)
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        if (svga != null) {
                            //设置图像
                            svga.setImageDrawable(drawable);
                            //开始动画
                            svga.startAnimation();
                        }
                    }
                    @Override
                    public void onError() {

                    }
                }, null);
            }
        } else {
            // Without a model the same ripple handling runs. Unless a model is set before the
            // posted task runs, that task loads the default ripple resource.
            View rippleView = getRippleView();
            if (rippleView instanceof ObjectRippleView) {
                ObjectRippleView objectRippleView = (ObjectRippleView) rippleView;
                if (objectRippleView != null) {
                    objectRippleView.start();
                }
            } else if (rippleView instanceof ImageView) {
                ImageView view = (ImageView) rippleView;
                post(new Runnable() {
                    @Override
                    public void run() {
                        T model = getModel();
                        if (model != null) {
                            RoomInfo.HomeInfo homeInfoBean = model.getHomeInfoBean();

                            if (homeInfoBean != null && homeInfoBean.getTemplateId() == 5) {
                                if (model.getOptical() != null && !model.getOptical().isEmpty()) {
                                    loadImageWithPlaceholder(model.getOptical(), view, 0);
                                } else {
                                    loadImageWithPlaceholder(R.mipmap.anim_mic_place_sound_ripple, view, 0);
                                }
                            } else {
                                if (model.getOptical() != null && !model.getOptical().isEmpty()) {
                                    loadImageWithPlaceholder(model.getOptical(), view, 0);
                                } else {
                                    loadImageWithPlaceholder(R.mipmap.anim_mic_place_sound_ripple, view, 0);
                                }
                            }
                        } else {
                            loadImageWithPlaceholder(R.mipmap.anim_mic_place_sound_ripple, view, 0);
                        }
                        view.setVisibility(View.VISIBLE);
                    }
                });
                if (hideRippleTask == null) {
                    hideRippleTask = new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.INVISIBLE);
                            view.setImageDrawable(null);
                        }
                    };
                }
                removeCallbacks(hideRippleTask);
                rippleView.postDelayed(hideRippleTask, 2000);
            }
        }
    }

    /**
     * Follows the same choice as startRipple. With no model or a non-SVGA optical value, the
     * ripple view is stopped or hidden. Otherwise the SVGA view is cleared and stopped on the next
     * UI pass.
     */
    public void stopRipple() {
        if (getModel() == null) {
            View rippleView = getRippleView();
            if (rippleView instanceof ObjectRippleView) {
                ObjectRippleView objectRippleView = (ObjectRippleView) rippleView;
                if (objectRippleView != null) {
                    objectRippleView.stop();
                }
            } else if (rippleView instanceof ImageView) {
                // The queued 2000 ms hide is dropped because the task posted below hides and
                // clears the image itself.
                removeCallbacks(hideRippleTask);
                post(new Runnable() {
                    @Override
                    public void run() {
                        rippleView.setVisibility(View.INVISIBLE);
                        ((ImageView) rippleView).setImageDrawable(null);
                    }
                });
            }
        } else if (!CommonUtils.isSvgaFile(getModel().getOptical())) {
            View rippleView = getRippleView();
            if (rippleView instanceof ObjectRippleView) {
                ObjectRippleView objectRippleView = (ObjectRippleView) rippleView;
                if (objectRippleView != null) {
                    objectRippleView.stop();
                }
            } else if (rippleView instanceof ImageView) {
                removeCallbacks(hideRippleTask);
                post(new Runnable() {
                    @Override
                    public void run() {
                        rippleView.setVisibility(View.INVISIBLE);
                        ((ImageView) rippleView).setImageDrawable(null);
                    }
                });
            }
        } else {
            SVGAImageView svga = getSVGARippleView();
            post(new Runnable() {
                @Override
                public void run() {
                    svga.setImageDrawable(null);
                    svga.stopAnimation();
                }
            });
        }
    }

    public void onMicStateChanged(boolean open) {

    }

    public void onModelUpdated(boolean open, RoomInfo.SeatUser seatUser) {

    }

    public void onSpeakingChanged(boolean isSpeaking) {

    }

    public void onLevelChanged(int level) {

    }

    public void onGiftCountChanged(int count, int giftId) {

    }

    public void onClickHead() {

    }

    public void showBubble(String msg) {

    }

    public void onPlaceUpdate() {

    }

    /**
     * The setModel path passes fromPublicPlaceChange true. hasUser is refreshed only for a
     * non-null model, while the field is assigned in every case, including null.
     */
    public void setModelInternal(T model, boolean fromPublicPlaceChange) {
        LogUtils.debug(tag, "setModel: ");
        if (model != null) {
            hasUser = model.isHasUser();
            if (fromPublicPlaceChange) {
                // The seat counts as changed when there was no previous model, the new model has
                // no user, or the user ids differ. In those cases running the pending hides ends
                // effects meant for the previous occupant. The same user with a refreshed model
                // keeps its effects running.
                boolean changeModel = this.model == null || !model.isHasUser() || !TextUtils.equals(this.model.getUserId(), model.getUserId());
                if (changeModel) {
                    cancelPendingHides();
                }
                model.setPlaceView(this);
            }
        }
        this.model = model;
    }

    /**
     * Reads the user flag from the current model again and caches it; no model means no user.
     */
    public boolean checkHasUser() {
        if (model != null) {
            hasUser = model.isHasUser();
        } else {
            hasUser = false;
        }
        return hasUser;
    }

    public void refreshInfo() {

    }

    /**
     * Loads the bomb GIF resource into the bomb view and hides it with GONE 8000 ms later; a new
     * call restarts that countdown.
     */
    public void playBomb() {

        if (getGifBomb() != null) {
            CommonUtils.loadGif(getContext(), R.mipmap.big_bomb, getGifBomb(), 0, true);
            getGifBomb().setVisibility(View.VISIBLE);
            if (hideBombTask == null) {
                hideBombTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getGifBomb().setVisibility(View.GONE);
                        } catch (Exception e) {
                            LogUtils.error(tag, "run: playBrow ", e);
                        }
                    }
                };
            }
            removeCallbacks(hideBombTask);
            postDelayed(hideBombTask, 8000);
        }
    }

    /**
     * Loads the given url into the brow view and hides it with GONE after 3000 ms, restarting the
     * countdown on each call. This path does not go through startGif's loop handling.
     */
    public void playBrow(String url) {
        LogUtils.debug(tag, "playBrow: ");
        if (getGifBrow() != null) {
            CommonUtils.loadImage(getContext(), url, getGifBrow(), 0);
            getGifBrow().setVisibility(View.VISIBLE);
            if (hideBrowTask == null) {
                hideBrowTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getGifBrow().setVisibility(View.GONE);
                        } catch (Exception e) {
                            LogUtils.error(tag, "run: playBrow ", e);
                        }
                    }
                };
            }
            removeCallbacks(hideBrowTask);
            postDelayed(hideBrowTask, 3000);
        }
    }

    public void onDataUpdated(String type, RoomInfo.SeatUser seatUser) {

    }

    /**
     * Lowers the model's gift count by one without going below zero: 3 becomes 2, while 0 stays 0.
     * Subclasses get the new count through onGiftCountChanged with gift id 0.
     */
    public void consumeDouble11Gift() {
        T model = getModel();
        if (model != null) {
            int num = model.getDouble11MastGiftNum() - 1;
            if (num < 0) {
                num = 0;
                model.setDouble11MastGiftNum(num);
            } else {
                model.setDouble11MastGiftNum(num);
            }
            onGiftCountChanged(model.getDouble11MastGiftNum(), 0);
        }
    }

    public void onEventReceived(RoomInfo.ReadyInfo info) {

    }

    /**
     * Receives a count from the place view; RoomTopBarPlaceNewView passes its charm number through
     * it.
     */
    public interface PlaceChangeListener {
        void onPlaceChanged(int displayCount);
    }

    /**
     * Supplies transfer state to the place view; hasTransferCall reports whether one is set.
     */
    public interface TransferInfoCall {
        int getTransferCount();

        boolean isTransferring();

        boolean isTransferable();
    }

    public XqPlaceLightView getPlaceLightView() {
        return null;
    }

    protected abstract View getRippleView();

    protected void onInit() {

    }

    public abstract View getHeadView();

    public abstract void onPlaceShow();

    public abstract void onPlaceHide();

    public void refreshSeat() {

    }

    protected void setPlaceTitle(String prefix, String nickName, String fallbackName) {

    }

    /**
     * 设置名称
     */
    public abstract void setShowNickName(boolean showNicknames);

    /**
     * 贡赠值，魅力值
     */
    public abstract void setRewardStatistic(int charmNum);

    /**
     * 是否显示贡赠值
     */
    public abstract void setRewardStatisticShow(boolean display);

    public void setLockState(boolean isLock) {

    }

    public void setSelectState(int select) {

    }

    /**
     * 底部数字
     */
    public void setBottomCount(int number) {

    }

    public abstract void onReset();

    protected abstract GifImageView getGifBrow();

    protected abstract SVGAImageView getSVGARippleView();

    protected abstract GifImageView getGifBomb();

    /**
     * Null by default, so refreshCloseMic does nothing unless a subclass supplies a marker view.
     */
    public View getCloseMicView() {
        return null;
    }

}
