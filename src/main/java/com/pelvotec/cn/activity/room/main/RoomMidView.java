/*
 * Builds and drives the middle layer of a room screen: the chat pager, the seat area, the bottom
 * bar, the effect overlay and two rotating banner strips of room activities. onLazyLoad inflates
 * the top bar and user views from their stubs. handle then stores the RoomView callback that most
 * later methods read, binds child views, registers a RoomMidViewListener as mic handler and starts
 * loading activities and rankings. Banner contents come from RoomInfo held by that callback,
 * fetched over the network first while its lists are null, and the banner item factories create
 * the lucky, goddess and hall-war layouts kept in fields here. Delayed prompts are tracked in
 * pendingRunnables so detaching cancels them, and destroy or releaseLayout tear down children and
 * drop the mic handler.
 */
package com.pelvotec.cn.activity.room.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import butterknife.BindView;

import com.sysavia.common_lib.j.SimpleObserver;
import com.sysavia.common_lib.view.common.MConstraintLayout;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.j.a.PagingResponse;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.banner.BannerView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.helper.RoomInfoHelper;
import com.pelvotec.cn.activity.helper.RoomUserStateHelper;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.helper.RoomViewBinder;
import com.pelvotec.cn.activity.helper.RoomViewCallback;
import com.pelvotec.cn.activity.room.RoomNetRequest;
import com.pelvotec.cn.activity.room.chatlist.GiftListListener;
import com.pelvotec.cn.activity.room.chatlist.MessListListener;
import com.pelvotec.cn.activity.room.chatlist.NewListListener;
import com.pelvotec.cn.activity.room.dialog.LotteryDialogFragment;
import com.pelvotec.cn.activity.room.dialog.RoomPicInfoDialog;
import com.pelvotec.cn.activity.room.dialog.pk.InsidePkResultDialogFragment;
import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;
import com.pelvotec.cn.activity.room.main.gift.EffectBaseHelper;
import com.pelvotec.cn.activity.room.main.gift.EffectLocationProvider;
import com.pelvotec.cn.activity.room.main.gift.RoomEffectView;
import com.pelvotec.cn.activity.room.main.sub.RoomOnlineListener;
import com.pelvotec.cn.activity.room.main.top.RoomMidTopBarApi;
import com.pelvotec.cn.activity.room.main.userview.RoomMidUserCallback;
import com.pelvotec.cn.activity.room.service.RoomService;
import com.pelvotec.cn.activity.room.view.CircleProgressBar;
import com.pelvotec.cn.activity.room.view.FloatKSongChooseView;
import com.pelvotec.cn.activity.room.view.GoddessDayLayout;
import com.pelvotec.cn.activity.room.view.LuckThroneLayout;
import com.pelvotec.cn.activity.room.view.RoomCommentBarrageView;
import com.pelvotec.cn.activity.room.view.banner.HallWarFinishView;
import com.pelvotec.cn.activity.room.view.banner.HallWarLayout;
import com.pelvotec.cn.activity.room.view.bottom.UpMicPromptView;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.common.ScreenUtils2;
import com.pelvotec.cn.db.entity.BannerItem;
import com.pelvotec.cn.model.info.ActivityNoticeInfo;
import com.pelvotec.cn.entity.rank.RankItem;
import com.pelvotec.cn.message.GiftMessage;
import com.pelvotec.cn.message.HallWarModel;
import com.pelvotec.cn.entity.room.MagicCrystalResponse;
import com.pelvotec.cn.entity.room.RoomExtraResponse;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.entity.room.goddess.GoddessStatus;
import com.opensource.svgaplayer.SVGADynamicEntity;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat list callbacks this class implements are each forwarded to one matching list of
 * mVpChatView. The seat and room-service interfaces are served through the fields bound below.
 */
public class RoomMidView extends RoomBaseView implements RoomOnlineListener, RoomInfoHelper.SeatHandler<RoomInfo>, RoomService.RoomSideView, RoomService.RoomMidView2, MViewPager.LazyPage, GiftListListener, MessListListener, NewListListener {
    private static final String TAG = "RoomMidView";
    /**
     * Chat pager. Its laid-out height decides the banner zoom in updateBannerSize and
     * adjustBannerSize, and its Y is the starting location handed to the effect overlay.
     */
    @BindView(R.id.vp_room_chat_view)
    MidChatParentView mVpChatView;

    /**
     * Main strip, rebuilt by activitiesEntry from goddess, user gift, hall war and shared
     * activities. Both strips are 49dp wide when zoomed and 70dp otherwise.
     */
    @BindView(R.id.action_banner)
    BannerView banner;
    /**
     * Lucky strip, rebuilt by initLuckyBanner from the lucky throne item and the server's lucky
     * banners.
     */
    @BindView(R.id.lucky_banner)
    BannerView bannerLucky;
    /**
     * Root of this layout. handle binds each direct child that implements RoomViewBinder,
     * updateStartGameRoom edits its constraints as a ConstraintLayout, and the floating song view
     * is added to it.
     */
    @BindView(R.id.parent_room_middle_view)
    ViewGroup parentRoomMiddleView;
    /**
     * Inflated by initTopBar. After inflation the stub has no parent, which is how initTopBar
     * tells that inflation already happened.
     */
    @BindView(R.id.top_title_bar_stub)
    ViewStub topBarStub;
    @BindView(R.id.room_user_view_stub)
    ViewStub mRoomMidUserViewStub;
    @BindView(R.id.vp_room_genduo)
    ImageView vpRoom_genduo;

    /**
     * Both stay null until onLazyLoad inflates them. resetGameRoom, onUserUpMic, destroy and the
     * ranking callback use them without null checks, so those need onLazyLoad to have run.
     */
    RoomMidTopBarApi topBar;
    RoomMidUserCallback roomMidUser;
    @BindView(R.id.room_place_view)
    RoomMidPlaceView roomPlaceView;
    @BindView(R.id.room_bottom_bar)
    RoomMidBottomBarView roomBottomBar;
    @BindView(R.id.room_effect_anim)
    RoomEffectView roomEffectAnim;
    @BindView(R.id.comment_barrage_view)
    RoomCommentBarrageView roomCommentBarrageView;
    /**
     * Set by handle. Most methods dereference it directly, so only the methods that test it for
     * null can run before handle.
     */
    RoomView roomMidListener;
    /**
     * Holds the same RoomMidViewListener object that bindRoomListener registers as mic handler,
     * typed as RoomViewCallback.
     */
    private RoomViewCallback skyFallBoxListener;
    /**
     * getGameViewTop returns gameViewTop and getGameViewBottom subtracts gameBottomOffset from the
     * screen height. While both are 0, the bottom equals the full screen height.
     */
    private int gameViewTop;
    private int gameBottomOffset;
    @BindView(R.id.game_container)
    FrameLayout gameContainer;
    /**
     * The three activity layouts are created by the banner item factories, and each creation
     * replaces the stored view. They are null until then, which is why the scaling and update
     * methods test them.
     */
    LuckThroneLayout luckThroneLayout;
    private HallWarLayout hallWarLayout;
    GoddessDayLayout goddessDayLayout;
    /**
     * Given to the seat view in handle and to each new floating song view.
     */
    private RoomInfoHelper.FlagHolder touchViewListener;
    /**
     * Fetched on the first volume key press and reused afterwards.
     */
    private AudioManager audioManager;
    /**
     * Banner view types. Final int fields with constant initializers are compile-time constants,
     * which lets activitiesEntry use them as switch case labels.
     */
    public final int viewTypeLucky = 1;
    public final int viewTypeGoddess = 2;
    public final int viewTypeHallWar = 3;
    public final int viewTypeUserGift = 4;
    public final int stateOff = 0;
    public final int stateOn = 1;
    /**
     * Computed in handle. When it is false, the bottom bar is hidden and the mic, refresh,
     * activity, song float and ranking work is skipped.
     */
    private boolean isRoomActivity;
    @BindView(R.id.tv_lian_num)
    TextView tv_lian_num;
    @BindView(R.id.rotating_image)
    CircleProgressBar rotating_image;

    @BindView(R.id.rl_lianji)
    LinearLayout rl_lianji;
    int lianJiCount = 1;

    InsidePkResultDialogFragment pkResultDialog;

    View extraView;

    public RoomMidView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_room_middle;
    }

    /**
     * ViewStub.inflate can succeed only once, because it removes the stub from its parent. The
     * parent check keeps a second call from throwing, and topBar then keeps the view from the
     * first call.
     */
    private void initTopBar() {
        topBarStub.setLayoutResource(R.layout.view_sub_room_middle_top_bar_new);
        if (topBarStub.getParent() != null) {
            topBar = (RoomMidTopBarApi) topBarStub.inflate();
        }
        if (topBar != null) {
            // Gives the inflated bar the stub's id, so lookups by that id find the bar.
            topBar.setId(topBarStub.getId());
            // Uses the level-3 elevation dimension. The effect overlay uses level 4 and the
            // floating song view level 5.
            topBar.getView().setElevation(getDimensionSize(R.dimen.elevation_level_3));
            if (getContext() instanceof RoomActivity) {
                refreshStatusHeight();
            }
        }
        // The user view is inflated after the top bar because initUserView passes topBar to it.
        initUserView();
    }

    /**
     * Called from onLazyLoad. It inflates the top bar and user view, then wires the effect
     * overlay. Room-jump effects open the room named by their action, and animations start at the
     * chat pager's current Y, or 0 when the pager is not bound.
     */
    private void initEffectView() {
        initTopBar();

        roomEffectAnim.setElevation(getDimensionSize(R.dimen.elevation_level_4));

        roomEffectAnim.setSkipToRoomListener(new EffectBaseHelper.ShowListener() {
            @Override
            public void onShow(Context context, String action) {
                RoomActivity.openRoom(action);
            }
        });
        roomEffectAnim.setLocationListener(new EffectLocationProvider.LocationListener() {
            @Override
            public int getInitLocation() {
                LogUtils.info(TAG, "getInitLocation() called");
                return mVpChatView != null ? (int) mVpChatView.getY() : 0;
            }
        });
    }

    /**
     * direction goes straight to adjustStreamVolume, so 1 and -1 match AudioManager.ADJUST_RAISE
     * and ADJUST_LOWER. Music volume changes with the system volume UI and a sound, voice-call
     * volume with only the vibrate flag. Any exception is logged, and onKeyDown still reports the
     * key as handled.
     */
    private void adjustVolume(int direction) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            }

            if (audioManager != null) {
                // 调整系统音乐音量（STREAM_MUSIC）
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, direction,
                        AudioManager.FLAG_VIBRATE);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "keyDownVolumeChange: ", e);
        }
    }

    /**
     * Chooses between the zoomed layout (49dp strips, content scale 0.7) and the normal one (70dp,
     * scale 1.0). Nothing is done when the banner is already 49dp wide, unless dismiss is set.
     * dismiss first clears the stored zoom flag so the posted check is decided by height alone.
     */
    final void updateBannerSize(boolean dismiss) {
        try {
            if (dismiss || banner.getLayoutParams().width != CommonUtils.dpToPxInt(49)) {
                if (dismiss) {
                    roomMidListener.getRoomData().setZoomBanner(false);
                }
                // Posted to the chat pager's queue, so the check runs after the current work and
                // can read a measured height.
                mVpChatView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A height of 0 means the pager has no size yet. The strips are only made
                        // visible again and keep their width.
                        if (mVpChatView.getHeight() == 0) {
                            banner.setAlpha(1.0f);
                            bannerLucky.setAlpha(1.0f);
                            return;
                        }
                        boolean showZoom = false;
                        // A stored zoom flag wins over the height check, so once zoomed the strips
                        // stay small until a dismiss call clears the flag.
                        if (roomMidListener.getRoomData().isZoomBanner()) {
                            showZoom = true;
                            if (luckThroneLayout != null) {
                                luckThroneLayout.setBallScale(0.7f);
                            }
                            if (goddessDayLayout != null) {
                                goddessDayLayout.applyScale(0.7f);
                            }
                            if (hallWarLayout != null) {
                                hallWarLayout.setProgress(0.7f);
                            }
                        } else {// 可用空间不足，缩小banner
                            int availableHeight = mVpChatView.getHeight();
                            // The threshold mixes units: 155dp converted to pixels plus 50 raw
                            // pixels. At density 3 that is 465 + 50 = 515px, so a 500px pager
                            // zooms and a 600px pager does not.
                            if (availableHeight < CommonUtils.dpToPxInt(155) + 50) {
                                showZoom = true;
                                if (luckThroneLayout != null) {
                                    luckThroneLayout.setBallScale(0.7f);
                                }
                                if (goddessDayLayout != null) {
                                    goddessDayLayout.applyScale(0.7f);
                                }
                                if (hallWarLayout != null) {
                                    hallWarLayout.setProgress(0.7f);
                                }
                                // Stored in the room data so later calls keep the zoomed size
                                // without measuring again.
                                roomMidListener.getRoomData().setZoomBanner(true);
                            } else {// 可用空间足够
                                showZoom = false;
                                if (luckThroneLayout != null) {
                                    luckThroneLayout.setBallScale(1.0f);
                                }
                                if (goddessDayLayout != null) {
                                    goddessDayLayout.applyScale(1.0f);
                                }
                                if (hallWarLayout != null) {
                                    hallWarLayout.setProgress(1.0f);
                                }
                            }
                        }
                        if (showZoom) {
                            banner.getLayoutParams().width = CommonUtils.dpToPxInt(49);
                            bannerLucky.getLayoutParams().width = CommonUtils.dpToPxInt(49);
                        } else {
                            banner.getLayoutParams().width = CommonUtils.dpToPxInt(70);
                            bannerLucky.getLayoutParams().width = CommonUtils.dpToPxInt(70);
                        }
                        // Alpha is set back to 1 on every exit path, including the early one for
                        // an unmeasured pager.
                        banner.setAlpha(1.0f);
                        bannerLucky.setAlpha(1.0f);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按聊天区域高度调整banner大小
    final void adjustBannerSize() {
        // Unlike updateBannerSize, this ignores the stored zoom flag and always decides from the
        // current pager height. It only sets the flag to true and never back to false.
        try {
            mVpChatView.post(new Runnable() {
                @Override
                public void run() {
                    if (mVpChatView.getHeight() == 0) {
                        banner.setAlpha(1.0f);
                        bannerLucky.setAlpha(1.0f);
                        return;
                    }
                    // Same threshold as updateBannerSize: 155dp in pixels plus 50px.
                    if (mVpChatView.getHeight() < CommonUtils.dpToPxInt(155) + 50) {
                        if (luckThroneLayout != null) {
                            luckThroneLayout.setBallScale(0.7f);
                        }
                        if (goddessDayLayout != null) {
                            goddessDayLayout.applyScale(0.7f);
                        }
                        if (hallWarLayout != null) {
                            hallWarLayout.setProgress(0.7f);
                        }
                        roomMidListener.getRoomData().setZoomBanner(true);
                        banner.getLayoutParams().width = CommonUtils.dpToPxInt(49);
                        bannerLucky.getLayoutParams().width = CommonUtils.dpToPxInt(49);
                    } else {
                        if (luckThroneLayout != null) {
                            luckThroneLayout.setBallScale(1.0f);
                        }
                        if (goddessDayLayout != null) {
                            goddessDayLayout.applyScale(1.0f);
                        }
                        if (hallWarLayout != null) {
                            hallWarLayout.setProgress(1.0f);
                        }
                        banner.getLayoutParams().width = CommonUtils.dpToPxInt(70);
                        bannerLucky.getLayoutParams().width = CommonUtils.dpToPxInt(70);
                    }
                    banner.setAlpha(1.0f);
                    bannerLucky.setAlpha(1.0f);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls clearMessages on the registered RoomMidViewListener. It does nothing until
     * bindRoomListener has run during handle. It is reached through playKSongFloat.
     */
    private void playSkyFallBox() {
        if (skyFallBoxListener != null) {
            skyFallBoxListener.clearMessages();
        }
    }

    /**
     * The back-key action asks the room to reconnect. It does nothing before handle sets
     * roomMidListener.
     */
    private void handleBack() {
        if (roomMidListener != null) {
            roomMidListener.reconnect();
        }
    }

    @Override
    public void handle(RoomInfo roomInfo, RoomView listener, RoomInfoHelper.FlagHolder viewListener) {
        roomMidListener = listener;
        touchViewListener = viewListener;
        if (roomPlaceView != null) {
            roomPlaceView.setTouchViewListener(viewListener);
        }
        // 是否为房间
        isRoomActivity = getContext() instanceof RoomActivity;

        // Only direct children are checked, so RoomViewBinder views nested deeper are not bound
        // here.
        for (int i = 0; i < parentRoomMiddleView.getChildCount(); i++) {
            View v = parentRoomMiddleView.getChildAt(i);
            if (v instanceof RoomViewBinder) {
                ((RoomViewBinder) v).bind(listener);
            }
        }
        // The current seat user is shown as up on the mic only when the mic is on and not muted.
        if (listener.isMicOn() && !listener.isMuted()) {
            RoomUserStateHelper seatState = listener.getSeatDialog();
            if (seatState.hasSeatUser()) {
                onUserUpMic(seatState.getCurrentSeatUser());
            }
        }
        mVpChatView.refreshAllChats();
        // Must run before the sky-fall check below, which needs skyFallBoxListener.
        bindRoomListener();
        refresh();
        if (roomInfo.isOutRoomShowSkyFallBox()) {
            // The flag is cleared before showing, so the welcome is shown once per RoomInfo even
            // if handle runs again.
            roomInfo.setOutRoomShowSkyFallBox(false);
            if (skyFallBoxListener != null) {
                skyFallBoxListener.showWelcome(roomInfo.getOutRoomShowSkyFallBoxUrl());
            }
        }
        // Posted to the bottom bar's queue, so the seat reset runs after the rest of this binding
        // has finished.
        roomBottomBar.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.info(TAG, "roomBottomBar run() called");
                if (listener != null) {
                    listener.resetSeats();
                }
            }
        });

        // playKSongFloat is passed as the consumer. loadActivities calls it on success and on both
        // failure paths, but not when the room tag fails to parse.
        initActivities(o -> playKSongFloat());
        hideBottomBarIfNotRoom();

        // 有外部PK邀请时更新底部右侧按钮
        if (roomInfo.hasOutsidePkInvite()) {
            roomBottomBar.updateBottomRight();
        }
        // Opens room settings right away when the current user record has isOpenGifDialog set.
        if (listener != null && listener.getCurrentUser().isOpenGifDialog()) {
            listener.showRoomSetting();
        }

        // 加载排行榜
        loadRankList();

        // The clear-record click uses the listener given to this call, not a later one.
        vpRoom_genduo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clearRecord();
            }
        });
        updateChatMargin();
    }

    @Override
    public void showItems(List<RoomChatMessage> roomChatMessageList) {
        // Forwards a page for the chat pager's mess list.
        mVpChatView.updateMessChats(roomChatMessageList);
    }

    @Override
    public void onRefresh() {
        // Forwards the refresh signal to the chat pager.
        mVpChatView.onRefresh();
    }

    @Override
    public void loadItems(List<RoomChatMessage> roomChatMessageList) {
        // Forwards a page for the chat pager's new list.
        mVpChatView.updateNewChats(roomChatMessageList);
    }

    @Override
    public void onLoadMore() {
        // Forwards the load-more signal to the chat pager.
        mVpChatView.onLoadMore();
    }

    @Override
    public void releaseLayout() {
        // Before teardown, passes the floating song view's side and current translation to
        // roomMidListener through setVolumeGain. A failure there is logged, and destroy still
        // runs.
        try {
            View viewHold = parentRoomMiddleView.findViewById(R.id.room_ks_float_view);
            if (viewHold instanceof FloatKSongChooseView) {
                float tranX = viewHold.getTranslationX();
                float tranY = viewHold.getTranslationY();
                roomMidListener.setVolumeGain(((FloatKSongChooseView) viewHold).isDirectionLeft(), tranX, tranY);
            }
        } catch (Exception ex) {
            LogUtils.error(TAG, "releaseLayout: ", ex);
        }
        destroy();
    }

    /**
     * Opens the lucky draw page in a transparent lottery dialog, with luckyActivityList as title
     * data. The dialog is shown only when a fragment manager is available, and the room's dismiss
     * listener, if any, is attached after show.
     */
    private void showLotteryDialog(RoomInfo.LuckyInfo.LuckyDraw luckyDraw, RoomInfo.HomeInfo currentUser, RoomView listener, View referView) {
        LotteryDialogFragment dialog = new LotteryDialogFragment();
        dialog.setTitleData(true, luckyActivityList, -1, 1);
        dialog.show2(getContext(), luckyDraw.getParameter(), currentUser.getId(), currentUser.getHomeNumber(), null);
        dialog.setTransparentBg();
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            dialog.show(fragmentManager, "show_lottery");
            if (listener.getDismissListener() != null) {
                dialog.setDismissListener(listener.getDismissListener());
            }
        }
    }

    /**
     * Fills a newly created throne view from the room's lucky data. It returns without attaching
     * click listeners when the listener or lucky data is missing, or when activities are disabled.
     */
    private void bindLuckThrone(LuckThroneLayout entryView, RoomView roomMidListener) {
        if (roomMidListener == null) {
            LogUtils.warn(TAG, "luckThroneEntry: roomMidListener == null");
            return;
        }
        RoomInfo roomData = roomMidListener.getRoomData();
        final RoomInfo.HomeInfo currentUser = roomData.getHomeInfoBean();
        final RoomInfo.LuckyInfo luckyInfo = roomData.getLucky();

        if (luckyInfo == null || AppConstants.disableActivities) {
            return;
        }
        final RoomInfo.LuckyInfo.LuckyStateInfo stateInfo = luckyInfo.getStateInfo();
        final RoomInfo.LuckyInfo.LuckyDraw luckyDraw = luckyInfo.getLuckyDraw();

        // A started draw shows its time or countdown. Otherwise the energy ball shows the current
        // diamonds against the total.
        if (stateInfo.isLuckStart()) {
            // updateLuckTime works on the luckThroneLayout field. The lucky banner factory assigns
            // that field to entryView before calling here, so both refer to the same view.
            updateLuckTime(luckyInfo, luckyDraw.getUrl());
        } else {
            updateLuckThroneProgress(entryView, stateInfo.getTotalDiamond(), stateInfo.getDiamond());
        }

        // 宝箱被点击后
        entryView.setLuckThroneClickListener(v -> showLotteryDialog(luckyDraw, currentUser, roomMidListener, v));

        entryView.setEnergyProgressClickListener(new View.OnClickListener() {
            // One info dialog per listener is created on the first tap and reused. Its HTML is
            // reset from the lucky tips on every tap.
            private RoomPicInfoDialog dialog;

            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new RoomPicInfoDialog();
                }
                dialog.setHtmlContent(luckyInfo.getTips());
                dialog.show(getFragmentManager(), "room_energy_pic_info");
            }
        });
    }

    /**
     * Plays a WebP resource over the effect overlay in a full-size image view. Glide applies
     * CenterInside to animated WebP frames too. When the result is a WebpDrawable it loops once
     * and removes its view when the animation ends, while other drawables are only logged and stay
     * in the overlay.
     */
    private void playGiftAnimation(int resId) {
        ImageView imageView = new ImageView(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        CenterInside decoder = new CenterInside();
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof WebpDrawable) {
                    WebpDrawable webpDrawable = (WebpDrawable) resource;

                    // 设置只播放一次
                    webpDrawable.setLoopCount(1);
                    webpDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                        @Override
                        public void onAnimationStart(Drawable drawable) {
                            super.onAnimationStart(drawable);
                        }

                        // 播放一次后自动消失
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            super.onAnimationEnd(drawable);
                            // The callback unregisters itself before removing the view, so the
                            // drawable no longer holds it.
                            webpDrawable.unregisterAnimationCallback(this);
                            if (imageView != null && imageView.getParent() != null) {
                                ((ViewGroup) imageView.getParent()).removeView(imageView);
                            }
                        }
                    });
                } else {
                    LogUtils.debug(TAG, "onResourceReady: " + resource);
                }
                return false;  // 返回 false 让 Glide 继续把图片设置到目标
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide's target.
                return false;
            }
        };
        com.bumptech.glide.Glide.with(getContext())
                .load(resId)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(decoder))
                .addListener(listener)
                .into(imageView);
        // The view is added right after the load starts, and the image appears when Glide delivers
        // it.
        roomEffectAnim.addView(imageView, lp);
    }

    /**
     * 更新能量罩进度
     */
    final void updateLuckThroneProgress(LuckThroneLayout entryView, int maxEnergy, int currentEnergy) {
        if (entryView != null) {
            roomMidListener.closeRoom();
            // maxEnergy is the total and currentEnergy the current diamond count, as passed by
            // bindLuckThrone.
            entryView.showEnergyBall(maxEnergy, currentEnergy);
        }
    }

    /**
     * 更新开奖时间或者开奖倒计时
     */
    final void updateLuckTime(RoomInfo.LuckyInfo info, String url) {
        if (luckThroneLayout == null) {
            LogUtils.warn(TAG, "setLuckTimeShow: luckThroneLayout == null");
            return;
        }
        // When isLuckTimeShow is set, the throne shows a countdown and the lucky info goes to
        // setGiftInfo. Otherwise it shows the open state. Both branches pass the draw URL.
        if (info.isLuckTimeShow()) {
            roomMidListener.setGiftInfo(info);
            luckThroneLayout.setLuckOpenCountDown(url);
        } else {
            roomMidListener.closeRoom();
            luckThroneLayout.setLuckOpen(url);
        }
    }

    private void showSignMicUpUser(RoomView listener) {
        final String userId = listener.getCurrentUser().getSignLiveUserId();
        // Applies only when the current user record names a sign user and its home type id is not
        // 2. The seat is measured one second later, and the marker is shown for three seconds.
        if (!isEmptyText(userId) && listener.getCurrentUser().getHomeTypeId() != 2) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        RoomInfo.SeatUser seatUserById = listener.getRoomHandler().getUserPlace(userId);
                        if (seatUserById != null) {
                            // Only seats bound to a place view with isHomeFollow set get the
                            // marker.
                            if (seatUserById.isBindPlaceView() && seatUserById.isHomeFollow()) {
                                FrameLayout roomPlaceBaseView = seatUserById.getRoomPlaceBaseView();
                                int width = roomPlaceBaseView.getWidth();
                                int squareSize = CommonUtils.dpToPxInt(50);

                                int[] location = new int[2];
                                roomPlaceBaseView.getLocationOnScreen(location);

                                // Centers a 50dp square horizontally over the seat. Its top sits
                                // 5dp above the seat top: half the square (25dp) up, then 20dp
                                // down. Example at density 3: a 300px seat gives diff = 150 - 75 =
                                // 75, so x = seat left + 75.
                                int diff = width / 2 - squareSize / 2;
                                int x = location[0] + diff;
                                int y = location[1] - (squareSize / 2) + CommonUtils.dpToPxInt(20);

                                ImageView imageView = new ImageView(getContext());

                                imageView.setLayoutParams(new ViewGroup.LayoutParams(squareSize, squareSize));
                                imageView.setX(x);
                                imageView.setY(y);

                                roomEffectAnim.addView(imageView);
                                imageView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ViewParent parent = imageView.getParent();
                                            if (parent != null) {
                                                ((ViewGroup) parent).removeView(imageView);
                                            }
                                            // Clearing the sign user id means a later call finds
                                            // an empty id and does nothing.
                                            listener.getCurrentUser().setSignLiveUserId("");
                                        } catch (Exception e) {
                                            LogUtils.error(TAG, "run:signMicUpUser 2 ", e);
                                        }
                                    }
                                }, 3000);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(TAG, "run:signMicUpUser 1", e);
                    }
                }
            }, 1000);
        }
    }

    final void showNobleNotice(ActivityNoticeInfo info) {
        // Shows the noble SVGA effect with a text layer built when the effect asks for it. The
        // action word is chosen for state 1, state 2 or any other state.
        roomEffectAnim.showEffect(false, info.getOpenSpecial(), context -> {
            SVGADynamicEntity drawable = new SVGADynamicEntity();

            String action = info.getState() == 1 ? "开通" : info.getState() == 2 ? "续费" : "升级";
            String showText = "恭喜 " + info.getNickName() + action + info.getTitle();
            SpannableStringBuilder styledText = new SpannableStringBuilder(showText);

            // Noble ids of 7 and above turn the nickname span red and the base text black. Lower
            // ids use yellow and white.
            boolean luckyGift = info.getNobleId() >= 7;
            // The nickname starts at index 3 because the prefix before it is two characters plus a
            // space, so the span covers exactly the nickname.
            styledText.setSpan(
                    new ForegroundColorSpan(luckyGift ? Color.RED : Color.YELLOW),
                    3,
                    3 + info.getNickName().length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );

            // 定义文本样式
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(luckyGift ? Color.BLACK : Color.WHITE);
            // TextPaint sizes are in pixels, so this is 28px at any density.
            textPaint.setTextSize(28);

            // 创建文本布局并设置到svga
            StaticLayout staticLayout = new StaticLayout(
                    styledText,              // 要显示的文本
                    0,                      // 起始位置
                    styledText.length(),     // 结束位置
                    textPaint,                // 文本Paint
                    0,
                    Layout.Alignment.ALIGN_CENTER, // 对齐方式
                    1.0f,                     // 行间距倍数
                    0.0f,                    // 行间距余量
                    false                     // 是否包含 padding
            );
            // The layout fills the dynamic text slot named by the banner key in the SVGA file.
            drawable.setDynamicText(staticLayout, info.getSvgaBannerKey());
            return drawable;
        });
    }

    final void showGiftNotice(GiftMessage gift) {
        // Builds a two-line caption for a gift broadcast effect. The first line holds sender, room
        // number, receiver, gift name and count, and the second line holds the gift text.
        roomEffectAnim.showEffect(false, gift.getGiftSvga(), context -> {
            SVGADynamicEntity drawable = new SVGADynamicEntity();

            CharacterHelper characterHelper = new CharacterHelper();
            // Base text color. The room part and the receiver name are drawn over it with white
            // spans.
            int customColors = Color.parseColor("#FBF6C1");
            // Names longer than 4 characters are cut to their first 4 characters plus three dots.
            // A 6-character name shows as 4 characters and "...".
            characterHelper.append(gift.getNickname().length() > 4 ? (gift.getNickname().substring(0, 4) + "...") : gift.getNickname());
            characterHelper.appendColorSpan(String.format(" 在 %s房间", gift.getHomeNumber()), Color.WHITE);
            characterHelper.append(" 赠送 ");
            characterHelper.appendColorSpan(gift.getReceiveName().length() > 4 ? (gift.getReceiveName().substring(0, 4) + "...") : gift.getReceiveName(), Color.WHITE);
            characterHelper.append(String.format(" %s*%s", gift.getGiftName(), gift.getGiftNum()));
            characterHelper.append("\n");
            characterHelper.append(gift.getText());

            // 定义文本样式
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(customColors);
            textPaint.setTextSize(28);

            StaticLayout staticLayout = new StaticLayout(
                    characterHelper.getBuilder(),              // 要显示的文本
                    0,                      // 起始位置
                    characterHelper.getBuilder().length(),     // 结束位置
                    textPaint,                // 文本Paint
                    0,
                    Layout.Alignment.ALIGN_CENTER, // 对齐方式
                    1.0f,                     // 行间距倍数
                    0.0f,                    // 行间距余量
                    false                     // 是否包含 padding
            );
            drawable.setDynamicText(staticLayout, gift.getSvgaKey());
            return drawable;
        });
    }

    /**
     * Three seconds after the call, shows a prompt next to the mic-up button. The prompt is
     * skipped when the view is detached or the user is already seated or speaking.
     */
    private void showUpMicPrompt() {
        // The task is registered in pendingRunnables so onDetachedFromWindow can cancel it.
        final List<WeakReference<Runnable>> weakTask = pendingRunnables;
        Runnable upMicTip = new Runnable() {
            @Override
            public void run() {
                if (!isAttachedToWindow()) {
                    LogUtils.info(TAG, "upMicPopWindow run: detached");
                    return;
                }
                if (roomMidListener.getSeatDialog().isOnPlace() || roomMidListener.getSeatDialog().isSpeaking()) {
                    return;
                }
                // RoomActivity.roomCounter is static and increments each time the prompt is
                // attempted at position 0. Once it reaches 2, no further prompt appears while it
                // stays there.
                if (RoomActivity.roomCounter >= 2) {
                    return;
                }
                if (roomMidListener.getRoomData().getCurrentPos() == 0) {
                    RoomActivity.roomCounter++;
                    Point loc = roomBottomBar.getRoomBottomLeftView().getMicUpLocation();
                    if (loc != null) {
                        // Measured with an unspecified spec because the view is not attached yet
                        // and its own size is needed for placement.
                        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int btnSize = getDimensionSize(R.dimen.item_room_bottom_icon_size_s);
                        UpMicPromptView upMicPromptView = new UpMicPromptView(getContext());
                        upMicPromptView.measure(measureSpec, measureSpec);
                        // Places the prompt's right edge 1.5 button sizes past the button location
                        // and its bottom at the button's y. Example: loc.x 900, measured width 300
                        // and button size 40 give x = 900 - 300 + 60 = 660.
                        upMicPromptView.setX(loc.x - upMicPromptView.getMeasuredWidth() + btnSize * 1.5f);
                        upMicPromptView.setY(loc.y - upMicPromptView.getMeasuredHeight());
                        upMicPromptView.setAlpha(0f);
                        roomEffectAnim.addView(upMicPromptView);
                        upMicPromptView.show();
                    }
                }
            }
        };
        postDelayed(upMicTip, 3_000);
        weakTask.add(new WeakReference<>(upMicTip));
    }

    public FrameLayout getGameContainer() {
        return gameContainer;
    }

    /**
     * 获取游戏区域底部位置
     */
    public int getGameViewBottom() {
        int screenHeight = ScreenUtils2.getScreenHeight();
        // Falls back to the default screen height when ScreenUtils2 reports 0.
        if (screenHeight == 0) {
            screenHeight = CommonUtils.getScreenHeightDefault();
        }
        return screenHeight - gameBottomOffset;
    }

    public int getGameViewTop() {
        return gameViewTop;
    }

    /**
     * 游戏结束后需要恢复房间布局
     */
    final void resetGameRoom() {
        // When a room bean exists, clears its ready users and sets each seat's game status to 0.
        if (roomMidListener.getRoomBean() != null) {
            roomMidListener.getRoomBean().setReadyUserList(null);
            for (int i = 0; i < roomMidListener.getRoomData().getSeatUserList().size(); i++) {
                roomMidListener.getRoomData().getSeatUserList().get(i).setUserGameStatus(0);
            }
        }
        // Needs topBar and roomMidUser, so onLazyLoad must have run.
        topBar.setPlaceViewGameStatus(0);
        roomMidListener.getRoomData().getHomeInfoBean().setGameStart(false);
        // Undoes updateStartGameRoom. A height of 0 in a ConstraintLayout means match constraints,
        // and the top is tied back below the seat view, so the pager again fills the space under
        // the seats.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVpChatView.getLayoutParams();
        layoutParams.height = CommonUtils.dpToPxInt(0);
        layoutParams.topToBottom = R.id.room_place_view;
        updateChatMargin();
        topBar.setFlowLayoutVis(true);
        banner.setVisibility(VISIBLE);
        bannerLucky.setVisibility(VISIBLE);
        // After inflation, ViewStub.setVisibility forwards to the inflated view, so this shows the
        // user view again.
        mRoomMidUserViewStub.setVisibility(VISIBLE);
        roomPlaceView.refreshPlaceList();
        roomMidUser.refreshSeatViews();
    }

    final void updateHallWarView(HallWarModel hallWarModel) {
        // When the hall-war view does not exist yet, this only makes sure the main strip has a
        // hall-war item. The banner factory then creates the view and calls back here with the
        // model.
        if (hallWarLayout == null) {
            if (!banner.hasViewType(viewTypeHallWar)) {
                BannerItem hallWarItem = new BannerItem();
                hallWarItem.setViewType(viewTypeHallWar);
                banner.addItem(hallWarItem);
            }
            LogUtils.debug(TAG, "updateHallWarView: hallWarLayout == null");
            return;
        }
        if (hallWarModel == null) {
            LogUtils.debug(TAG, "updateHallWarView: hallWarModel == null");
            return;
        }
        HallWarFinishView finishView = hallWarLayout.getHwFinishView();
        if (finishView != null) {
            int currentState = hallWarModel.getState();
            // State 1 shows the default face, while states 2 and 3 show the finish face, and only
            // state 2 also shows progress. Other states keep the current face but still update the
            // finish view's data.
            if (currentState == 1) {
                hallWarLayout.showDefault();
            } else if (currentState == 3 || currentState == 2) {
                hallWarLayout.showFinish();
            }
            finishView.setShowProgress(currentState == 2);
            finishView.setScores("我方", hallWarModel.getBlue(), "对方", hallWarModel.getRed());
            finishView.setNames("总排名", hallWarModel.getRanking());
            finishView.refresh();
        }
        // URL type 1 opens the parameter as a web page. Any other type opens it in a lottery
        // dialog titled from bannerActivityList.
        final boolean isUrl = hallWarModel.getUrlType() == 1;
        final String url = hallWarModel.getParameter();
        // The click listener is replaced on each update, so it always uses the latest model's URL.
        hallWarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUrl) {
                    RouterManager.openWebPage(getContext(), url, "", false);
                } else {
                    RoomInfo.HomeInfo currentUser = roomMidListener.getCurrentUser();
                    LotteryDialogFragment dialog = new LotteryDialogFragment();
                    dialog.setTitleData(true, bannerActivityList, -1, 3);
                    dialog.showImmersive(getContext(), url, currentUser.getId(), currentUser.getHomeNumber(), false);
                    dialog.setTransparentBg();
                    dialog.show(getFragmentManager(), "hall_war_dialog");
                }
            }
        });
    }

    /**
     * 游戏开始后更新房间布局
     */
    final void updateStartGameRoom() {
        try {
            // The game flag is set before the layout changes and stays set if they fail. The catch
            // then zeroes the home game id and refreshes the mic.
            roomMidListener.getRoomData().getHomeInfoBean().setGameStart(true);
            ConstraintSet constraintSet = new ConstraintSet();
            // A root that is not a ConstraintLayout throws here and lands in the catch. Clearing
            // the pager's top constraint lets it become a fixed 80dp strip held by its remaining
            // constraints.
            constraintSet.clone((ConstraintLayout) parentRoomMiddleView);
            constraintSet.clear(R.id.vp_room_chat_view, ConstraintSet.TOP);
            constraintSet.applyTo((ConstraintLayout) parentRoomMiddleView);
            ((ConstraintLayout.LayoutParams) mVpChatView.getLayoutParams()).height = CommonUtils.dpToPxInt(80);
            topBar.setFlowLayoutVis(false);
            banner.setVisibility(INVISIBLE);
            bannerLucky.setVisibility(INVISIBLE);
            roomPlaceView.initPlaceByTemplate(roomMidListener.getCurrentUser());
            // ViewStub.setVisibility reaches the inflated user view, so the seat grid is hidden
            // during the game.
            mRoomMidUserViewStub.setVisibility(GONE);
        } catch (Exception e) {
            LogUtils.debug(TAG, "updateStartGameRoom: 游戏开始更新布局出错");
            roomMidListener.getRoomData().setHomeGameId(0L);
            roomMidListener.refreshMic();
            e.printStackTrace();
        }
    }

    final void onUserUpMic(RoomInfo.SeatUser seatUser) {
        // Ignored outside RoomActivity. Updates the seat in the user view and the place view and
        // switches the bottom bar to its mic state. For the current user, it passes isForbiddenMic
        // to setBottomEnabled.
        if (!isRoomActivity) {
            return;
        }
        roomMidUser.refreshMicSeat(seatUser);
        roomPlaceView.onSeatChanged(seatUser);
        roomBottomBar.setBottomBarState(true);
        if (roomMidListener.isSameUser(seatUser.getUid())) {
            boolean bottomEnabled = roomMidListener.getUserInfo().isForbiddenMic();
            roomBottomBar.setBottomEnabled(bottomEnabled);
        }
        getRoomPlaceView().refreshBlindState();
    }

    /**
     * Backs the lucky strip. It is rebuilt in place by initLuckyBanner, and clicks look items up
     * by position in it.
     */
    private List<BannerItem> luckyActivityList = new ArrayList<>();
    /**
     * Backs the main strip. It is rebuilt by activitiesEntry and also passed as title data to the
     * hall-war dialog.
     */
    List<BannerItem> bannerActivityList = new ArrayList<>();
    int zoomState = 1;

    /**
     * Rebuilds the lucky strip. A throne item comes first when lucky data exists and activities
     * are enabled, followed by the server's lucky banners. Disabled activities or an empty list
     * hide the strip, and any exception also hides it and makes the main strip opaque.
     */
    private void initLuckyBanner(RoomView roomView) {
        try {
            final RoomInfo.LuckyInfo luckyInfo = roomView.getRoomData().getLucky();
            luckyActivityList.clear();
            if (luckyInfo != null && !AppConstants.disableActivities) {
                BannerItem luckItem = new BannerItem();
                luckItem.setViewType(viewTypeLucky);
                luckyActivityList.add(luckItem);
            }
            List<BannerItem> bannerLuckyList = roomView.getRoomData().getBannerLuckyBeanList();
            if (bannerLuckyList != null) {
                luckyActivityList.addAll(bannerLuckyList);
            }

            if (AppConstants.disableActivities || luckyActivityList.size() == 0) {
                LogUtils.info(TAG, "tempPrizeGif: tempActivityList empty" + luckyActivityList);
                if (banner != null) {
                    banner.setAlpha(1f);
                }
                bannerLucky.setVisibility(GONE);
                return;
            }

            bannerLucky.setVisibility(VISIBLE);
            bannerLucky.setItems(luckyActivityList, new BannerView.ItemBinder<View, BannerItem>() {
                private void handleItemClick(int position, RoomView roomView, View itemView) {
                    onBannerItemClick(position, luckyActivityList, roomView);
                }

                @Override
                public void bind(View itemView, int position, BannerItem item) {
                    if (itemView instanceof ImageView) {
                        // User-gift items load their local mipmap, and all others load their URL.
                        Object loadImgEntity = item.getLocalType() == BannerItem.LOCAL_TYPE_USER_GIFT ? item.getLocalMipmap() : item.getUrl();
                        CommonUtils.loadImage(getContext(), 1F, false, loadImgEntity, (ImageView) itemView, R.mipmap.ic_default_pic_l);
                        itemView.setOnClickListener(v -> {
                            handleItemClick(position, roomView, v);
                        });
                    }
                }

                @Override
                public View create(Context context, final int position, BannerItem item) {
                    // The throne view is recreated and stored in luckThroneLayout each time the
                    // banner creates this item, then filled by bindLuckThrone.
                    if (item.getViewType() == viewTypeLucky) {
                        luckThroneLayout = new LuckThroneLayout(getContext());
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        luckThroneLayout.setLayoutParams(layoutParams);
                        bindLuckThrone(luckThroneLayout, roomView);
                        // Each created item triggers a size check so new views take the current
                        // zoom.
                        updateBannerSize(false);
                        return luckThroneLayout;
                    }
                    else {
                        ImageView itemImg = new ImageView(getContext());
                        itemImg.setScaleType(ImageView.ScaleType.CENTER);
                        int w = ViewGroup.LayoutParams.MATCH_PARENT;
                        int h = ViewGroup.LayoutParams.MATCH_PARENT;
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
                        itemImg.setLayoutParams(params);
                        updateBannerSize(false);
                        return itemImg;
                    }
                }
            });
            bannerLucky.setIndicatorVisStatus(false);
            bannerLucky.startAutoPlayIfNeeded();
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.error(TAG, "activitiesLuckyEntry: ", ex);
            if (bannerLucky != null) {
                bannerLucky.setVisibility(GONE);
            }
            if (banner != null) {
                banner.setAlpha(1f);
            }
        }
    }

    private void updateChatMargin() {
        // Template 7 gets a 20dp top margin on the chat pager, and other templates keep their
        // margin. Nothing happens before handle has set roomMidListener.
        if (mVpChatView != null && roomMidListener != null && roomMidListener.getCurrentUser() != null) {
            if (roomMidListener.getCurrentUser().getTemplateId() == 7) {
                ViewExtensionsKt.setMarginTop(mVpChatView, CommonUtils.dpToPxInt(20));
            }
        }
    }

    /**
     * Finds the clicked item by position, and an out-of-range index is printed and ignored. Only
     * event type 2 with a non-empty parameter acts. Half-screen items open in a lottery dialog
     * that gets the whole list and the index, full-screen items go to the router, and other items
     * do nothing.
     */
    private void onBannerItemClick(int adapterPosition, List<BannerItem> banners, RoomView roomView) {
        BannerItem bannerItem = null;
        try {
            bannerItem = banners.get(adapterPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bannerItem == null) {
            return;
        }
        if (bannerItem.getEventType() == 2) {
            String parameter = bannerItem.getParameter();// 链接
            if (isEmptyText(parameter)) {
                return;
            }

            if (bannerItem.isHalfScreen()) {
                LotteryDialogFragment dialog = new LotteryDialogFragment();
                RoomInfo.HomeInfo currentUser = roomView.getCurrentUser();
                dialog.setTitleData(true, banners, adapterPosition, -1);
                dialog.show2(getContext(), parameter, currentUser.getId(), currentUser.getHomeNumber(), null);
                dialog.setTransparentBg();
                final FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    dialog.show(fragmentManager, "show_lottery");
                    if (roomView.getDismissListener() != null) {
                        dialog.setDismissListener(roomView.getDismissListener());
                    }
                }
            } else if (bannerItem.isFullScreen()) {
                RouterManager.openBannerModel(getContext(), bannerItem); // 全屏
            }
        }
    }

    private void bindRoomListener() {
        // Each call creates a new RoomMidViewListener. The cast on the next line holds because the
        // object was just created with that type, and destroy later unregisters it.
        skyFallBoxListener = new RoomMidViewListener(this);
        roomMidListener.setMicHandler((RoomMidViewListener) skyFallBoxListener);
    }

    /**
     * Needs goddessDayLayout, so it runs from the banner factory once the goddess view exists. An
     * open event shows the dynamic open and current values and passes the goddess data to
     * showGameResult. A closed event shows the plain open and current values.
     */
    private void updateGoddessDay(RoomView roomView) {
        if (roomView == null) {
            LogUtils.warn(TAG, "goddessDayEntry: roomMidListener == null");
            return;
        }
        if (goddessDayLayout == null) {
            LogUtils.warn(TAG, "goddessDayEntry: goddessDayLayout == null");
            return;
        }

        // 女神日
        final GoddessStatus goddessBean = roomView.getRoomData().getGoddessBean();
        if (goddessBean == null) {
            return;
        }
        if (roomView.getRoomData().getGoddessBean().isStatus()) {
            // 已开启
            goddessDayLayout.showOpenState();
            goddessDayLayout.setSchedule(roomView.getRoomData().getGoddessBean().getDynamicOpenValue(), roomView.getRoomData().getGoddessBean().getCurrentDynamicValue());
            roomView.showGameResult(roomView.getRoomData().getGoddessBean());
        } else {
            // 未开启
            goddessDayLayout.showClosedState();
            goddessDayLayout.setSchedule(roomView.getRoomData().getGoddessBean().getOpenValue(), roomView.getRoomData().getGoddessBean().getCurrentValue());
        }
    }

    /**
     * Runs only inside RoomActivity and after handle. A thrown error, such as a non-numeric room
     * tag in Integer.parseInt, is logged, and in that case the consumer is not called.
     */
    private void initActivities(Consumer<Object> consumer) {
        if (roomMidListener == null || !isRoomActivity) {
            return;
        }
        try {
            loadActivities(roomMidListener, consumer);
        } catch (Exception ex) {
            LogUtils.error(TAG, "initActPre: ", ex);
        }
    }

    private void hideBottomBarIfNotRoom() {
        // 不在房间内，隐藏底部
        if (!isRoomActivity) {
            roomBottomBar.setVisibility(GONE);
        }
    }

    private void loadLuckyBanner(RoomView roomView) {
        // A non-null lucky list in the room data counts as loaded settings. Otherwise the settings
        // are fetched by the room tag parsed as an int, which throws NumberFormatException for a
        // non-numeric tag.
        if (roomView.getRoomData().getBannerLuckyBeanList() != null) {
            initLuckyBanner(roomView);
        } else {
            // 重新获取
            RoomNetRequest.loadRoomSetting(Integer.parseInt(roomView.getRoomTag()), new Consumer<MagicCrystalResponse>() {
                @Override
                public void accept(MagicCrystalResponse magicCrystalResponse) throws Exception {
                    // On success the lucky data and list are stored before the strip is built.
                    roomView.getRoomData().setLucky(magicCrystalResponse.getMagicCrystal());
                    roomView.getRoomData().setBannerLuckyBeanList(magicCrystalResponse.getActivityList());
                    initLuckyBanner(roomView);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Both failure paths build the strip from whatever the room data holds. The
                    // list stays null, so the next call fetches again.
                    initLuckyBanner(roomView);
                }
            }, new Transformers.ThrowingCallback() {
                @Override
                public void onFailure(String message) throws Exception {
                    initLuckyBanner(roomView);
                }
            });
        }
    }

    private void loadActivities(RoomView roomView, Consumer<Object> consumer) throws Exception {
        // With a cached main list, both strips are built at once and the consumer runs
        // synchronously. Otherwise the room info request runs, and each of its three outcome
        // callbacks builds the lucky strip, then the main strip, then calls the consumer.
        if (!isRoomActivity) {
            return;
        }
        if (roomView.getRoomData().getBannerBeanList() != null) {
            activitiesEntry(roomView);
            loadLuckyBanner(roomView);
            if (consumer != null) {
                consumer.accept(null);
            }
        } else {
            RoomNetRequest.loadRoomInfo(Integer.parseInt(roomView.getRoomTag()), new Consumer<RoomExtraResponse>() {
                @Override
                public void accept(RoomExtraResponse roomExtraResponse) throws Exception {
                    // The lucky strip starts before the fields are copied. It reads only the lucky
                    // data and lucky list, which this response does not set.
                    loadLuckyBanner(roomView);
                    RoomInfo roomInfo = roomView.getRoomData();
                    roomInfo.setGoddessBean(roomExtraResponse.getGoddess());
                    roomInfo.setUserLimityGift(roomExtraResponse.getUserLimityGift());
                    roomInfo.setBannerBeanList(roomExtraResponse.getActivityList());
                    roomInfo.setHallWarModel(roomExtraResponse.getHallWar());
                    roomInfo.setMindThinkUrl(roomExtraResponse.getMindThinkUrl());
                    roomInfo.setShowMindThink(roomExtraResponse.isShowMindThink());
                    roomInfo.setShowSkyFallBox(roomExtraResponse.isShowSkyFallBox());
                    // Built after the copy, because activitiesEntry reads the goddess, user gift,
                    // hall war and activity list set just above.
                    activitiesEntry(roomView);
                    if (consumer != null) {
                        consumer.accept(null);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    loadLuckyBanner(roomView);
                    activitiesEntry(roomView);
                    if (consumer != null) {
                        consumer.accept(null);
                    }
                }
            }, new Transformers.ThrowingCallback() {
                @Override
                public void onFailure(String message) throws Exception {
                    loadLuckyBanner(roomView);
                    activitiesEntry(roomView);
                    if (consumer != null) {
                        consumer.accept(null);
                    }
                }
            });
        }
    }

    private void showCollectRoomView() {
        // Offers the collect-room panel 15 seconds after the call, once per user info. It is
        // skipped when already shown, and at run time when the view is detached, the room is
        // already collected or no activity is available.
        if (roomMidListener != null && roomMidListener.getUserInfo().isShowCollectRoomView()) {
            return;
        }

        final List<WeakReference<Runnable>> weakTask = pendingRunnables;
        Runnable collectTask = new Runnable() {
            @Override
            public void run() {
                if (!isAttachedToWindow()) {
                    LogUtils.info(TAG, "upMicPopWindow run: detached");
                    return;
                }
                if (roomMidListener == null) {
                    return;
                }
                if (roomMidListener.getUserInfo().isCollectRoom()) {
                    return;
                }
                if (getActivity() != null) {
                    RoomCollectBottomView view = new RoomCollectBottomView(getContext(), roomMidListener);
                    // A bottom bar top of 0 counts as unmeasured, and 100dp is used instead.
                    if (roomBottomBar.getTop() == 0) {
                        view.setBottomLocation(CommonUtils.dpToPxInt(100));
                    } else {
                        view.setBottomLocation(roomBottomBar.getTop());
                    }
                    view.setY(CommonUtils.getScreenHeightDefault());
                    view.setAlpha(0f);
                    roomEffectAnim.addView(view);
                    view.startAnimation();
                    // Set after the panel is added, so the check at the top of this method skips
                    // later calls.
                    roomMidListener.getUserInfo().setShowCollectRoomView(true);
                }
            }
        };
        postDelayed(collectTask, 15_000);
        weakTask.add(new WeakReference<>(collectTask));
    }

    private void playKSongFloat() {
        // Used as the activity-load consumer. When the current user has other K-song enabled, it
        // calls playSkyFallBox 150ms later. Outside RoomActivity it does nothing.
        if (!isRoomActivity) {
            return;
        }
        if (roomMidListener.getCurrentUser().isOtherKsEnable()) {
            postDelayed(() -> playSkyFallBox(), 150);
        } else {
            LogUtils.info(TAG, "initFloatKSongChooseView: off ");
        }
    }

    final void initKSongFloatView() {
        LogUtils.info(TAG, "initKSongFloatView: " + roomMidListener.getRoomData());
        // Without a K-song model in the room data nothing is added. Later calls find the existing
        // view by id and only refresh its action view.
        if (roomMidListener.getRoomData().getKSongModel() == null) {
            LogUtils.verbose(TAG, "initFloatKSongChooseView: kSongModel == null");
            return;
        }

        FloatKSongChooseView ksChooseView = parentRoomMiddleView.findViewById(R.id.room_ks_float_view);
        if (ksChooseView == null) {
            ksChooseView = new FloatKSongChooseView(getContext(), roomMidListener, touchViewListener);
            ksChooseView.setId(R.id.room_ks_float_view);
            ksChooseView.setElevation(getDimensionSize(R.dimen.elevation_level_5));
            ksChooseView.setVisibility(VISIBLE);
            FloatKSongChooseView.FloatPosition floatPos = roomMidListener.getChooseView();
            // Wrap-content view tied to the parent's top and bottom with bias 0.6, so it sits 60%
            // of the free vertical space down, aligned to the parent's end. restorePosition then
            // applies the FloatPosition from getChooseView.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.verticalBias = 0.6f;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            ksChooseView.setLayoutParams(params);
            ksChooseView.restorePosition(floatPos);
            parentRoomMiddleView.addView(ksChooseView);
        } else {
            LogUtils.info(TAG, "initKSongFloatView: 已加载音乐控制窗口");
        }
        ksChooseView.updateActionView();
    }

    /**
     * 加载排行信息
     */
    private void loadRankList() {
        if (!isRoomActivity) {
            return;
        }

        // Requests rankings for the room tag with a paging helper whose page count is 3, and keeps
        // the user info of at most three entries.
        PagingHelper pagingHelper = new PagingHelper();
        pagingHelper.setPageCount(3);
        ApiHolder.getGuildDetailApi().getRankingList(getRoomMidListener().getRoomTag(), 1, pagingHelper)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<PagingResponse<RankItem>>() {
                    @Override
                    public void onNext(@NonNull PagingResponse<RankItem> rankItemPagingResponse) {
                        final List<RankItem> rankItemList = rankItemPagingResponse.getList();
                        final List<RankItem.UserInfo> hasIconRankList = new ArrayList<>();
                        // The loop stops after the third user info, so shorter lists pass through
                        // whole.
                        for (int i = 0; i < rankItemList.size(); i++) {
                            hasIconRankList.add(rankItemList.get(i).getUserInfo());
                            if (hasIconRankList.size() >= 3) {
                                break;
                            }
                        }
                        // Stored in the room data and pushed to the top bar, which must already be
                        // inflated.
                        roomMidListener.getRoomData().setRankList(hasIconRankList);
                        topBar.updateRankList(hasIconRankList);
                    }
                });
    }

    @Override
    public void refresh() {
        // Outside RoomActivity nothing happens. Inside, the bottom bar's right red dot is shown
        // and any error is printed.
        if (!isRoomActivity) {
            return;
        }
        if (roomBottomBar != null) {
            try {
                roomBottomBar.showRightRedDot();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStateChanged() {
        mVpChatView.onStateChanged();
    }

    @Override
    public void destroy() {
        // Children are torn down in order, and an exception at any step is logged and skips the
        // steps after it. Unregistering the mic handler stops callbacks to this view's
        // RoomMidViewListener.
        try {
            roomEffectAnim.destroy();
            roomPlaceView.destroy();
            roomMidUser.destroy();
            banner.release();
            bannerLucky.release();
            if (roomMidListener != null) {
                roomMidListener.setMicHandler(null);
                // A home game id above 0 marks a running game, and refreshMic is called for it.
                if (roomMidListener.getRoomData().getHomeGameId() > 0L) {
                    roomMidListener.refreshMic();
                }
            }
        } catch (Exception ex) {
            LogUtils.error(TAG, "destroy: ", ex);
        }
    }

    @Override
    public void onListLoaded(List<RoomChatMessage> list) {
        mVpChatView.setAllChats(list);
    }

    @Override
    public void onItemUpdated(RoomChatMessage chat) {
        mVpChatView.addAllChat(chat);
    }


    @Override
    public void updateItems(List<RoomChatMessage> chats) {
        mVpChatView.updateGiftChats(chats);
    }

    public RoomMidBottomBarView getRoomBottomBar() {
        return roomBottomBar;
    }

    public RoomEffectView getRoomEffectAnim() {
        return roomEffectAnim;
    }

    public RoomView getRoomMidListener() {
        return roomMidListener;
    }

    public RoomMidUserCallback getRoomMidUser() {
        return roomMidUser;
    }

    public RoomMidPlaceView getRoomPlaceView() {
        return roomPlaceView;
    }

    public RoomMidTopBarApi getTopBar() {
        return topBar;
    }

    @Override
    public void onLazyLoad() {
        // Lazy-page hook. It creates the top bar and user view that handle and later calls rely
        // on.
        initEffectView();
    }

    @Override
    @Nullable
    public View getTopBarView() {
        // Null until onLazyLoad has inflated the bar.
        return topBar != null ? topBar.getView() : null;
    }

    public void activitiesEntry(RoomView roomView) {
        // Rebuilds the main strip in this order: goddess, user limit gift, hall war, then the
        // room's shared activities. Disabled activities or an empty list hide the strip, and any
        // exception also hides it.
        try {
            final RoomInfo roomInfo = roomView.getRoomData();
            final RoomInfo.UserLimityGift userLimityGift = roomInfo.getUserLimityGift();
            final HallWarModel hallWarModel = roomInfo.getHallWarModel();
            final GoddessStatus goddessBean = roomInfo.getGoddessBean(); // 女神日
            bannerActivityList.clear();
            if (goddessBean != null) {
                BannerItem goddessItem = new BannerItem();
                goddessItem.setViewType(viewTypeGoddess);
                bannerActivityList.add(goddessItem);
            }
            if (userLimityGift != null && !AppConstants.disableActivities) {
                BannerItem giftItem = new BannerItem();
                giftItem.setParameter(userLimityGift.getUrl());
                giftItem.setLocalMipmap(R.mipmap.awj_new_package_small);
                giftItem.setLocalType(BannerItem.LOCAL_TYPE_USER_GIFT);
                // Type 4 has no case in the factory switch, so this item gets a plain image view
                // showing its local mipmap. A click goes through onBannerItemClick with event type
                // 2 and the gift URL.
                giftItem.setViewType(viewTypeUserGift);
                giftItem.setEventType(2);
                bannerActivityList.add(giftItem);
            }
            if (hallWarModel != null) {
                BannerItem hallWarItem = new BannerItem();
                hallWarItem.setViewType(viewTypeHallWar);
                bannerActivityList.add(hallWarItem);
            }
            // 公共的活动
            List<BannerItem> roomActivityList = roomView.getRoomData().getBannerBeanList();
            if (roomActivityList != null) {
                bannerActivityList.addAll(roomActivityList);
            }
            if (AppConstants.disableActivities || bannerActivityList.size() == 0) {
                LogUtils.info(TAG, "tempPrizeGif: tempActivityList empty" + bannerActivityList);
                banner.setVisibility(GONE);
                return;
            }

            banner.setVisibility(VISIBLE);
            banner.setItems(bannerActivityList, new BannerView.ItemBinder<View, BannerItem>() {
                @Override
                public View create(Context context, final int position, BannerItem item) {
                    // Goddess and hall-war views are created here and stored in their fields.
                    // Every other type, user gift included, gets a centered image view filled by
                    // bind.
                    switch (item.getViewType()) {
                        case viewTypeGoddess:
                            goddessDayLayout = new GoddessDayLayout(getContext());
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            goddessDayLayout.setLayoutParams(layoutParams);
                            updateGoddessDay(roomView);
                            goddessDayLayout.setGoddessClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RouterManager.openWebPage(getContext(), goddessBean.getH5Url(), "", false);
                                }
                            });
                            return goddessDayLayout;
                        case viewTypeHallWar:
                            hallWarLayout = new HallWarLayout(getContext());
                            // The field is set first, so updateHallWarView fills the new view
                            // instead of only adding a banner item.
                            updateHallWarView(hallWarModel);
                            return hallWarLayout;
                        default:
                            ImageView itemImg = new ImageView(getContext());
                            itemImg.setScaleType(ImageView.ScaleType.CENTER);
                            int w = ViewGroup.LayoutParams.MATCH_PARENT;
                            int h = ViewGroup.LayoutParams.MATCH_PARENT;
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
                            itemImg.setLayoutParams(params);
                            return itemImg;
                    }
                }

                private void handleItemClick(int position, RoomView roomView, View itemView) {
                    onBannerItemClick(position, bannerActivityList, roomView);
                }

                @Override
                public void bind(View itemView, int position, BannerItem item) {
                    if (itemView instanceof ImageView) {
                        Object loadImgEntity = item.getLocalType() == BannerItem.LOCAL_TYPE_USER_GIFT ? item.getLocalMipmap() : item.getUrl();
                        CommonUtils.loadImage(getContext(), loadImgEntity, (ImageView) itemView);
                        itemView.setOnClickListener(v -> {
                            handleItemClick(position, roomView, v);
                        });
                    }
                }
            });
            banner.setIndicatorVisStatus(false);
            banner.startAutoPlayIfNeeded();
        } catch (Exception ex) {
            LogUtils.error(TAG, "activitiesEntry: ", ex);
            if (banner != null) {
                banner.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels delayed prompts that are still queued. A posted runnable is strongly held by the
        // message queue until it runs, so its weak reference still resolves while it is pending.
        if (!pendingRunnables.isEmpty()) {
            for (WeakReference<Runnable> task : pendingRunnables) {
                Runnable runnable = task.get();
                if (runnable != null) {
                    removeCallbacks(runnable);
                }
            }
        }
        LogUtils.info(TAG, "onDetachedFromWindow: ");
    }

    /**
     * Holds weak references to delayed prompt tasks, so tasks that have run can be collected.
     */
    List<WeakReference<Runnable>> pendingRunnables = new ArrayList<>(); // 待执行消息

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed after both streams are adjusted, so returning true stops
        // further handling. Any other key goes to BackKeyExitHelper with handleBack as its action.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // 音量增加
            adjustVolume(1);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // 音量减小
            adjustVolume(-1);
            return true;
        } else {
            return CommonUtils.BackKeyExitHelper.handleKeyBack(keyCode, event, () -> handleBack());
        }
    }

    public void setMainViewTouchEnable(boolean enabled) {
        // Inverts the flag: disabling touch makes the root intercept touch events, so its children
        // do not receive them. A root that is not an MConstraintLayout is left unchanged.
        if (parentRoomMiddleView instanceof MConstraintLayout) {
            ((MConstraintLayout) parentRoomMiddleView).setInterceptTouchEvent(!enabled);
        }
    }

    public void setMidUserTop(int marginTop) {
        // Does nothing until the user view is inflated.
        if (roomMidUser != null) {
            roomMidUser.setTopPadding(marginTop);
        }
    }

    public void settagUp(String tag) {
        // Does nothing until the top bar is inflated.
        if (topBar != null) {
            topBar.setTagText(tag);
        }
    }

    public void initUserView() {
        getRoomTypeId();
        // Inflates the user view once, then links it to the seat view and the top bar. If called
        // before initTopBar has inflated the bar, a null top view is passed.
        mRoomMidUserViewStub.setLayoutResource(R.layout.view_sub_room_middle_user);
        if (mRoomMidUserViewStub.getParent() != null) {
            roomMidUser = (RoomMidUserCallback) mRoomMidUserViewStub.inflate();
        }
        if (roomMidUser != null) {
            roomMidUser.setId(mRoomMidUserViewStub.getId());
            roomMidUser.setPlaceView(roomPlaceView);
            roomMidUser.setTopView(topBar);
        }
    }
}
