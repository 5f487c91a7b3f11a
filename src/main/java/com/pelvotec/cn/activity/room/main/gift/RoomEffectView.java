package com.pelvotec.cn.activity.room.main.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.LogUtils;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pelvotec.cn.message.ActiveNotice;
import com.pelvotec.cn.message.ActivityConfig;
import com.pelvotec.cn.message.BannerConfig;
import com.pelvotec.cn.message.GiftNotice;
import com.pelvotec.cn.message.GuardNotice;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.model.info.ActivityNoticeInfo;
import com.pelvotec.cn.model.info.NobleInfo;
import com.pelvotec.cn.model.message.gift.GiftRecord;
import com.pelvotec.cn.model.user.UserEventData;

import java.util.List;

/**
 * The room's effect layer, above seats and chat: SVGA effects, flying banners and plane notices,
 * reward and blind-box gift animations towards the seats, and short text tips. Each kind of
 * effect has its own helper and queue; this view owns them and routes to them.
 */
public class RoomEffectView extends FrameLayout {
    private static final String TAG = "RoomEffectView";

    private final SparseBooleanArray shownIds = new SparseBooleanArray();
    private final EffectLocationProvider locationProvider = new EffectLocationProvider();
    private GiftSvgaHelper svgaHelper;
    private PlaneGiftNoticeHelper bannerHelper;
    private PlaneInfoHelper planeHelper;
    private AllRewardHelper rewardHelper;
    private SimpleGiftCountHelper rewardCountHelper;
    private GiftRewardHelper blindGiftHelper;
    private GiftCountHelper blindCountHelper;
    private boolean destroyed;

    public RoomEffectView(@NonNull Context context) {
        this(context, null);
    }

    public RoomEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The plane notices' free flags (slot 4 PlaneInfoHelper, 8 PlaneGiftNoticeHelper) start free.
        shownIds.put(4, true);
        shownIds.put(8, true);
        svgaHelper = new GiftSvgaHelper(this, dm, shownIds);
        bannerHelper = new PlaneGiftNoticeHelper(this, dm, shownIds);
        planeHelper = new PlaneInfoHelper(this, dm, shownIds);
        rewardHelper = new AllRewardHelper(this, dm, shownIds);
        rewardCountHelper = new SimpleGiftCountHelper(this, dm, shownIds);
        rewardCountHelper.setParentAnimator(rewardHelper);
        rewardCountHelper.setController(svgaHelper);
        blindGiftHelper = new GiftRewardHelper(this, dm, shownIds);
        blindCountHelper = new GiftCountHelper(this, dm, shownIds);
        blindCountHelper.setParentAnimator(blindGiftHelper);
        blindCountHelper.setController(new SvgaGiftHelper(this, dm, shownIds));
    }

    /**
     * Tapping a banner that names a room opens that room through this listener.
     */
    public void setSkipToRoomListener(EffectBaseHelper.ShowListener listener) {
        bannerHelper.setShowListener(listener);
        planeHelper.setShowListener(listener);
    }

    public void setLocationListener(EffectLocationProvider.LocationListener listener) {
        locationProvider.setListener(listener);
    }

    // ---- SVGA effects

    /**
     * Plays one SVGA from its URL; creator fills the texts and images of its dynamic slots.
     */
    public void showEffect(boolean isLoop, String url, DynamicCreator creator) {
        if (destroyed || TextUtils.isEmpty(url)) {
            return;
        }
        svgaHelper.playLoop(isLoop, url, new GiftSvgaHelper.SvgaCallback() {
            @Override
            public void finish() {
            }

            @Override
            public SVGADynamicEntity createDrawerConfig(SVGAVideoEntity videoItem) {
                return creator == null ? new SVGADynamicEntity() : creator.create(getContext());
            }

            @Override
            public void prepare() {
            }

            @Override
            public void onFailed() {
                LogUtils.warn(TAG, "showEffect: failed " + url);
            }
        });
    }

    public void showPlaneEffect(String url) {
        showEffect(false, url, null);
    }

    public void showGiftEffect(String url) {
        showEffect(false, url, null);
    }

    public void showBannerEffect(String url) {
        showEffect(false, url, null);
    }

    public void showEnterEffect(String url) {
        showEffect(false, url, null);
    }

    public void showLuckyEffect(String url) {
        showEffect(false, url, null);
    }

    // ---- banners and plane notices

    public void addActiveNotice(ActiveNotice notice) {
        planeHelper.addNotice(false, notice);
    }

    public void showGiftNoticeEffect(GiftNotice notice) {
        planeHelper.addNoticeWithListener(false, notice, () -> locationProvider.getInitLocation());
    }

    public void showNobleInfo(NobleInfo nobleInfo) {
        planeHelper.addNotice(false, nobleInfo);
    }

    public void showGiftNoticeBanner(GiftNotice notice) {
        bannerHelper.addNotice(false, notice);
    }

    public void showGuardNotice(GuardNotice notice) {
        bannerHelper.addNotice(false, notice);
    }

    public void showActivityNotice(ActivityNoticeInfo info) {
        bannerHelper.addNotice(false, info);
    }

    public void showBannerConfig(BannerConfig config) {
        bannerHelper.addNotice(false, config);
    }

    public void showActivityConfig(ActivityConfig config) {
        bannerHelper.addNotice(false, config);
    }

    // ---- gift animations towards the seats

    public boolean hasGiftCheckListener() {
        return rewardHelper.hasFilter();
    }

    public void setGiftCheckListener(EffectSeatFilter filter) {
        rewardHelper.setFilter(new SeatEffectListener(filter));
    }

    public boolean hasBlindGiftCheckListener() {
        return blindGiftHelper.hasEffectListener();
    }

    public void setBlindGiftCheckListener(EffectSeatFilter filter) {
        blindGiftHelper.setEffectListener(new SeatEffectListener(filter));
    }

    /**
     * A gift sent to several seats: icons fly from the center to each seat, then the count
     * animation of the gift plays.
     */
    public void playRewardAnim(String giftId, AllRewardHelper.RewardAnim anim, List<GiftRecord> records) {
        if (destroyed) return;
        rewardHelper.show(anim, () -> rewardCountHelper.showGifts(giftId));
        rewardCountHelper.loadGifts(giftId, anim, records);
    }

    /**
     * A blind box opened for several seats; showCount is the animation's priority in the count
     * queue.
     */
    public void playBlindGiftAnim(String giftId, GiftRewardHelper.GiftAnimModel model, List<GiftRecord> records, int showCount) {
        if (destroyed) return;
        blindGiftHelper.enqueue(model, () -> blindCountHelper.showGifts(giftId), 0);
        blindCountHelper.loadGifts(giftId, model, records, showCount);
    }

    /**
     * A gift record pushed on its own: its count animation plays once its SVGA is loaded.
     */
    public void playGiftRecord(Object data, GiftRecord record) {
        if (destroyed || record == null) return;
        String giftId = String.valueOf(data);
        rewardCountHelper.loadGifts(giftId, new AllRewardHelper.RewardAnim(), java.util.Collections.singletonList(record));
        rewardCountHelper.showGifts(giftId);
    }

    public void clearEffects() {
        rewardHelper.clearPending();
        rewardCountHelper.clearRequests();
        blindGiftHelper.clearQueue();
        blindCountHelper.clearRequests();
    }

    // ---- short text tips

    /** The room's event handler passes a gift's (or a birthday's) SVGA url here. */
    public void showNotice(String message) {
        showGiftEffect(message);
    }

    public void showLockTip(boolean isLocked, String message) {
        showTip(message);
    }

    public void showCharmValue(String name, int value) {
        showTip(name + " +" + value);
    }

    public void showBroadcast(BroadcastMessage message) {
        if (message != null) showTip(message.getNickname() + "：" + message.getContent());
    }

    public void showUserEvent(UserEventData data) {
        if (data != null) showTip(data.getNickname() + " 进入了房间");
    }

    private void showTip(String text) {
        if (destroyed || TextUtils.isEmpty(text)) return;
        TextView tip = new TextView(getContext());
        tip.setText(text);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0x99000000);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tip.setPadding(pad, pad / 2, pad, pad / 2);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        lp.topMargin = locationProvider.getInitLocation();
        addView(tip, lp);
        tip.animate().alpha(0f).setStartDelay(2500).setDuration(500).withEndAction(() -> removeView(tip)).start();
    }

    public void destroy() {
        destroyed = true;
        svgaHelper.destroy2();
        bannerHelper.destroy2();
        planeHelper.destroy2();
        rewardHelper.destroy2();
        rewardCountHelper.destroy2();
        blindGiftHelper.destroy2();
        blindCountHelper.destroy2();
        removeAllViews();
    }

    /**
     * Fills in an SVGA's dynamic texts and images before it plays.
     */
    public interface DynamicCreator {
        SVGADynamicEntity create(Context context);
    }

    /**
     * Decides whether a seat takes part in a gift animation, filling in where its avatar is.
     */
    public interface EffectSeatFilter {
        /**
         * @param containerLocation the avatar's position, filled in when known ([0] < 0: unknown)
         * @return true to leave this seat out
         */
        boolean filterSeat(String userId, int seatPosition, int[] containerLocation);
    }

    /**
     * What the gift helpers ask before they show one target.
     */
    public interface EffectListener {
        boolean shouldHide(String key, int type, int[] size);

        boolean interceptGift(String key, int seat, int[] size);
    }

    private static class SeatEffectListener implements EffectListener {
        private final EffectSeatFilter filter;

        SeatEffectListener(EffectSeatFilter filter) {
            this.filter = filter;
        }

        @Override
        public boolean shouldHide(String key, int type, int[] size) {
            return filter.filterSeat(key, type, size);
        }

        @Override
        public boolean interceptGift(String key, int seat, int[] size) {
            return filter.filterSeat(key, seat, size);
        }
    }
}
