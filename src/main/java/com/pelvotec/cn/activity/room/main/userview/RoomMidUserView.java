/*
 * Builds and refreshes the seat area of a room's middle section. Depending on the room's template
 * id, it creates seat views for numbered mic seats, a guard group, a karaoke flow view, an
 * outside-PK contest seat and an inside-PK punish notice. Created seat views are cached in
 * placeViews by slot key, so a refresh either creates a view once or rebinds the cached one to the
 * latest seat from the room handler. bind runs the first full build, after setPlaceView has
 * supplied the place view. Later refresh calls update pieces in place, and destroy detaches the
 * cached seats and clears the cache so the next build starts over. Taps on seat views pass their
 * seat to roomData.removeSeat; the contest seat does so only when it holds a user.
 */
package com.pelvotec.cn.activity.room.main.userview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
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

import butterknife.BindView;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.img.DotImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.helper.SeatManager;
import com.pelvotec.cn.activity.helper.RoomUserStateHelper;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.helper.RoomViewCreateHelper;
import com.pelvotec.cn.activity.room.main.RoomMidBaseSubView;
import com.pelvotec.cn.activity.room.main.RoomMidPlaceView;
import com.pelvotec.cn.activity.room.main.RoomMidView;
import com.pelvotec.cn.activity.room.main.sub.ksong.RoomKsFlowView;
import com.pelvotec.cn.activity.room.main.top.RoomMidTopBarApi;
import com.pelvotec.cn.activity.room.view.HeadPicTitleView;
import com.pelvotec.cn.activity.room.view.RoomLeftSideView;
import com.pelvotec.cn.activity.room.view.RoomPlaceBaseView;
import com.pelvotec.cn.activity.room.view.guard.GuardGroupPlaceView;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.entity.room.pk.InsidePkInfo;
import com.pelvotec.cn.dialog.RewardRankDialog;

import org.jetbrains.annotations.NotNull;

public class RoomMidUserView extends RoomMidBaseSubView implements RoomMidUserCallback {
    public static final int TEMPLATE_ONE = 1;
    public static final int TEMPLATE_TWO = 2;
    public static final int TEMPLATE_THREE = 3;

    public static final int TEMPLATE_FOUR = 4;
    /**
     * The SEAT_* values are keys into placeViews, not mic seat numbers. SEAT_ELEVEN holds the
     * outside-PK contest seat, SEAT_TWELVE the centre view for mic seat 88, and SEAT_FOURTEEN
     * template 8's view for mic seat 31. SEAT_THIRTEEN is only looked up in refreshPkSeats.
     */
    public static final int SEAT_ELEVEN = 11;
    public static final int TEMPLATE_SIX = 6;
    public static final int TEMPLATE_SEVEN = 7;
    public static final int TEMPLATE_EIGHT = 8;
    public static final int SEAT_NINE = 9;
    public static final int SEAT_TEN = 10;
    public static final int SEAT_TWELVE = 12;
    public static final int SEAT_THIRTEEN = 13;
    public static final int SEAT_FOURTEEN = 14;
    @BindView(R.id.ll_left_side)
    LinearLayout llLeftSide;
    @BindView(R.id.ll_right_side)
    LinearLayout llRightSide;
    @BindView(R.id.fl_center)
    FrameLayout flCenter;
    @BindView(R.id.fl_tycoon)
    FrameLayout flTycoon;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.cl_parent_user)
    ConstraintLayout clParentUser;
    @BindView(R.id.vs_contest)
    ViewStub vsContest;
    /**
     * Lazily inflated from vsContest by getContestContainer. It stays null until the first contest
     * seat is added, and setOutsidePkWaiterViewShow does nothing while it is null.
     */
    private FrameLayout contestView;
    /**
     * Supplied through setPlaceView. bind calls initPlace on it without a null check, so it must
     * be set before bind or bind throws a NullPointerException.
     */
    private RoomMidPlaceView placeView;

    /**
     * Seat views already created, keyed by slot: the SEAT_* constants plus raw keys 2 (template
     * 8's view for mic seat 1) and 3 (the tycoon guest view for mic seat -1). A present key makes
     * a refresh rebind instead of create; destroy empties the array.
     */
    private SparseArray<RoomPlaceBaseView<RoomInfo.SeatUser>> placeViews = new SparseArray<>();

    /**
     * Set through setTopView; refreshTopView skips its update while this is null.
     */
    private RoomMidTopBarApi topView;
    /**
     * Read at key 2 by refreshLeftSideSeat and at key 10 by refreshDotView.
     */
    private SparseArray<View> sideViews = new SparseArray<>();

    public RoomMidUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_room_user;
    }

    /**
     * Works on this view's parent rather than on clParentUser. Any view already carrying
     * id_room_stage is removed first, so repeated template builds leave a single stage. The parent
     * is cast to ConstraintLayout, and any exception, including a failed cast, is only printed.
     */
    private void addStageImage(boolean emptyTemplate) {
        try {
            ConstraintLayout parent = (ConstraintLayout) getParent();
            View oldStage = parent.findViewById(R.id.id_room_stage);
            if (oldStage != null) {
                ((ViewGroup) oldStage.getParent()).removeView(oldStage);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setId(R.id.id_room_stage);
            imageView.setImageResource(R.mipmap.fm_stage_pic);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Full width, 110dp tall and pinned to the parent's top. The top margin is 320dp for
            // the empty template (template 7) and 225dp otherwise (template 6).
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPxInt(110));
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            if (emptyTemplate) {
                layoutParams.topMargin = CommonUtils.dpToPxInt(320);
            } else {
                layoutParams.topMargin = CommonUtils.dpToPxInt(225);
            }
            // A negative elevation draws the stage below siblings left at the default zero
            // elevation, so it stays behind the seat views.
            imageView.setElevation(-0.1F);
            parent.addView(imageView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addDefaultGuardGroup() {
        addGuardGroupView(false);
    }

    /**
     * Rebuilds the guard group from mic seats 1 and 2. The old group found by id is detached first
     * so only one exists. The new group shows the room's guard count and is placed full width,
     * 93dp below the top of clParentUser, before the stage image is re-added.
     */
    private void addGuardGroupView(boolean emptyTemplate) {
        SeatManager roomHandler = roomData.getRoomHandler();
        RoomInfo.SeatUser ordinaryGuard = roomHandler.getPlaceBySeat(1);
        RoomInfo.SeatUser seniorGuard = roomHandler.getPlaceBySeat(2);
        View oldGroup = clParentUser.findViewById(R.id.view_fm_guard_place_group);
        if (oldGroup != null) {
            ((ViewGroup) oldGroup.getParent()).removeView(oldGroup);
        }
        GuardGroupPlaceView groupPlaceView = new GuardGroupPlaceView(getContext());
        groupPlaceView.setId(R.id.view_fm_guard_place_group);
        groupPlaceView.setGuardCount(roomData.getCurrentUser().getFmGuardCount());
        // A tap on a child that is a HeadPicTitleView removes that child's seat; taps on any other
        // view are ignored.
        groupPlaceView.showPlacesWithClickListener(ordinaryGuard, seniorGuard, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof HeadPicTitleView) {
                    RoomInfo.SeatUser model = ((HeadPicTitleView) v).getModel();
                    roomData.removeSeat(model);
                }
            }
        });
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topMargin = CommonUtils.dpToPxInt(93);
        clParentUser.addView(groupPlaceView, layoutParams);
        addStageImage(emptyTemplate);

    }

    /**
     * Creates the outside-PK contest seat under SEAT_ELEVEN inside the lazily inflated contest
     * container, with layout passed on as the size style. On a null seat it logs and returns
     * without registering anything, so the next showOutsidePkSeat call tries to create it again.
     */
    private void addContestPlaceView(RoomInfo.SeatUser micListsBean, final int layout, String title, String bottomRight) {
        if (micListsBean == null) {
            LogUtils.info("BaseView", "addContestPlaceView: micListsBean == null");
            return;
        }
        final HeadPicTitleView headPicTitleView = RoomViewCreateHelper.createHeadPicTitle(getContext(), micListsBean, layout, title, bottomRight);
        headPicTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomInfo.SeatUser model = headPicTitleView.getModel();
                // Tapping removes the seat only when it is occupied; an empty contest seat ignores
                // taps.
                if (model != null && model.isHasUser()) {
                    roomData.removeSeat(model);
                }
            }
        });
        placeViews.put(SEAT_ELEVEN, headPicTitleView);
        FrameLayout container = getContestContainer();
        container.addView(headPicTitleView);
    }

    /**
     * Detaches the inside-PK punish notice if one exists and does nothing otherwise, so callers
     * may call it before every re-add.
     */
    private void removePunishNotice() {
        View viewById = clParentUser.findViewById(R.id.room_inside_pk_punish_notice);
        if (viewById != null) {
            ViewParent viewParent = viewById.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(viewById);
            }
        }
    }

    private void onSeatClicked(RoomInfo.SeatUser seatUser) {
        roomData.removeSeat(seatUser);
    }

    /**
     * Binds mic seat 88 to the centre slot SEAT_TWELVE. The first call adds a size-style 3 place
     * to flCenter and later calls rebind the cached view. A null seat from getMicSeat is passed
     * through unchanged.
     */
    private void refreshSpecialSeat() {
        RoomInfo.SeatUser micSeat = getMicSeat(88);
        RoomPlaceBaseView<RoomInfo.SeatUser> placeBySeat = placeViews.get(SEAT_TWELVE);
        if (placeBySeat == null) {
            HeadPicTitleView placeView = addCenterPlace(false, "", "", 3, micSeat);
            placeViews.put(SEAT_TWELVE, placeView);
        } else {
            placeBySeat.setModel(micSeat);
            placeBySeat.refreshInfo();
        }
    }

    private void refreshSeatPlace(RoomInfo.SeatUser micSeat) {

    }

    /**
     * Common factory for HeadPicTitleView seats. Tapping the head removes the seat through
     * onPlaceViewClick, and tapping the reward counter opens the reward rank dialog. The counter
     * is shown only when the room has statistics enabled, and the charm count is set only for a
     * non-null seat. onInit and then onReset run before the unattached view is returned.
     */
    private HeadPicTitleView createPlaceView(RoomInfo.SeatUser seatUser, int sizeStyle, String topTitle, String bottomTitle) {
        HeadPicTitleView headPicTitleView = RoomViewCreateHelper.createHeadPicTitle(getContext(), seatUser, sizeStyle, topTitle, bottomTitle);
        headPicTitleView.setOnClickListener(v -> onPlaceViewClick(headPicTitleView, v));
        headPicTitleView.getTvRewardStatistic().setOnClickListener(v -> {
            showRewardDialog(headPicTitleView, v);
        });
        headPicTitleView.setRewardStatisticShow(roomData.getCurrentUser().isStatistics());
        if (seatUser != null) {
            headPicTitleView.setRewardStatistic(seatUser.getCharmNum());
        }
        headPicTitleView.onInit();
        headPicTitleView.onReset();
        return headPicTitleView;
    }

    private HeadPicTitleView addCenterPlaceView(String topTitle, String bottomTitle, RoomInfo.SeatUser seatUser) {
        return addCenterPlace(false, topTitle, bottomTitle, 8, seatUser);
    }

    /**
     * Alpha 0 hides the place, but it still stays in flCenter and takes part in its layout.
     */
    private HeadPicTitleView addCenterPlace(boolean invisible, String topTitle, String bottomTitle, int sizeStyle, RoomInfo.SeatUser seatUser) {
        HeadPicTitleView headPicTitleView = createPlaceView(seatUser, sizeStyle, topTitle, bottomTitle);
        if (invisible) {
            headPicTitleView.setAlpha(0);
        }
        flCenter.addView(headPicTitleView);
        return headPicTitleView;
    }

    private void onTemplateRefresh() {
    }

    /**
     * Returns 80% of the screen width divided by the screen height; for example, 1080x2400 px
     * gives 864 / 2400 = 0.36. It falls back to 0.4 when that ratio comes out as zero or when
     * reading the metrics throws.
     */
    private float getVideoPalHeightPercent() {
        float percent = 0.4f;
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int hw = (int) (dm.widthPixels * 0.8f);
            float curHeightPercent = (float) hw / (float) dm.heightPixels;
            if (curHeightPercent != 0) {
                percent = curHeightPercent;
            }
        } catch (Exception e) {
            LogUtils.debug("BaseView", "initPlace: ", e);
        }

        return percent;
    }

    /**
     * Main build step for the current template id. The tycoon guest seat is refreshed for every
     * template, then the switch adds or rebinds the template's own views, and finally outside-PK
     * rooms get their contest seat refreshed. Each branch reuses views found in placeViews or by
     * id, so calling it again rebinds rather than duplicates.
     */
    private void refreshTemplateViews() {

        RoomInfo.HomeInfo roomInfo = roomData.getCurrentUser();
        refreshTycoonGuest();                    // 尊贵的坐位
        int templateId = roomInfo.getTemplateId();
        if (templateId == 2) {
            // setElevation takes pixels, so template 2 lifts this view 5 px and it draws above
            // siblings of lower elevation.
            setElevation(5);
        }
        switch (templateId) {
            case 1:
            case 2: {
                refreshSpecialSeat();
            }
            break;
            case 3:
                refreshPkSeats(roomInfo);
                break;
            case 4:
                refreshKsSeat();
                break;
            case 5: {
                // Template 5 is the only case that creates the karaoke flow view that
                // updateKsongView, resumeKsFlow, refreshKsFlow and destroy later look up by id.
                View ksFlowView = clParentUser.findViewById(R.id.room_ks_flow_view);
                if (ksFlowView == null) {
                    FrameLayout newKsFlowView = new RoomKsFlowView(getContext(), roomData, 0);
                    newKsFlowView.setId(R.id.room_ks_flow_view);
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    clParentUser.addView(newKsFlowView, layoutParams);
                } else {
                    // reuse the existing flow view, only re-anchor it horizontally
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ksFlowView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        ksFlowView.setLayoutParams(layoutParams);
                    }
                }
                refreshSeatPlace(getMicSeat(88));
            }
            break;
            case 6:
                addDefaultGuardGroup();
                refreshSpecialSeat();
                break;
            case 7:
                addGuardGroupView(true);
                refreshSpecialSeat();
                // Template 7 returns instead of breaking, so it never reaches the outside-PK
                // refresh at the end of this method.
                return;
            case 8: {
                // Template 8 places two seats directly in clParentUser along its bottom edge, each
                // 23dp in from the edge. Mic seat 1 goes under key 2 at the start side and mic
                // seat 31 under SEAT_FOURTEEN at the end side. A null seat is skipped, and its
                // view is created on a later refresh once the seat exists.
                RoomInfo.SeatUser mic1 = getMicSeat(1);
                if (mic1 != null) {
                    RoomPlaceBaseView<RoomInfo.SeatUser> place2 = placeViews.get(2);
                    if (place2 == null) {
                        HeadPicTitleView place2View = createPlaceView(mic1, 1, "", "主持");
                        // The view is created with size style 1, then the head is switched to
                        // style 8 and the bottom title and reward counter are repositioned. The
                        // mic seat 31 view below repeats this setup but places its title
                        // bottom-left.
                        place2View.setSizeStyleHead(8);
                        place2View.layoutBottomRight();
                        place2View.layoutRewardRight();
                        // The colour is ARGB with alpha 0x77, so the reward counter gets a
                        // translucent dark background.
                        place2View.setRewardStatisticBgColor(Color.parseColor("#77444444"));
                        placeViews.put(2, place2View);
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMarginStart(CommonUtils.dpToPxInt(23));
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        clParentUser.addView(place2View, layoutParams);
                    } else {
                        place2.setModel(mic1);
                        place2.refreshInfo();
                    }
                }

                RoomInfo.SeatUser mic31 = getMicSeat(31);
                if (mic31 != null) {
                    RoomPlaceBaseView<RoomInfo.SeatUser> place14 = placeViews.get(SEAT_FOURTEEN);
                    if (place14 == null) {
                        HeadPicTitleView place14View = createPlaceView(mic31, 1, "", "特约嘉宾");
                        place14View.setSizeStyleHead(8);
                        place14View.layoutBottomLeft();
                        place14View.layoutRewardRight();
                        place14View.setRewardStatisticBgColor(Color.parseColor("#77444444"));
                        placeViews.put(SEAT_FOURTEEN, place14View);
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMarginEnd(CommonUtils.dpToPxInt(23));
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        clParentUser.addView(place14View, layoutParams);
                    } else {
                        place14.setModel(mic31);
                        place14.refreshInfo();
                    }
                }
                refreshSeatPlace(getMicSeat(88));
            }
            break;
            default:
                break;
        }
        if (roomData.getCurrentUser().isOutsidePkType()) {
            refreshOutsidePk();
        }
    }

    /**
     * Assumes the grandparent is the RoomMidView and casts to it, so any other hierarchy throws
     * ClassCastException. It is called only from refreshPkSeats, after the centre seat changes for
     * pid 2.
     */
    private void refreshTopBar() {
        RoomMidView middleView = (RoomMidView) getParent().getParent();
        middleView.getTopBar().applyTemplateStyle();
    }

    /**
     * Adds a size-style 2 seat to flTycoon, makes the container visible and lifts it to
     * elevation_level_2 so it draws over lower siblings. Each call adds another child, so
     * refreshTycoonGuest calls it only while key 3 is empty.
     */
    private HeadPicTitleView addTycoonView(RoomInfo.SeatUser guestTycoonMic, String topTitle, String bottomTitle) {
        HeadPicTitleView view = createPlaceView(guestTycoonMic, 2, topTitle, bottomTitle);
        flTycoon.addView(view);
        flTycoon.setElevation(getDimensionSize(R.dimen.elevation_level_2));
        flTycoon.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * The model is read at tap time, so a view that has been rebound removes its latest seat.
     */
    private void onPlaceViewClick(HeadPicTitleView placeView, View v) {
        RoomInfo.SeatUser model = placeView.getModel();
        onSeatClicked(model);
    }

    /**
     * Opens the reward rank dialog for the tapped seat's home and user ids, using the tag
     * room_reward. It does nothing when the view has no model.
     */
    private void showRewardDialog(HeadPicTitleView placeView, View v) {
        RoomInfo.SeatUser model = placeView.getModel();
        if (model == null) {
            return;
        }
        RewardRankDialog rewardRankDialog = new RewardRankDialog();
        rewardRankDialog.setRoomInfo(model.getHomeId(), model.getUserId());
        rewardRankDialog.show(getFragmentManager(), "room_reward");
    }

    private void onLeftSideClick(RoomLeftSideView leftSideView, View v) {
        RoomInfo.SeatUser model = leftSideView.getModel();
        onSeatClicked(model);
    }

    private void refreshKsSeat() {
        refreshSeatPlace(getMicSeat(88));
    }

    public static OnClickListener createMusicListener(Context context, String himg, int homeType) {
        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        return onClickListener;
    }

    @NotNull
    private OnClickListener getMusicOnClickListener() {
        RoomInfo.HomeInfo currentUser = roomData.getCurrentUser();
        String img = currentUser.getHomeImg();
        int id = currentUser.getHomeTypeId();
        return createMusicListener(getContext(), img, id);
    }

    /**
     * Every seat lookup in this class goes through here except the guard and state lookups. An
     * exception from the room handler is logged and turned into null, so callers must handle a
     * null seat. Seat numbers passed in are 88, -1, 1 and 31.
     */
    @Nullable
    private RoomInfo.SeatUser getMicSeat(int mic_seat) {
        RoomInfo.SeatUser model = null;
        try {
            //根据麦位号选择坐位
            model = roomData.getRoomHandler().getPlaceBySeat(mic_seat);
        } catch (Exception e) {
            LogUtils.error("BaseView", "getMicSeat: ", e);
        }
        return model;
    }

    /**
     * Appends a left-side seat to llLeftSide, and a tap removes its current seat. The view is
     * returned but not stored in sideViews.
     */
    private RoomLeftSideView addLeftSideView(String topTitle, RoomInfo.SeatUser seatUser) {
        RoomLeftSideView leftSideView = RoomViewCreateHelper.createLeftSideView(getContext());
        leftSideView.setTopTitle(topTitle);
        leftSideView.bindModel(seatUser);
        leftSideView.setOnClickListener(v -> onLeftSideClick(leftSideView, v));
        llLeftSide.addView(leftSideView);
        return leftSideView;
    }

    /**
     * Binds mic seat -1 to key 3 in flTycoon under the guest title. When the lookup returns null
     * nothing changes: no view is created and an existing one keeps its previous seat.
     */
    private void refreshTycoonGuest() {
        String topTitle = getTycoonGuestTitle();
        RoomInfo.SeatUser guestTycoonMic = getMicSeat(-1);
        if (guestTycoonMic != null) {
            RoomPlaceBaseView<RoomInfo.SeatUser> guestPlaceView = placeViews.get(3);
            if (guestPlaceView == null) {
                HeadPicTitleView place3View = addTycoonView(guestTycoonMic, "", topTitle);
                placeViews.put(3, place3View);
            } else {
                guestPlaceView.setModel(guestTycoonMic);
                guestPlaceView.refreshInfo();
            }
        }
    }

    private String getTycoonGuestTitle() {
        return "嘉宾位";
    }

    /**
     * Called for template 3, and does nothing without mic seat 88. For pid 2 it detaches the
     * SEAT_THIRTEEN view, binds seat 88 to the centre slot SEAT_TWELVE with size style 6 and the
     * reward counter below the head, and restyles the top bar. Other pids go to refreshSeatPlace.
     */
    private void refreshPkSeats(RoomInfo.HomeInfo roomInfo) {
        RoomInfo.SeatUser micSeat;
        micSeat = getMicSeat(88);
        if (micSeat != null) {
            int pid = roomInfo.getPid();
            if (pid == 2) {
                RoomPlaceBaseView<RoomInfo.SeatUser> place14 = placeViews.get(SEAT_THIRTEEN);
                if (place14 != null) {
                    // The view is detached but its cache entry stays, so destroy later finds no
                    // parent for it and skips it before clearing the array.
                    ViewParent parent = place14.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(place14);
                    }
                }
                RoomPlaceBaseView<RoomInfo.SeatUser> place12 = placeViews.get(SEAT_TWELVE);
                if (place12 == null) {
                    HeadPicTitleView place12View = addCenterPlace(false, "", "", 6, micSeat);
                    place12View.layoutRewardBelowHead();
                    placeViews.put(SEAT_TWELVE, place12View);
                } else {
                    place12.setModel(micSeat);
                    place12.refreshInfo();
                }
                refreshTopBar();
            } else {
                refreshSeatPlace(micSeat);
            }
        }
    }

    /**
     * Inflates vsContest on first use only. A ViewStub can be inflated once and leaves the
     * hierarchy afterwards, so the result is cached in contestView. The inflated FrameLayout takes
     * over the stub's id so lookups by that id still find the container.
     */
    private FrameLayout getContestContainer() {
        if (contestView == null) {
            vsContest.setLayoutResource(R.layout.view_framelayout);
            View inflate = vsContest.inflate();
            inflate.setId(vsContest.getId());
            contestView = (FrameLayout) inflate;
        }
        return contestView;
    }

    /**
     * Rebinds side view 2 to the seat only while key 2 holds no place view; in template 8 that key
     * holds the mic seat 1 view, which this method leaves alone. A null seat is ignored.
     */
    private void refreshLeftSideSeat(RoomInfo.SeatUser seatUser) {
        if (seatUser == null) {
            return;
        }
        RoomPlaceBaseView<RoomInfo.SeatUser> placeView = placeViews.get(2);
        if (placeView == null) {
            RoomLeftSideView view = (RoomLeftSideView) sideViews.get(2);
            if (view != null) {
                view.bindModel(seatUser);
            }
        }
    }

    @Override
    public void refreshOutsidePk() {
        showOutsidePkSeat(roomData.getRoomHandler().getContestFirst());
    }

    /**
     * Creates or rebinds the contest seat, then asks for the contest container to be shown. If
     * creation was skipped for a null seat and the container was never inflated, nothing becomes
     * visible.
     */
    public void showOutsidePkSeat(RoomInfo.SeatUser seatUser) {
        RoomPlaceBaseView<RoomInfo.SeatUser> contestPlace = placeViews.get(SEAT_ELEVEN);
        if (contestPlace == null) {
            addContestPlaceView(seatUser, 1, "", "对方主持");
        } else {
            contestPlace.setModel(seatUser);
            contestPlace.refreshInfo();
        }
        setOutsidePkWaiterViewShow(true);
    }

    /**
     * Refreshes only the seat the seat dialog currently points at. Seat 1 rebinds the left-side
     * view, and seat -1 pushes the guest title and seat into the key 3 view and triggers its head
     * click. The top view is updated in every case, including any other seat number.
     */
    @Override
    public void refreshSeatState() {
        RoomUserStateHelper seatDialog = roomData.getSeatDialog();
        SeatManager roomHandler = roomData.getRoomHandler();
        int micSeat = seatDialog.getMicSeat();
        switch (micSeat) {
            case 1:
                refreshLeftSideSeat(roomHandler.getPlaceBySeat(1));
                break;
            case -1: {
                String topTitle = getTycoonGuestTitle();
                RoomPlaceBaseView<RoomInfo.SeatUser> place3 = placeViews.get(3);
                if (place3 != null) {
                    place3.onDataUpdated(topTitle, roomHandler.getPlaceBySeat(-1));
                    place3.onClickHead();
                }
            }
        }
        refreshTopView();
    }

    @Override
    public void refreshDotView() {
        if ((sideViews.get(10)) instanceof DotImageView && !roomData.isOwner()) {
            roomData.isMuted();
        }
    }

    /**
     * Acts only in inside-PK rooms; elsewhere an existing notice is left as it is. While a PK has
     * started or is running, the old notice is removed and a new one is added for a non-empty
     * task, pinned to clParentUser's bottom with 5dp margins. Once no PK is running, the notice is
     * removed.
     */
    @Override
    public void refreshInsidePkNotice() {
        if (roomData.getRoomIdentity().isInsidePk()) {
            InsidePkInfo insidePkInfoBean = roomData.getRoomData().getInsidePkInfoBean();
            final boolean pkRunning = insidePkInfoBean != null && (insidePkInfoBean.isPkStart() || insidePkInfoBean.isPKing());
            if (pkRunning) {
                // A null task becomes an empty string, which then adds no notice after the old one
                // has been removed.
                String task = insidePkInfoBean.getTask() == null ? "" : insidePkInfoBean.getTask();
                removePunishNotice();
                if (!isEmptyText(task)) {
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    int margin = CommonUtils.dpToPxInt(5);
                    layoutParams.setMarginStart(margin);
                    layoutParams.bottomMargin = margin;
                    layoutParams.setMarginEnd(margin);
                    // The task text is passed through ellipsize with a limit of 7 before it is
                    // shown.
                    TextView textView = RoomViewCreateHelper.createTextViewWithId(clParentUser, R.id.room_inside_pk_punish_notice, layoutParams, R.layout.view_item_room_top_tag, String.format("惩罚:%s", CommonUtils.ellipsize(task, 7)), null);
                    textView.setBackgroundResource(R.drawable.shape_rectangle_round_translucent_xl);
                    textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                }
            } else {
                removePunishNotice();

            }
        }
    }

    /**
     * Only rooms with pid 16 get karaoke state pushed; others log and return. The model goes to
     * the flow view found by id, which exists only if template 5 built it.
     */
    @Override
    public void updateKsongView() {
        RoomInfo.HomeInfo currentUser = roomData.getCurrentUser();
        int pid = currentUser.getPid();
        if (pid != 16) {
            LogUtils.info("BaseView", "updateMusicView: ");
            return;
        }
        RoomKsFlowView ksFlowView = clParentUser.findViewById(R.id.room_ks_flow_view);
        if (ksFlowView != null) {
            ksFlowView.updateState(roomData.getRoomData().getKSongModel());
        }
    }

    /**
     * Runs the full first build. Disabling touch splitting keeps a multi-touch gesture from being
     * split across different child seats. Template views are built before updateKsongView, which
     * looks for the flow view the build may create. placeView.initPlace needs setPlaceView to have
     * been called beforehand.
     */
    @Override
    public void bind(RoomView baseRoomView) {
        super.bind(baseRoomView);
        setTouchSplittingEnabled(false);
        refreshTemplateViews();
        onTemplateRefresh();
        refreshTopView();
        placeView.initPlace(baseRoomView);
        updateKsongView();
        refreshInsidePkNotice();
    }

    /**
     * Destroys and removes the karaoke flow view, detaches every cached seat view from whatever
     * parent holds it, then clears placeViews so the next refreshTemplateViews creates fresh
     * views. The guard group, stage image, punish notice and contest container are not removed
     * here.
     */
    @Override
    public void destroy() {
        RoomKsFlowView ksFlowView = clParentUser.findViewById(R.id.room_ks_flow_view);
        if (ksFlowView != null) {
            ksFlowView.destroy();
            clParentUser.removeView(ksFlowView);
        }
        int size = placeViews.size();
        for (int i = 0; i < size; i++) {
            RoomPlaceBaseView<RoomInfo.SeatUser> placeView = placeViews.valueAt(i);
            ViewParent parent = placeView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(placeView);
            }
        }
        placeViews.clear();
    }

    private void updateLayoutState(int templateId) {

    }

    /**
     * Uses the same pid 16 gate as updateKsongView and only refreshes the flow view's background.
     */
    @Override
    public void resumeKsFlow() {
        RoomInfo.HomeInfo currentUser = roomData.getCurrentUser();
        int pid = currentUser.getPid();
        if (pid != 16) {
            LogUtils.info("BaseView", "updateMusicView: ");
            return;
        }
        RoomKsFlowView viewById = clParentUser.findViewById(R.id.room_ks_flow_view);
        if (viewById != null) {
            viewById.updateBg();
        }
    }

    /**
     * seatUser must be non-null because its seat number is read without a check. The top view is
     * refreshed first for every seat, and seat 1 also rebinds the left-side view.
     */
    @Override
    public void refreshMicSeat(RoomInfo.SeatUser seatUser) {
        refreshTopView();
        int seat = seatUser.getMic_seat();
        switch (seat) {
            case 1:
                refreshLeftSideSeat(seatUser);
                break;
            case -1: {
                RoomPlaceBaseView<RoomInfo.SeatUser> placeView = placeViews.get(3);
            }
        }
    }

    /**
     * Updates only the guard count of a group that already exists; it never creates one.
     */
    @Override
    public void refreshGuardGroup() {
        GuardGroupPlaceView view = clParentUser.findViewById(R.id.view_fm_guard_place_group);
        if (view != null) {
            view.setGuardCount(roomData.getCurrentUser().getFmGuardCount());
        }
    }

    /**
     * The top bar shows playing only when the mic is on, the room is not in karaoke state, and the
     * user is the owner or muted. For example, mic on, no karaoke, non-owner and muted gives true;
     * any karaoke state gives false.
     */
    @Override
    public void refreshTopView() {
        boolean isMicOn = roomData.isMicOn();
        RoomInfo.HomeInfo currentUser = roomData.getCurrentUser();
        boolean isKsongState = currentUser.isKsongState();
        if (topView != null) {
            boolean displayView = (isKsongState || !isMicOn) ? false : (roomData.isOwner() || roomData.isMuted());
            topView.setPlaying(displayView);
        }
    }

    /**
     * 设置是否可见 跨房单独信息view
     *
     * @param show 是否可见
     */
    @Override
    public void setOutsidePkWaiterViewShow(boolean show) {
        // Does nothing until the contest container has been inflated; GONE also releases its
        // layout space.
        if (contestView != null) {
            if (show) {
                contestView.setVisibility(View.VISIBLE);
            } else {
                contestView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPlaceView(RoomMidPlaceView placeView) {
        this.placeView = placeView;
    }

    /**
     * Adds to the current top padding instead of replacing it, so calls accumulate: two calls with
     * 20 px on a view with 0 top padding leave 40 px.
     */
    @Override
    public void setTopPadding(int padding) {
        LogUtils.info("BaseView", "setTopPadding: " + padding);
        setPadding(getPaddingLeft(), getPaddingTop() + padding, getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setTopView(RoomMidTopBarApi topView) {
        this.topView = topView;
    }

    private void updateSeatCount(int homeType) {

    }

    /**
     * Templates 1 to 3 re-attach and refresh whichever cached views exist under keys 2 and 3.
     * Templates 6 and 7 re-show mic seats 1 and 2 in the guard group if it is present, and other
     * templates do nothing. No view is ever created here.
     */
    @Override
    public void refreshSeatViews() {
        RoomInfo.HomeInfo homeInfo = roomData.getCurrentUser();
        int templateId = homeInfo.getTemplateId();
        switch (templateId) {
            case 2:
            case 3:
            case 1: {
                RoomPlaceBaseView<RoomInfo.SeatUser> place0 = placeViews.get(2);
                RoomPlaceBaseView<RoomInfo.SeatUser> place2 = placeViews.get(3);
                if (place0 != null) {
                    place0.onPlaceAttach();
                    place0.refreshInfo();
                }
                if (place2 != null) {
                    place2.onPlaceAttach();
                    place2.refreshInfo();
                }
                break;
            }
            default: {
                if (templateId == 6 || templateId == 7) {
                    View view = clParentUser.findViewById(R.id.view_fm_guard_place_group);
                    if (view instanceof GuardGroupPlaceView) {
                        SeatManager roomHandler = roomData.getRoomHandler();
                        RoomInfo.SeatUser ordinaryGuard = roomHandler.getPlaceBySeat(1);
                        RoomInfo.SeatUser seniorGuard = roomHandler.getPlaceBySeat(2);
                        ((GuardGroupPlaceView) view).showPlaces(ordinaryGuard, seniorGuard);
                    }
                }
                break;
            }
        }
    }

    /**
     * Uses the same pid 16 gate and updates the playing song. The flow view is searched from this
     * view rather than from clParentUser.
     */
    @Override
    public void refreshKsFlow() {
        RoomInfo.HomeInfo currentUser = roomData.getCurrentUser();
        int pid = currentUser.getPid();
        if (pid != 16) {
            LogUtils.info("BaseView", "updateMusicView: ");
            return;
        }
        RoomKsFlowView viewById = findViewById(R.id.room_ks_flow_view);
        if (viewById != null) {
            viewById.updatePlayingSong();
        }
    }
}
