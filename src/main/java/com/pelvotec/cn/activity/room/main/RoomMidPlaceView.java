/*
 * Hosts a room's seat list and the widgets stacked above and below it, choosing the layout
 * manager, column count and seat styling from the current template id. initPlace must run first:
 * it binds the room view and builds the RoomPlaceHelper. It then builds the list through
 * initPlaceByTemplate when a game has started, or through initAdapterByTemplate otherwise, and
 * finally applies inside-PK state. Widgets such as the outside PK progress view, the inside-PK
 * side bar, the XqFlowControlView and the RoomKsFlowView go into top and bottom containers that
 * are inflated from ViewStubs on first use. The two PK bars are cached in placeViewMap under
 * firstIndex and secondIndex, so later updates reuse them. One ViewBinder styles every seat view,
 * and updatePlaceSeat reuses it for single-seat refreshes.
 */
package com.pelvotec.cn.activity.room.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.dialog.ListDialogFragment;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.LayoutHelperFactory;
import com.ixrivex.common_data.helper.TimerHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.TitledAdapter;
import com.ixrivex.common_data.view.list.binder.ContainerBinder;
import com.ixrivex.common_data.view.list.binder.DataBinder;
import com.ixrivex.common_data.view.list.binder.ViewBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.helper.RoomInfoHelper;
import com.pelvotec.cn.activity.helper.RoomPlaceHelper;
import com.pelvotec.cn.activity.room.helper.SeatManager;
import com.pelvotec.cn.activity.helper.RoomUserStateHelper;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.lm.CircleLayoutManager;
import com.pelvotec.cn.activity.room.lm.TwoColumnLayoutManager;
import com.pelvotec.cn.activity.room.main.sub.ksong.RoomKsFlowView;
import com.pelvotec.cn.activity.room.view.HeadPicTitleView;
import com.pelvotec.cn.activity.room.view.RoomPlaceBaseView;
import com.pelvotec.cn.activity.room.view.pk.PkProgressView;
import com.pelvotec.cn.activity.room.view.pk.SideProgressBar;
import com.pelvotec.cn.activity.room.view.xq.XqFlowControlView;
import com.pelvotec.cn.activity.room.view.xq.XqPlaceLightView;
import com.pelvotec.cn.dialog.DialogManager;
import com.pelvotec.cn.dialog.RewardRankDialog;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.model.room.ksong.KSongModel;
import com.pelvotec.cn.entity.room.pk.InsidePkInfo;
import com.pelvotec.cn.entity.room.pk.OutsidePkInfo;
import com.pelvotec.cn.common.AppConstants;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * roomData, used throughout, is not declared here and comes from the superclass; initPlace calls
 * super.bind before anything else reads it.
 */
public class RoomMidPlaceView extends RoomMidBaseSubView {
    private static final String TAG = "RoomMidPlaceView";
    @BindView(R.id.rv_list)
    MListView rvList;
    private TitledAdapter<HeadPicTitleView, RoomInfo.SeatUser> placeAdapter;
    @BindView(R.id.cl_mid_place_view)
    ConstraintLayout clMidPlaceView;
    private RoomPlaceHelper placeHelper;
    @BindView(R.id.vs_place_top)
    ViewStub vsPlaceTop;
    @BindView(R.id.vs_place_bottom)
    ViewStub vsPlaceBottom;
    /**
     * Created lazily by getPlaceViewMap; firstIndex maps to the outside PkProgressView and
     * secondIndex to the inside-PK SideProgressBar.
     */
    private HashMap<Integer, View> placeViewMap;
    @BindView(R.id.vs_place_bg)
    ViewStub vsPlaceBg;
    /**
     * Set from outside through setTouchViewListener; the list's dispatch-touch listener toggles it
     * on every gesture and does nothing while it is null.
     */
    private RoomInfoHelper.FlagHolder touchViewListener;
    /**
     * Null until ensureTopContainer inflates vsPlaceTop; the layout passed on that first inflation
     * is the one the container keeps.
     */
    private ViewGroup topPlaceContainer;
    /**
     * Null until ensureBottomContainer inflates vsPlaceBottom; it also holds the outside PK
     * progress view and the K-song flow view.
     */
    private ViewGroup bottomPlaceContainer;
    /**
     * Inflated from vsPlaceBg by ensureBgImageView; template 8 uses it for the seat background
     * image and the PK mode uses it for the drawn red/blue background.
     */
    private ImageView placeBgImageView;

    /**
     * Key for the cached outside PkProgressView in placeViewMap.
     */
    private final int firstIndex = 1;
    /**
     * Key for the cached inside-PK SideProgressBar in placeViewMap.
     */
    private final int secondIndex = 2;

    public RoomMidPlaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the outside-PK countdown without the 3-second delay that startContestCountDown(true)
     * adds.
     */
    private void startContestCountDownNow() {
        startContestCountDown(false);
    }

    /**
     * Adds a widget to the top or bottom container and returns that container. Any gravity other
     * than TOP or BOTTOM adds nothing and returns null. placeHolderId matters only for the first
     * call on each side, while the stub is still uninflated. For example, if XqFlowControlView is
     * added first with view_framelayout, a later SideProgressBar also lands in that frame layout,
     * even though it asks for view_linear.
     */
    private ViewGroup addPlaceWidget(@LayoutRes int placeHolderId, int placeGravity, View widget) {
        if (widget == null) {
            LogUtils.info(TAG, "addBottomPlaceWidget: view == null ");
            return null;
        }

        // ViewGroup.addView throws IllegalStateException for a child that already has a parent, so
        // the widget is detached first; re-adding an attached widget moves it to the end of the
        // container.
        if (widget.getParent() != null) {
            ((ViewGroup) widget.getParent()).removeView(widget);
        }

        if (placeGravity == Gravity.BOTTOM) {
            if (bottomPlaceContainer == null) {
                // May leave the container null if the stub was already detached without being
                // inflated here; in that case the widget is not added and null is returned.
                ensureBottomContainer(placeHolderId);
                if (bottomPlaceContainer != null) {
                    bottomPlaceContainer.addView(widget);
                }
            } else {
                bottomPlaceContainer.addView(widget);
            }
            return bottomPlaceContainer;
        } else if (placeGravity == Gravity.TOP) {
            if (topPlaceContainer == null) {
                ensureTopContainer(placeHolderId);
                if (topPlaceContainer != null) {
                    topPlaceContainer.addView(widget);
                }
            } else {
                topPlaceContainer.addView(widget);
            }
            return this.topPlaceContainer;
        }
        return null;
    }

    private void addLinearWidget(int placeGravity, View widget) {
        addPlaceWidget(R.layout.view_linear, placeGravity, widget);
    }

    /**
     * Builds the seat adapter with six columns and shows it in a horizontal VirtualLayoutManager;
     * initPlaceByTemplate uses it for every template it handles.
     */
    private void initVirtualAdapter(List<RoomInfo.SeatUser> list) {
        placeAdapter = createSizedAdapter(6, list);
        rvList.setAdapter(placeAdapter);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvList.setLayoutManager(virtualLayoutManager);
        rvList.setDispatchTouchListener(new MListView.DispatchTouchListener() {
            @Override
            public void dispatchTouchEvent(MotionEvent e) {
                if (touchViewListener == null) return;
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchViewListener.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // canScrollHorizontally(-1) is false when the list sits at its left start.
                        boolean canScrollLeft = rvList.getRecyclerView().canScrollHorizontally(-1);
                        int sliding = rvList.getRecyclerView().getScrollState();
                        // Scroll state 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the flag is
                        // switched off only while the user drags with the list already at its left
                        // edge; any other move keeps it on.
                        if (!canScrollLeft && sliding == 1) {
                            touchViewListener.setEnabled(false);
                        } else {
                            touchViewListener.setEnabled(true);
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    // default shares this branch, so every action besides DOWN and MOVE, including
                    // UP and CANCEL, switches the flag off.
                    default:
                        touchViewListener.setEnabled(false);
                        break;
                }
            }
        });
    }

    /**
     * Shows and runs the outside-PK progress bar for seconds seconds while a PK has started or is
     * running; in any other state the bar is hidden and detached but kept in placeViewMap for
     * reuse.
     */
    private void countDownPkProgressView(OutsidePkInfo contestInfoBean, int seconds) {
        if (contestInfoBean == null) {
            LogUtils.info(TAG, "countDownPkProgressView: contestInfoBean == null");
            return;
        }

        if (contestInfoBean.isPkStart() || contestInfoBean.isPKing()) {
            // getOutsidePkProgressView creates and caches the view on first use, so the cast
            // always sees a PkProgressView.
            PkProgressView progressView = (PkProgressView) getOutsidePkProgressView();

            progressView.setVisibility(View.VISIBLE);

            RoomUserStateHelper.Listener stateListener = new RoomUserStateHelper.Listener() {
                @Override
                public void onStateChanged(RoomUserStateHelper roomUserStateHelper) {
                    // Read each time the listener fires, so the surrender button follows the
                    // current PK state and the current host or admin role.
                    boolean visible = contestInfoBean.isPKing() && (roomData.isRoomHost() || roomData.isRoomAdmin());
                    progressView.setSurrenderVisible(visible);
                }
            };
            // The listener is registered under key 4 on the seat dialog and then run once by hand,
            // so the initial visibility is set before any state change arrives; it ignores its
            // argument, which is why null can be passed.
            roomData.getSeatDialog().addListener(4, stateListener);
            stateListener.onStateChanged(null);

            // Attached only when detached, so repeated countdown calls do not re-add the same
            // view.
            if (progressView.getParent() == null) {
                addPlaceWidget(R.layout.view_framelayout, Gravity.BOTTOM, progressView);
            }
            // The room manager's text becomes the initial time label, and an empty string is used
            // when there is no manager.
            TimerHelper roomManager = roomData.getRoomManager();
            String roomName;
            if (roomManager != null) {
                roomName = roomManager.getText();
            } else {
                roomName = "";
            }

            OutsidePkInfo.PkHomeInfo redInfo = contestInfoBean.getRedInfo();
            OutsidePkInfo.PkHomeInfo blueInfo = contestInfoBean.getBlueInfo();
            boolean home = contestInfoBean.isPkReceiver();
            // Head images and side labels are set only when both the red and blue infos are
            // present; otherwise earlier data stays on the view.
            if (redInfo != null && blueInfo != null) {
                progressView.setPkData(home, redInfo.getHomeHead(), "红方", blueInfo.getHomeHead(), "蓝方");
            }
            updatePkScore();

            //设置进度条颜色风格
            progressView.setColorStyle(home ? 2 : 1);
            progressView.setState(2);
            progressView.setTime(isEmptyText(roomName) ? "" : roomName, 0);
            progressView.resetProgress();

            // Each tick writes the timestamp and second and resets the progress. startCountdown is
            // called on every tick with 10 or fewer seconds left, not just once.
            roomData.onRoomEvent(seconds, new TimerHelper.TimerCallbackAdapter() {
                @Override
                public void update(String timestamp, int second) {
                    progressView.setTime(timestamp, second);
                    progressView.resetProgress();
                }

                @Override
                public void updateSecond(int restSeconds) {
                    super.updateSecond(restSeconds);
                    if (restSeconds <= 10) {
                        progressView.startCountdown();
                    }
                }
            });
        } else {
            // This call also creates and caches the progress view if no earlier PK created it.
            View outsidePkProgressView = getOutsidePkProgressView();
            if (outsidePkProgressView != null) {
                ViewParent parent = outsidePkProgressView.getParent();
                outsidePkProgressView.setVisibility(View.GONE);
                if (parent != null) {
                    ((ViewGroup) parent).removeView(outsidePkProgressView);
                }
            }
        }
    }

    /**
     * 座位列表适配器
     */
    private TitledAdapter<HeadPicTitleView, RoomInfo.SeatUser> createSeatAdapter(List<RoomInfo.SeatUser> list, LayoutHelper layoutHelper,
                                                                                 ContainerBinder<HeadPicTitleView> providerBinder,
                                                                                 ViewBinder<HeadPicTitleView, RoomInfo.SeatUser> viewBinder) {
        // Builds a TitledAdapter of HeadPicTitleView items over list. The container binder sees
        // the parent and the view binder sees the item data.
        return TitledAdapter.createWithInitializerAndList(getContext(), HeadPicTitleView.class, list, layoutHelper, providerBinder, viewBinder);
    }

    /**
     * Adds the parent-aware step to the seat adapter: template 5 widths, and transfer callbacks
     * that read roomData live each time they are queried.
     */
    private TitledAdapter<HeadPicTitleView, RoomInfo.SeatUser> createHeadAdapter(List<RoomInfo.SeatUser> list, LayoutHelper layoutHelper) {
        return createBindAdapter(list, new ContainerBinder<HeadPicTitleView>() {

            private void applyWidthStyle(HeadPicTitleView view, @NonNull ViewGroup parent) {

                view.setSizeStyle(1);
                int parentWidth = parent.getWidth();
                // parentWidth / 6 is integer division done before the float conversion. For a 1080
                // px parent, span is 180, addWidth is 180 / 2 / 6 = 15 and the width is 195. For
                // 1000 px, span is 166, addWidth is about 13.83 and the width truncates to 179.
                float span = parentWidth / 6;
                float addWidth = span / 2 / 6.0f;
                int width = (int) (span + addWidth);
                ViewExtensionsKt.setWidth(view, width);
            }

            @Override
            public void bind(@NonNull ViewGroup parent, HeadPicTitleView view, int position) {
                int templateId = roomData.getCurrentUser().getTemplateId();
                if (templateId == 5) {
                    // Before the first layout pass the parent width is 0, which would give a 0
                    // width, so the sizing is posted until after layout.
                    if (parent.getWidth() == 0) {
                        parent.post(new Runnable() {
                            @Override
                            public void run() {
                                applyWidthStyle(view, parent);
                            }
                        });
                    } else {
                        applyWidthStyle(view, parent);
                    }

                }

                view.setTransferInfoCall(new RoomPlaceBaseView.TransferInfoCall() {
                    @Override
                    public int getTransferCount() {
                        // The count comes from the seat dialog's getMicSeat at the moment of the
                        // query.
                        return roomData.getSeatDialog().getMicSeat();
                    }


                    @Override
                    public boolean isTransferable() {
                        return roomData.isRoomHost();
                    }

                    @Override
                    public boolean isTransferring() {
                        return roomData.isRoomAdmin();
                    }
                });

            }
        }, layoutHelper);
    }


    /**
     * templateId is captured once when the adapter is built and used only for the K-song sign. The
     * other checks below re-read the template id on every bind, so they follow a template change
     * and the sign does not.
     */
    private TitledAdapter<HeadPicTitleView, RoomInfo.SeatUser> createBindAdapter(List<RoomInfo.SeatUser> list, ContainerBinder<HeadPicTitleView> providerBinder, LayoutHelper layoutHelper) {
        int templateId = roomData.getCurrentUser().getTemplateId();

        return createSeatAdapter(list, layoutHelper, providerBinder, new ViewBinder<HeadPicTitleView, RoomInfo.SeatUser>() {
            @Override
            public void bind(HeadPicTitleView headPicTitleView, RoomInfo.SeatUser micListsBean, int position) {
                if (micListsBean == null || headPicTitleView == null) {
                    LogUtils.warn(TAG, "bindView: micListsBean headPicTitleView null ");
                    return;
                }
                // Clears pending hides and the ripple left on the view by an earlier bind, since
                // the same view can be rebound for another seat.
                resetHeadView(headPicTitleView);

                bindKSongAuthorSign(headPicTitleView, micListsBean, templateId);

                headPicTitleView.setModel(micListsBean);
                headPicTitleView.refreshModel("", "");

                showRewardStatistic(headPicTitleView, micListsBean);

                headPicTitleView.refreshGraveSign();
                headPicTitleView.onPlaceAttach();

                headPicTitleView.onSpeakingChanged(roomData.getCurrentUser().isGameStart());
                if (roomData.getCurrentUser().getTemplateId() == 2) {
                    // Template 2 passes list.get(position), the adapter's own list, rather than
                    // micListsBean. A position outside that list throws, and updatePlaceSeat
                    // catches this and falls back to notifyDataSetChanged.
                    headPicTitleView.onModelUpdated(roomData.getCurrentUser().isGameStart(), list.get(position));
                } else {
                    headPicTitleView.onMicStateChanged(roomData.getCurrentUser().isGameStart());
                }

                checkNoUser(headPicTitleView, micListsBean);
                headPicTitleView.onReset();
                headPicTitleView.setLock(micListsBean.isBanMic());

                headPicTitleView.onInit();

                // Both click listeners are replaced on every bind, so they always act on the bean
                // last bound to this view.
                headPicTitleView.getTvRewardStatistic().setOnClickListener(v -> {
                    showRewardDialog(headPicTitleView, v);
                });

                headPicTitleView.setOnClickListener(v -> {
                    onSeatClick(micListsBean, v);
                });

                // Size style by template. Template 2 uses style 2 for the boss, style 9 for others
                // when a game id is set, and style 1 otherwise. Template 8 uses custom sizes for
                // seat 30 and style 4 for the rest. All other templates use style 2, except a
                // guard seat with no game, which only gets its outer wrapper set to 2.
                if (roomData.getCurrentUser().getTemplateId() == 2) {
                    if (micListsBean.isBoss()) {
                        headPicTitleView.setSizeStyle(2);
                    } else {
                        if (roomData.getRoomInfo().getHomeGameId() > 0) {
                            headPicTitleView.setSizeStyle(9);
                        } else {
                            headPicTitleView.setSizeStyle(1);
                        }
                    }

                    // Overrides the boss's style 2 with 9 when a game id is set and the seat
                    // manager holds exactly eight common places.
                    if (micListsBean.isBoss() && roomData.getRoomInfo().getHomeGameId() > 0 && roomData.getCurrentUser().getTemplateId() == 2 && getRoomPlaceListHelper().getCommonPlaces().size() == 8) {
                        headPicTitleView.setSizeStyle(9);
                    }
                } else if (roomData.getCurrentUser().getTemplateId() == 8) {

                    // Seat number 30 is the same seat that bindXqLight looks up as the partner for
                    // the blast action.
                    if (micListsBean.getSeatNum() == 30) {
                        headPicTitleView.setHeadIconPadding(CommonUtils.dpToPxInt(2));
                        headPicTitleView.setSizeStyleHeadIcon(5);
                        headPicTitleView.setSizeStyleHeadOutWrapper(6);
                        headPicTitleView.setSizeStyleHeadPlaceWrapper(6);
                        headPicTitleView.setSizeStyleHeadRipple(6);

                        headPicTitleView.setCloseMicMargin(CommonUtils.dpToPxInt(8));
                    } else {
                        headPicTitleView.setHeadIconPadding(0);
                        headPicTitleView.setSizeStyle(4);
                        headPicTitleView.setHeadSize(8, false);
                        headPicTitleView.applyOutWrapperSize(8, CommonUtils.dpToPxInt(5));

                        headPicTitleView.setCloseMicMargin(CommonUtils.dpToPxInt(5));

                    }

                    // Light state and light callbacks are rebound on every template-8 bind.
                    bindXqLight(headPicTitleView, micListsBean);
                } else {
                    if (roomData.getRoomInfo().getHomeGameId() > 0) {
                        headPicTitleView.setSizeStyle(2);
                    } else {
                        if (micListsBean.getGuardTypeId() > 0) {
                            //守护者
                            headPicTitleView.setSizeStyleHeadOutWrapper(2);
                        } else {
                            headPicTitleView.setSizeStyle(2);
                        }
                    }
                }
            }

            private void showRewardDialog(HeadPicTitleView headPicTitleView, View v) {
                RewardRankDialog rewardRankDialog = new RewardRankDialog();
                // The dialog is keyed by the bound model's home id and user id, not by
                // micListsBean, so it follows whatever model setModel last stored.
                rewardRankDialog.setRoomInfo(headPicTitleView.getModel().getHomeId(), headPicTitleView.getModel().getUserId());
                rewardRankDialog.show(getFragmentManager(), "room_reward");
            }

            private void onSeatClick(RoomInfo.SeatUser micListsBean, View v) {
                if (roomData != null) {
                    roomData.onSeatSelected(micListsBean);
                }
            }

            // For template 3 nothing here touches the reward statistic view; for other templates
            // it is shown with the seat's charm number only when the room has statistics turned
            // on.
            private void showRewardStatistic(HeadPicTitleView headPicTitleView, RoomInfo.SeatUser micListsBean) {
                RoomInfo.HomeInfo homeInfo = roomData.getCurrentUser();
                if (homeInfo.getTemplateId() != 3) {
                    if (roomData.getRoomIdentity().isFeiChengWuRao()) {
                        headPicTitleView.layoutRewardRight();
                        headPicTitleView.setRewardStatisticBgColor(Color.parseColor("#77444444"));
                    }

                    if (homeInfo.isStatistics()) {
                        headPicTitleView.setRewardStatisticShow(true);
                        headPicTitleView.setRewardStatistic(micListsBean.getCharmNum());
                    } else {
                        headPicTitleView.setRewardStatisticShow(false);
                    }
                }
            }

            private void checkNoUser(HeadPicTitleView headPicTitleView, RoomInfo.SeatUser micListsBean) {
                // refreshGraveSign already ran earlier in bind; it runs again here for empty seats
                // after the speaking and mic-state updates.
                if (!micListsBean.isHasUser()) { //当 麦上没有用户
                    headPicTitleView.refreshGraveSign();
                }
            }
        });
    }

    /**
     * Chain of builders. createDefaultAdapter passes 4 columns, createSizedAdapter passes no
     * colour and createColoredAdapter passes no padding, all ending here. A 0 resId means no
     * padding, and a 0 bgColorId leaves the colour at 0. The same dimension is used for both top
     * and bottom padding.
     */
    private TitledAdapter<HeadPicTitleView, RoomInfo.SeatUser> createPaddedAdapter(@DimenRes int resId, @ColorRes int bgColorId, int columnNumber, List<RoomInfo.SeatUser> list) {
        int color = 0;
        if (bgColorId != 0) {
            color = getResources().getColor(bgColorId);
        }
        MarginLayoutHelper layoutHelper = LayoutHelperFactory.createPaddedGridHelperWithBg(columnNumber, color, 0);
        if (resId != 0) {
            int topPadding = getResources().getDimensionPixelSize(resId);
            layoutHelper.setPaddingTop(topPadding);
            layoutHelper.setPaddingBottom(topPadding);
        }
        return createHeadAdapter(list, layoutHelper);
    }

    private TitledAdapter<HeadPicTitleView, RoomInfo.SeatUser> createColoredAdapter(@ColorRes int bgColor, int columnNumber, List<RoomInfo.SeatUser> list) {
        return createPaddedAdapter(0, bgColor, columnNumber, list);
    }

    private TitledAdapter<HeadPicTitleView, RoomInfo.SeatUser> createSizedAdapter(int columnNumber, List<RoomInfo.SeatUser> list) {
        return createColoredAdapter(0, columnNumber, list);
    }

    private TitledAdapter<HeadPicTitleView, RoomInfo.SeatUser> createDefaultAdapter(List<RoomInfo.SeatUser> list) {
        return createSizedAdapter(4, list);
    }

    /**
     * On later calls it only refreshes ratio and labels on the cached bar. The first call builds
     * the bar, adds it to the top container through view_linear and caches it under secondIndex.
     * The click listener keeps the InsidePkInfo passed at creation, so the PK check always reads
     * that object.
     */
    @org.jetbrains.annotations.NotNull
    private SideProgressBar getOrCreateSideProgressBar(InsidePkInfo insiderPkInfo) {
        HashMap<Integer, View> placeViewMap = getPlaceViewMap();
        long pgRed = insiderPkInfo.getPgRed();
        long pgBlue = insiderPkInfo.getPgBlue();
        SideProgressBar sideProgressBar;
        if (placeViewMap.containsKey(secondIndex)) {
            sideProgressBar = (SideProgressBar) placeViewMap.get(secondIndex);
            if (sideProgressBar != null) {
                sideProgressBar.setRatio(pgRed, pgBlue);
                // Labels carry the raw scores, for example pgRed 120 and pgBlue 80 give "红队 120"
                // and "80 蓝队".
                sideProgressBar.setLabels(String.format("红队 %s", pgRed), String.format("%s 蓝队", pgBlue));
            }
        } else {
            sideProgressBar = new SideProgressBar(getContext());
            sideProgressBar.setDataWithColors(String.format("红队 %s", pgRed), pgRed, String.format("%s 蓝队", pgBlue), pgBlue, Color.WHITE, Color.TRANSPARENT);
            sideProgressBar.setBitmapScale(1f, true);
            sideProgressBar.setVisibleBottomScore(false);
            sideProgressBar.setPlayShowVernier(true);
            sideProgressBar.setAnimVernier(true);
            sideProgressBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The PK choice dialog opens only while the PK is running and only for an
                    // admin or host.
                    if (insiderPkInfo.isPKing() && (roomData.isRoomAdmin() || roomData.isRoomHost())) {
                        showPkChoiceDialog();
                    }
                }
            });

            // Full width and wrapped height, with a 5 dp top margin and 15 dp on each side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int dp15 = CommonUtils.dpToPxInt(15);
            layoutParams.topMargin = CommonUtils.dpToPxInt(5);
            layoutParams.setMarginStart(dp15);
            layoutParams.setMarginEnd(dp15);
            sideProgressBar.setLayoutParams(layoutParams);

            addLinearWidget(Gravity.TOP, sideProgressBar);

            placeViewMap.put(secondIndex, sideProgressBar);
        }
        return sideProgressBar;
    }

    /**
     * Same six-column adapter and the same touch-flag rules as initVirtualAdapter, but with a
     * plain horizontal LinearLayoutManager; used for template 5.
     */
    private void initLinearAdapter(List<RoomInfo.SeatUser> list) {
        placeAdapter = createSizedAdapter(6, list);
        rvList.setAdapter(placeAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setDispatchTouchListener(new MListView.DispatchTouchListener() {
            @Override
            public void dispatchTouchEvent(MotionEvent e) {
                if (touchViewListener == null) return;
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchViewListener.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        boolean canScrollLeft = rvList.getRecyclerView().canScrollHorizontally(-1);
                        int sliding = rvList.getRecyclerView().getScrollState();
                        if (!canScrollLeft && sliding == 1) {
                            touchViewListener.setEnabled(false);
                        } else {
                            touchViewListener.setEnabled(true);
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    default:
                        touchViewListener.setEnabled(false);
                        break;
                }
            }
        });
    }

    /**
     * Non-game path: builds the list from the seat manager's common places for the current
     * template.
     */
    private void initPlaceList() {

        List<RoomInfo.SeatUser> listsBeans = getRoomPlaceListHelper().getCommonPlaces();
        RoomInfo.HomeInfo currentUser = roomData.getCurrentUser();
        initAdapterByTemplate(listsBeans, currentUser);
    }

    /**
     * Sets up the list for the template id, then starts the outside-PK countdown. Template 6
     * returns early and skips the countdown; template 4 only sets a minimum height and creates no
     * adapter.
     */
    private void initAdapterByTemplate(List<RoomInfo.SeatUser> list, RoomInfo.HomeInfo currentUser) {
        switch (currentUser.getTemplateId()) {
            case 2: {
                // Template 2 resets the place helper and uses a two-column layout manager over a
                // 4-column adapter; the layout manager is set before the adapter.
                placeHelper.resetPlaceView();
                TwoColumnLayoutManager twoColumnLayoutManager = new TwoColumnLayoutManager(getContext());
                placeAdapter = createDefaultAdapter(list);
                rvList.setLayoutManager(twoColumnLayoutManager);
                rvList.setAdapter(placeAdapter);
                break;
            }
            case 6:
                // The adapter is detached from the list, but placeAdapter keeps its reference, so
                // getPlaceList still returns the old items.
                if (placeAdapter != null) {
                    rvList.setAdapter(null);
                }
                rvList.setMinimumHeight(CommonUtils.dpToPxInt(100));
                return;
            case 8: {
                if (topPlaceContainer != null) {
                    // Removes any flow view left by an earlier call, found by its fixed id, so a
                    // refresh does not stack a second switch in the top container.
                    View oldFlowView = topPlaceContainer.findViewById(R.id.room_xq_flow_state_switch);
                    if (oldFlowView != null && oldFlowView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) oldFlowView.getParent()).removeView(oldFlowView);
                    }
                }
                XqFlowControlView xqFlowControlView = new XqFlowControlView(getContext(), this.roomData);
                xqFlowControlView.setFlowState(roomData.getRoomInfo().getBlindState());
                xqFlowControlView.setId(R.id.room_xq_flow_state_switch);
                addPlaceWidget(R.layout.view_framelayout, Gravity.TOP, xqFlowControlView);
                placeHelper.setupPlaceView(roomData, clMidPlaceView, rvList);
                CircleLayoutManager roomLayoutManager = new CircleLayoutManager(getContext());
                placeAdapter = createDefaultAdapter(list);
                rvList.setLayoutManager(roomLayoutManager);
                rvList.setAdapter(placeAdapter);
                ensureBgImageView();
                ViewGroup.LayoutParams params = placeBgImageView.getLayoutParams();
                // Width and height 0 mean match-constraints in ConstraintLayout, and tying top and
                // bottom to rvList makes the background span the list's height.
                if (params instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) params;
                    constraintLayoutParams.width = 0;
                    constraintLayoutParams.height = 0;
                    constraintLayoutParams.topToTop = rvList.getId();
                    constraintLayoutParams.bottomToBottom = rvList.getId();
                }
                int paddingTop = CommonUtils.dpToPxInt(20);
                placeBgImageView.setPadding(0, paddingTop, 0, 0);
                placeBgImageView.setImageResource(R.mipmap.ic_xq_seat_bg);
                break;
            }
            case 1:
                placeAdapter = createDefaultAdapter(list);
                // Templates 1 and 3 and the default case add the adapter through addAdapters,
                // while templates 2 and 8 replace it through setAdapter.
                rvList.addAdapters(placeAdapter);
                break;
            case 7:
                rvList.setMinimumHeight(CommonUtils.dpToPxInt(100));
                try {
                    // Drops the first two seats. With 8 entries the adapter gets entries 2 to 7,
                    // six seats. A list shorter than 2 makes subList throw, which is logged, and
                    // no adapter is added. The copy gives the adapter its own list instead of a
                    // view backed by the seat manager's list.
                    List<RoomInfo.SeatUser> seatUsers = list.subList(2, list.size());
                    CopyOnWriteArrayList<RoomInfo.SeatUser> newSeatUsers = new CopyOnWriteArrayList<>(seatUsers);
                    placeAdapter = createDefaultAdapter(newSeatUsers);
                    rvList.addAdapters(placeAdapter);
                } catch (Exception e) {
                    LogUtils.error(TAG, "initAdapter: TYPE_1_4_2 ", e);
                }
                break;
            case 3:
                rvList.setMinimumHeight(CommonUtils.dpToPxInt(100));
                placeAdapter = createDefaultAdapter(list);
                rvList.addAdapters(placeAdapter);
                break;
            case 5:
                initLinearAdapter(list);
                break;
            case 4:
                // Template 4 only reserves 200 dp of height; no adapter is built.
                rvList.setMinimumHeight(CommonUtils.dpToPxInt(200));
                break;
            default:
                placeAdapter = createDefaultAdapter(list);
                rvList.addAdapters(placeAdapter);
                break;
        }
        startContestCountDownNow();
    }

    /**
     * Template 5 only: marks the seat whose user is the current singer while the K-song state is
     * playing. Any exception while reading the model, for example a missing user info, is logged
     * and leaves no singer.
     */
    private void bindKSongAuthorSign(HeadPicTitleView headPicTitleView, RoomInfo.SeatUser micListsBean, int templateId) {
        if (templateId == 5) {
            String singUserId = null;
            try {
                KSongModel kSongModel = roomData.getRoomInfo().getKSongModel();
                if (kSongModel != null) {

                    KSongModel.KSongStateInfo stateInfo = kSongModel.getStateInfo();
                    if (stateInfo != null) {
                        boolean playing = stateInfo.isPlaying();
                        if (playing) {
                            singUserId = kSongModel.getUserInfo().getUserId();
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.debug(TAG, "bindView:K歌主唱id错误 ", e);
            }


            // A seat needs a user and the singer id; otherwise the sign is hidden and the head
            // style goes back to 1. Both cases move the bottom down by 8 dp.
            if (micListsBean.isHasUser() && TextUtils.equals(micListsBean.getUserId(), singUserId)) {
                headPicTitleView.setAuthorSign("演唱中");
                headPicTitleView.setAuthorSignMoveUp(CommonUtils.dpToPxInt(5));
                headPicTitleView.setAuthorSignBgRes(R.drawable.shape_round_rect_gradient_yellow);
                headPicTitleView.setSizeStyleHead(8);
            } else {
                headPicTitleView.setAuthorSignMoveUp(0);
                headPicTitleView.layoutRewardAboveBottom();
                headPicTitleView.hideAuthorSign();
                headPicTitleView.setSizeStyleHead(1);
            }
            headPicTitleView.setBottomMoveDown(CommonUtils.dpToPxInt(8));
        }
    }

    /**
     * A ViewStub has a parent only until it is inflated, so this inflates at most once. The
     * inflated view takes the stub's id so that lookups and constraints using that id still find
     * it.
     */
    private ImageView ensureBgImageView() {
        if (vsPlaceBg.getParent() != null) {
            placeBgImageView = (ImageView) vsPlaceBg.inflate();
            placeBgImageView.setId(vsPlaceBg.getId());
        }
        return placeBgImageView;
    }

    /**
     * Inflates once with the given layout; later calls ignore layoutResource and return the
     * existing container.
     */
    private ViewGroup ensureBottomContainer(@LayoutRes int layoutResource) {
        if (vsPlaceBottom.getParent() != null) {
            vsPlaceBottom.setLayoutResource(layoutResource);
            bottomPlaceContainer = (ViewGroup) vsPlaceBottom.inflate();
            bottomPlaceContainer.setId(vsPlaceBottom.getId());
        }
        return bottomPlaceContainer;
    }

    /**
     * Returns the cached outside PkProgressView or builds one: surrender calls the seat manager,
     * the initial fold state comes from the room's OutsidePkInfo, and fold changes are written
     * back to whichever OutsidePkInfo the room holds at that moment. It is not attached here;
     * countDownPkProgressView attaches it.
     */
    private View getOutsidePkProgressView() {
        HashMap<Integer, View> placeViewMap = getPlaceViewMap();
        View inflate = null;
        if (placeViewMap.containsKey(firstIndex)) {
            inflate = placeViewMap.get(firstIndex);
        } else {
            final PkProgressView pkProgressView = new PkProgressView(getContext());
            pkProgressView.setElevation(2f);

            pkProgressView.setSurrenderListener(new View.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(View v) {
                    roomData.getSeatManager().surrenderPk();
                }
            });

            RoomInfo room = roomData.getRoomInfo();
            OutsidePkInfo outsidePkInfoBean = room.getOutsidePkInfoBean();
            if (outsidePkInfoBean != null) {
                pkProgressView.setFolded(outsidePkInfoBean.isFoldPkProgress());
            }
            pkProgressView.setFoldListener(new PkProgressView.FoldListener() {
                @Override
                public void onFoldChanged(boolean folded) {
                    OutsidePkInfo outsidePkInfo = room.getOutsidePkInfoBean();
                    if (outsidePkInfo != null) {
                        outsidePkInfo.setFoldPkProgress(folded);
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int dp_15 = CommonUtils.dpToPxInt(15);
            // The chained assignment gives both side margins 15 dp.
            layoutParams.rightMargin = layoutParams.leftMargin = dp_15;
            pkProgressView.setLayoutParams(layoutParams);
            placeViewMap.put(firstIndex, pkProgressView);
            inflate = pkProgressView;
        }
        return inflate;
    }

    /**
     * The seat manager behind every seat list here.
     */
    private SeatManager getRoomPlaceListHelper() {
        return roomData.getRoomHandler();
    }

    /**
     * Creates the map on first access; updateInsidePkProgress relies on getOrCreateSideProgressBar
     * having called this before it reads the field directly.
     */
    private HashMap<Integer, View> getPlaceViewMap() {
        if (placeViewMap == null) {
            placeViewMap = new HashMap<>();
        }
        return placeViewMap;
    }

    /**
     * Inflates once with the given layout; later calls ignore layoutResource and return the
     * existing container.
     */
    private ViewGroup ensureTopContainer(@LayoutRes int layoutResource) {
        if (vsPlaceTop.getParent() != null) {
            vsPlaceTop.setLayoutResource(layoutResource);
            topPlaceContainer = (ViewGroup) vsPlaceTop.inflate();
            topPlaceContainer.setId(vsPlaceTop.getId());
        }
        return this.topPlaceContainer;
    }

    /**
     * Posted so measured sizes are available. The bitmap is as wide as the container, or the
     * screen when the width is still 0, and as tall as the top container plus the list plus 8 dp.
     * For example, with a width of 1080, a height of 744 and 5 dp = 15 px, the red half is drawn
     * at (15,15)-(525,744) and the blue half at (555,15)-(1065,744). A null top container throws
     * and is caught inside the runnable.
     */
    private void drawPkBackground() {
        clMidPlaceView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Bottom padding is set to 3 dp before the sizes are read.
                    clMidPlaceView.setPadding(clMidPlaceView.getPaddingLeft(), clMidPlaceView.getPaddingTop(), clMidPlaceView.getPaddingRight(), CommonUtils.dpToPxInt(3));

                    int containerWidth = clMidPlaceView.getMeasuredWidth();
                    if (containerWidth == 0) {
                        containerWidth = CommonUtils.getScreenWidthDefault();
                    }
                    int finalHeight = topPlaceContainer.getMeasuredHeight() + rvList.getMeasuredHeight() + CommonUtils.dpToPxInt(8);
                    int centerX = containerWidth / 2;
                    Bitmap bitmap = Bitmap.createBitmap(containerWidth, finalHeight, Bitmap.Config.ARGB_8888);
                    Canvas pkCanvas = new Canvas(bitmap);
                    int padding = CommonUtils.dpToPxInt(5);

                    Drawable redBgDrawable = AppBase.b().getDrawable(R.mipmap.room_inside_pk_red);

                    Drawable blueBgDrawable = AppBase.b().getDrawable(R.mipmap.room_inside_pk_blue);

                    redBgDrawable.setBounds(padding, padding, centerX - padding, finalHeight);
                    blueBgDrawable.setBounds(centerX + padding, padding, containerWidth - padding, finalHeight);

                    redBgDrawable.draw(pkCanvas);
                    blueBgDrawable.draw(pkCanvas);
                    Drawable pkBgDrawable = new BitmapDrawable(getResources(), bitmap);

                    ensureBgImageView();

                    placeBgImageView.setBackground(pkBgDrawable);
                    // Pins the image to the top of its constraints with a fixed height, and ties
                    // its bottom to the list.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) placeBgImageView.getLayoutParams();
                    layoutParams.verticalBias = 0f;
                    layoutParams.height = finalHeight;
                    layoutParams.bottomToBottom = rvList.getId();
                    placeBgImageView.setLayoutParams(layoutParams);
                } catch (Exception e) {

                    LogUtils.error(TAG, "performPlaceListPkBgInit run: ", e);
                }
            }
        });
    }

    private void resetHeadView(HeadPicTitleView headPicTitleView) {
        headPicTitleView.cancelPendingHides();
        headPicTitleView.stopRipple();
    }

    /**
     * Lights are hidden while the room's blind state is 1 or less. The heartbeat state is on only
     * when getMicSeat is 30, the blind state is at least 4 and the seat's heartbeat flag is not
     * set. The light callbacks act on the seat bound in this call.
     */
    private void bindXqLight(HeadPicTitleView headPicTitleView, RoomInfo.SeatUser surfaceBean) {
        XqPlaceLightView placeLightView = headPicTitleView.getPlaceLightView();
        RoomInfo room = roomData.getRoomInfo();
        if (room.getBlindState() <= 1) {
            headPicTitleView.setXqLightVisible(false);
        } else {
            headPicTitleView.setXqLightVisible(true);
        }
        if (roomData.getSeatDialog().getMicSeat() == 30 && room.getBlindState() >= 4 &&
                !surfaceBean.isHeartbeatFlag()) {
            headPicTitleView.setHeartbeatState(true);
        } else {
            headPicTitleView.setHeartbeatState(false);
        }
        if (placeLightView != null) {
            placeLightView.setLightClickListener(new XqPlaceLightView.LightListener() {
                @Override
                public void onBlastClick() {
                    RoomInfo.SeatUser blastUserBean = roomData.getRoomHandler().getPlaceBySeat(30);
                    if (blastUserBean != null) {
                        // Both seat 30 and this seat must have a user, otherwise a toast is shown.
                        if (blastUserBean.isHasUser() && surfaceBean.isHasUser()) {
                            // The combined charm must reach 5200. For example, 3000 + 2200 sends
                            // operateLight, while 3000 + 2199 shows the message dialog instead.
                            if (blastUserBean.getCharmNum() + surfaceBean.getCharmNum() >= 5200) {
                                //调用爆灯
                                roomData.getSeatManager().operateLight(surfaceBean.getSeatNum(), 3, null);

                            } else {
                                //弹出对话框
                                final ConfirmDialogFragment.Builder builder = new ConfirmDialogFragment.Builder();
                                builder.setMessage("您与相亲嘉宾倾慕值小于5200， 继续加油呀~");
                                builder.setListener(new ConfirmDialogFragment.ConfirmListenerAdapter());
                                DialogManager.showConfirmTitled(roomData.getFragmentManager(), builder);
                            }
                        } else {
                            LogUtils.verbose(TAG, "burstLight: 用户不全");
                            showLongToast("交友嘉宾位暂无用户");
                        }
                    } else {
                        showLongToast("交友嘉宾位暂无用户");
                    }
                }

                @Override
                public void onExtinguishClick(boolean isUserTa) {
                    //熄灯
                    final ConfirmDialogFragment.Builder builder = new ConfirmDialogFragment.Builder();
                    // The confirm text depends on whether isUserTa is set; the light is turned off
                    // only after confirmation.
                    builder.setMessage(isUserTa ? "确定要灭掉ta的灯吗?" : "确定要灭灯吗?多留一会嘛~");
                    builder.setListener(new ConfirmDialogFragment.ConfirmListenerAdapter() {
                        @Override
                        public void onConfirm(ConfirmDialogFragment confirmDialogFragment) {
                            roomData.getSeatManager().operateLight(surfaceBean.getSeatNum(), 4, null);
                        }
                    });
                    DialogManager.showConfirmTitled(roomData.getFragmentManager(), builder);
                }

                @Override
                public void onHeartbeatClick(int index) {
                    //心动
                    roomData.getSeatManager().sendHeartbeat(index, null);
                }

                @Override
                public void onLightClick() {
                    //开灯
                    roomData.getSeatManager().operateLight(surfaceBean.getSeatNum(), 2, null);
                }
            });
        }
        headPicTitleView.getPlaceLightView();

    }


    /**
     * Shows the two PK actions. Picking one dismisses the list and opens a confirm dialog whose
     * onCancel callback sends the extend or end request to the seat manager.
     */
    private void showPkChoiceDialog() {
        ArrayList<String> list = new ArrayList<>();
        list.add("加时PK");
        list.add("结束PK");
        ListDialogFragment.ListDialogParams params = new ListDialogFragment.ListDialogParams();
        params.setTitleSize(0.7f);
        params.setShowTitle(true);
        params.setTopMargin(CommonUtils.dpToPxInt(30));
        params.setBottomMargin(CommonUtils.dpToPxInt(15));

        com.ixrivex.common_data.dialog.DialogManager.showListDialogWithDivider(getFragmentManager(), getContext(), params, R.layout.view_item_textview_1, list, new DataBinder<DialogFragment, String>() {
            @Override
            public void bind(DialogFragment dialog, SparseViewHolder holder, String item, int position) {
                TextView tvItem = (TextView) holder.findChildView(R.id.item_title);
                tvItem.setText(item);
                holder.itemView.setBackgroundResource(R.drawable.selector_round_rect_pink_m);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismissAllowingStateLoss does not throw when the fragment state has
                        // already been saved.
                        dialog.dismissAllowingStateLoss();
                        // The choice is matched by the item's text, so any item other than "加时PK"
                        // ends the PK.
                        if ("加时PK".equals(item)) {
                            //这里加时PK
                            DialogManager.showConfirmWithIconAndTexts(getFragmentManager(), "PK加时2分钟?", R.drawable.bg_bt_ensure, "确定", "取消", new ConfirmDialogFragment.ConfirmListenerAdapter() {
                                @Override
                                public void onCancel(ConfirmDialogFragment dialogFragment) {
                                    roomData.getSeatManager().extendPk(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object o) throws Exception {

                                        }
                                    });
                                }
                            });

                        } else {
                            //结束pk
                            DialogManager.showConfirmWithIconAndTexts(getFragmentManager(), "结束当前PK?", R.drawable.bg_bt_ensure, "确定", "取消", new ConfirmDialogFragment.ConfirmListenerAdapter() {
                                @Override
                                public void onCancel(ConfirmDialogFragment dialogFragment) {

                                    roomData.getSeatManager().endPk(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object o) throws Exception {

                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the current time to the bar at once, then runs a room timer for getCountDown seconds.
     * Every tick with 10 or fewer seconds left restarts the 1000 ms text animation. A null bar
     * still starts the timer.
     */
    private void startSideProgressCountDown(InsidePkInfo insidePkInfo, SideProgressBar bar) {
        if (bar != null) {
            String currentFormatTime = insidePkInfo.getCurrentFormatTime();
            int currentSecond = insidePkInfo.getCurrentSecond();
            bar.setTimeStr(currentFormatTime);
            bar.setTimeSecond(currentSecond);
            bar.refreshLayout();
        }
        roomData.onRoomEvent(insidePkInfo.getCountDown(), new TimerHelper.TimerCallbackAdapter() {
            @Override
            public void update(String timeStr, int second) {
                if (bar != null) {
                    bar.setTimeStr(timeStr);
                    bar.setTimeSecond(second);
                    bar.refreshLayout();
                }
            }

            @Override
            public void updateSecond(int restSeconds) {
                super.updateSecond(restSeconds);
                if (restSeconds <= 10) {
                    if (bar != null) {
                        bar.startTextAnimation(1000L);
                    }
                }
            }
        });
    }

    /**
     * Delegates to the place helper, which needs initPlace to have created it.
     */
    public void refreshPlaceLayout() {
        placeHelper.updatePublishButton(roomData, rvList);
    }

    /**
     * Maps the seat number to a list position and rebinds only that view. Special seat codes are
     * skipped. Any exception falls back to a full notifyDataSetChanged.
     */
    public void updatePlaceSeat(RoomInfo.SeatUser surfaceBean) {
        if (surfaceBean == null) return;
        try {
            int seatNum = surfaceBean.getSeatNum();
            if (!AppConstants.SpecialCodes.isSpecialCode(seatNum)) {

                // Admins and guests who are on mic keep the raw number. A non-admin host on mic
                // subtracts 3, so seat 5 becomes position 2. Anyone else adds 1 with two leading
                // seats, adds 0 with an owner or waiter seat, and otherwise subtracts 1. For
                // example, seat 4 with two leading seats becomes position 5.
                if (!roomData.getRoomIdentity().isAdmin()) {
                    if (roomData.getRoomIdentity().isHost()) {
                        if (!roomData.getRoomIdentity().isHostOffMic()) {
                            seatNum -= 3;
                        }
                    } else if (!roomData.getRoomIdentity().isGuest() || !roomData.getRoomIdentity().isGuestOnMic()) {
                        if (roomData.getRoomIdentity().hasTwoLeadingSeats()) {
                            seatNum += 2;
                        } else if (roomData.getRoomIdentity().hasOwnerSeat() || roomData.getRoomIdentity().hasWaiterSeat()) {
                            seatNum += 1;
                        }
                        seatNum -= 1;
                    }
                }

                // Only a visible view at that position is rebound; if the position is off-screen
                // or holds another view type, nothing changes.
                View child = rvList.getViewAtPosition(seatNum);
                if (child instanceof HeadPicTitleView) {
                    placeAdapter.getViewBinder().bind((HeadPicTitleView) child, surfaceBean, seatNum);
                }
            } else {
                LogUtils.verbose(TAG, "bindPlaceView: 特殊麦位 " + seatNum);
            }

        } catch (Exception e) {
            LogUtils.debug(TAG, "upMic: ", e);

            placeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bind(RoomView roomView) {
        super.bind(roomView);
    }

    @Override
    public void destroy() {
        LogUtils.info(TAG, "destroy: ");
        if (getRoomPlaceListHelper() != null) {
            getRoomPlaceListHelper().resetGameStatus();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            Context context = getContext();
            if (context instanceof RoomActivity) {
                return;
            }

            ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) params;

            // After reset only the constraints set below apply; topToTop is unset so the view
            // hangs below the stub.
            p.reset();
            p.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            p.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            p.topToBottom = R.id.room_user_view_stub;
            p.topToTop = ConstraintLayout.LayoutParams.UNSET;
            this.setLayoutParams(p);
            setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());

            if (placeAdapter != null) {
                placeAdapter.getItems().clear();
                placeAdapter.notifyDataSetChanged();
            }
            if (bottomPlaceContainer != null) {
                bottomPlaceContainer.removeAllViews();
            }
        }
    }

    /**
     * Entry point that must run before the other public methods. The view must sit exactly two
     * levels inside a RoomMidView, or the cast throws.
     */
    public void initPlace(RoomView roomView) {
        super.bind(roomView);
        LogUtils.info(TAG, "initPlace: ");
        RoomMidView roomMidView = (RoomMidView) getParent().getParent();
        placeHelper = new RoomPlaceHelper(roomMidView);

        if (roomView.getCurrentUser().isGameStart()) {
            initPlaceByTemplate(roomView.getCurrentUser());
        } else {
            initPlaceList();
        }

        updateInsidePkProgress();
    }

    /**
     * Needs an adapter; template 4 in initAdapterByTemplate never creates one.
     */
    public List<RoomInfo.SeatUser> getPlaceList() {
        return placeAdapter.getItems();
    }

    void onSeatChanged(RoomInfo.SeatUser surfaceBean) {
        updatePlaceSeat(surfaceBean);
    }

    /**
     * 刷新坑位列表
     */
    public void refreshPlaceList() {
        // Rebuilds the seat manager's common list first, so the adapter below is built from fresh
        // data.
        getRoomPlaceListHelper().initCommonPlaceList2();
        List<RoomInfo.SeatUser> listsBeans = getRoomPlaceListHelper().getCommonPlaces();
        initAdapterByTemplate(listsBeans, roomData.getCurrentUser());
        notifyAdapterChanged();
    }

    /**
     * Returns early when the room has no inside-PK info and does nothing unless the identity says
     * inside PK. Center type 1 marks a started PK, 2 a running one and 5 any other state. In that
     * last case the bar is detached and removed from the map, so the next PK builds a fresh one.
     */
    public void updateInsidePkProgress() {
        InsidePkInfo insiderPkInfo = roomData.getRoomInfo().getInsidePkInfoBean();
        if (insiderPkInfo == null) {
            LogUtils.info(TAG, "updateInsiderPkProgress: insidePkInfo == null");
            return;
        }
        if (roomData.getRoomIdentity().isInsidePk()) {
            SideProgressBar sideProgressBar = getOrCreateSideProgressBar(insiderPkInfo);

            int status = 1;
            if (insiderPkInfo.isPkStart()) {
                startSideProgressCountDown(insiderPkInfo, sideProgressBar);
                setPlaceListPkBg(true);
            } else if (insiderPkInfo.isPKing()) {
                // When the status has changed, the room timer is stopped before the side countdown
                // starts a new one.
                if (insiderPkInfo.isChangeStatusOnce()) {
                    TimerHelper roomManager = roomData.getRoomManager();
                    roomManager.stop();
                }
                startSideProgressCountDown(insiderPkInfo, sideProgressBar);
                setPlaceListPkBg(true);
                status = 2;
            } else {
                //移除中间进度条
                if (placeViewMap.containsKey(secondIndex)) {
                    View remove = placeViewMap.get(secondIndex);
                    placeViewMap.remove(secondIndex);
                    if (remove != null && remove.getParent() != null) {
                        ((ViewGroup) remove.getParent()).removeView(remove);
                    }
                }
                status = 5;
                setPlaceListPkBg(false);
            }
            // In the ended case the bar fetched or created above is already detached, but it still
            // receives the center type.
            sideProgressBar.setCenterType(status);
            sideProgressBar.refreshLayout();
        }
    }


    public final void notifyAdapterChanged() {
        if (placeAdapter != null) {
            placeAdapter.notifyDataSetChanged();
        }
    }

    public void setPlaceVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);

    }

    /**
     * Replaces the adapter's items with the seat manager's current common places; needs an
     * existing adapter.
     */
    public void updateAdapterData() {
        LogUtils.info(TAG, "updateAdapterData: ");
        List<RoomInfo.SeatUser> list = getRoomPlaceListHelper().getCommonPlaces();
        placeAdapter.replaceItems(list);
    }

    /**
     * With pk true it posts the background drawing; exceptions inside the posted work are caught
     * there, not here. With pk false it clears the drawn background, lets the image wrap its
     * content and sets the same 3 dp bottom padding.
     */
    public void setPlaceListPkBg(boolean pk) {
        if (pk) {
            try {

                drawPkBackground();
            } catch (Exception e) {

                LogUtils.error(TAG, "setPlaceListPkBg: ", e);
            }
        } else {
            if (placeBgImageView != null) {
                placeBgImageView.setBackground(null);
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) placeBgImageView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                placeBgImageView.setLayoutParams(params);
            }

            clMidPlaceView.setPadding(clMidPlaceView.getPaddingLeft(), clMidPlaceView.getPaddingTop(), clMidPlaceView.getPaddingRight(), CommonUtils.dpToPxInt(3));
        }
    }

    /**
     * Does nothing until the top container exists. It updates the flow switch, refreshes the
     * publish button and rebinds the lights on every seat that has a place view bound.
     */
    public void setSwitchBlindState(int state) {
        if (topPlaceContainer != null) {
            View switchBlindView = topPlaceContainer.findViewById(R.id.room_xq_flow_state_switch);
            if (switchBlindView instanceof XqFlowControlView) {
                ((XqFlowControlView) switchBlindView).setFlowState(state);
            }
            refreshPlaceLayout();


            //刷新所有  灯光
            if (placeAdapter != null) {
                List<RoomInfo.SeatUser> surfaces = placeAdapter.getItems();
                if (surfaces != null) {
                    for (RoomInfo.SeatUser surface : surfaces) {
                        if (surface.isBindPlaceView()) {
                            // The stored place view is cast to HeadPicTitleView.
                            bindXqLight((HeadPicTitleView) surface.getRoomPlaceBaseView(), surface);
                        }
                    }
                }
            }
        }
    }

    public void setTouchViewListener(RoomInfoHelper.FlagHolder flagHolder) {
        touchViewListener = flagHolder;
    }

    /**
     * Authority is written only to a seat that has a user, but the whole list is refreshed either
     * way.
     */
    protected void updatePlaceUser(String userId, int authority) {
        RoomInfo.SeatUser place = getRoomPlaceListHelper().getUserPlace(userId);
        if (place != null && place.isHasUser()) {
            place.setAuthor(authority);
        }
        placeAdapter.notifyDataSetChanged();
    }

    /**
     * Game-started path. Special seats are inserted at the front of the list returned by
     * getCommonPlaces, only when it has the expected size, so a repeat call cannot insert twice.
     * Template 1 goes from 8 to 10 entries, template 2 from 7 to 8, template 6 from 2 to 3,
     * template 7 from 6 to 7, and template 3 from 4 or 0 with the owner added. Other templates do
     * nothing. This path starts no contest countdown.
     */
    public void initPlaceByTemplate(RoomInfo.HomeInfo currentUser) {
        List<RoomInfo.SeatUser> list = getRoomPlaceListHelper().getCommonPlaces();
        switch (currentUser.getTemplateId()) {
            case 1:
                if (list != null && list.size() == 8) {
                    list.add(0, getRoomPlaceListHelper().getWaiterBean());
                    list.add(1, getRoomPlaceListHelper().getPlaceBySeat(-1));
                }
                initVirtualAdapter(list);
                break;
            case 2:
                if (list != null && list.size() == 7) {
                    list.add(0, getRoomPlaceListHelper().getWaiterBean());
                }
                initVirtualAdapter(list);
                break;
            case 6:
                if (list != null) {
                    if (list.size() == 2) {
                        list.add(0, getRoomPlaceListHelper().getOwnerBean());
                    }
                    // Template 6 builds the adapter only for a non-null list, while templates 1, 2
                    // and 3 call initVirtualAdapter even with a null list.
                    initVirtualAdapter(list);
                }
                break;
            case 7:
                rvList.setMinimumHeight(0);
                if (list != null) {
                    try {
                        rvList.addAdapters(placeAdapter);
                        if (list.size() == 6) {
                            list.add(0, getRoomPlaceListHelper().getOwnerBean());
                        }
                        // The copy gives the adapter its own list independent of the one returned
                        // by the seat manager.
                        CopyOnWriteArrayList<RoomInfo.SeatUser> newSeatUsers = new CopyOnWriteArrayList<>(list);
                        initVirtualAdapter(newSeatUsers);
                    } catch (Exception e) {
                        LogUtils.error(TAG, "initAdapter: TYPE_1_4_2 ", e);
                    }
                }
                break;
            case 3:
                rvList.setMinimumHeight(0);
                if (list != null && (list.size() == 4 || list.size() == 0)) {
                    list.add(0, getRoomPlaceListHelper().getOwnerBean());
                }
                initVirtualAdapter(list);
                break;
        }
    }

    public void refreshAdapter() {
        if (placeAdapter != null) {
            placeAdapter.refreshItems();
        }
    }

    /**
     * Shows or hides the K-song flow view in the bottom container. It is found by id, so a hidden
     * view is not cached and the next show builds a new one. Showing re-adds it through
     * addPlaceWidget, which moves an existing one to the end of the container.
     */
    public void toggleKSongFlow(boolean show) {
        KSongModel kSongModel = roomData.getRoomInfo().getKSongModel();
        RoomKsFlowView roomKsFlowView = null;
        if (bottomPlaceContainer != null) {
            roomKsFlowView = (RoomKsFlowView) bottomPlaceContainer.findViewById(R.id.room_ks_flow_view);
        }

        if (show) {
            //添加列表
            if (roomKsFlowView == null) {
                roomKsFlowView = new RoomKsFlowView(getContext(), roomData, 1);
                roomKsFlowView.setId(R.id.room_ks_flow_view);
                roomKsFlowView.setElevation(1f);

            }

            roomKsFlowView.updateState(kSongModel);
            addPlaceWidget(R.layout.view_framelayout, Gravity.BOTTOM, roomKsFlowView);

        } else {
            //移除列表
            if (roomKsFlowView != null) {
                ViewParent parent = roomKsFlowView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(roomKsFlowView);
                }
            }

        }
    }

    /**
     * With jump set, waits 3000 ms and subtracts those 3 seconds from the real countdown, clamping
     * at 0. For example, 60 becomes 57 and 2 becomes 0. The OutsidePkInfo is read once before the
     * delay and the delayed run uses that same object.
     */
    public void startContestCountDown(boolean jump) {
        OutsidePkInfo outsidePkInfo = roomData.getRoomInfo().getOutsidePkInfoBean();
        if (outsidePkInfo == null) {
            LogUtils.warn(TAG, "startContestCountDown: contest_home == null");
            return;
        }
        if (jump) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    int realCountDown = outsidePkInfo.getRealCountDown();
                    realCountDown = realCountDown - 3;
                    if (realCountDown < 0) {
                        realCountDown = 0;
                    }

                    countDownPkProgressView(outsidePkInfo, realCountDown);
                }
            }, 3000L);
        } else {
            countDownPkProgressView(outsidePkInfo, outsidePkInfo.getRealCountDown());
        }
    }

    /**
     * 更新PK赛 对战双方得分
     */
    public void updatePkScore() {
        // Also creates and caches the progress view if none exists yet; any exception is logged.
        try {
            PkProgressView progressView = (PkProgressView) getOutsidePkProgressView();
            OutsidePkInfo outsidePkInfoBean = roomData.getRoomInfo().getOutsidePkInfoBean();
            if (outsidePkInfoBean != null) {
                progressView.updateScores(outsidePkInfoBean.getLeftPgScore(), outsidePkInfoBean.getRightPgScore());
            }
        } catch (Exception e) {

            LogUtils.error(TAG, "updateScore: ", e);
        }
    }

    public void refreshBlindState() {
        // Only rooms whose identity is isFeiChengWuRao push the blind state to the flow switch and
        // the lights.
        if (roomData.getRoomIdentity().isFeiChengWuRao()) {
            setSwitchBlindState(roomData.getRoomInfo().getBlindState());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_mid_place;
    }
}
