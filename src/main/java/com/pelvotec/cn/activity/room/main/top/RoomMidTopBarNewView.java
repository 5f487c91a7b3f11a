/*
 * Builds and updates the room screen's top strip. It has a place-info block (head image, title,
 * id, tag, popularity, collect text and a button that reconnects) on the left of the top bar, a
 * row of flow-layout badges, a rank view in the constraint container and an optional hourly-rank
 * flipper. The constructor inflates the place-info block and caches its views, and bind fills them
 * from a RoomView in a fixed order. Badges, the music icon and the hourly-rank view start null and
 * are created when first needed, so the methods that update them check for null first.
 */
package com.pelvotec.cn.activity.room.main.top;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.MFlowLayout;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.helper.RoomViewCreateHelper;
import com.pelvotec.cn.activity.room.main.RoomMidBaseSubView;
import com.pelvotec.cn.activity.room.view.rank.RoomRankView;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.message.HomeStatInfo;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.entity.rank.RankItem;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import java.util.List;

/**
 * 房间顶部信息视图
 */
public class RoomMidTopBarNewView extends RoomMidBaseSubView implements RoomMidTopBarApi {

    /**
     * The constructor adds views to topBar, so this field must already be bound when
     * super(context, attrs) returns.
     */
    @BindView(com.bobmiyu.kjnet.R.id.top_bar)
    TopbarView topBar;

    private final CircleImageView headImage;
    private final TextView titleText;

    private final TextView idText;

    private final TextView popularityText;
    private final TextView collectText;

    private final TextView tagText;

    private RoomRankView rankView;
    @BindView(R.id.cl_parent_new_top)
    ConstraintLayout clContainer;

    private View closeButton;
    private ImageView lagIcon;
    @BindView(R.id.cl_bottom_view)
    MFlowLayout flowContainer;
    /**
     * broadcastTag, taskTag and dataTag are created together in setRoomNotice and stay null until
     * then.
     */
    private View broadcastTag;

    private View taskTag;

    private View dataTag;
    private View heartTag;

    /**
     * Created once in addEnterButton; a non-null value stops the icon from being added again.
     */
    private View enterTag;
    private TextView hiddenText;
    private View decorView;
    private ImageView decorImage;
    private final LinearLayout rightContainer;
    private ImageView shadowBg;
    /**
     * hoursRankView and rankFlipper are assigned together in setHoursRank; a null hoursRankView
     * means no hourly rank is shown.
     */
    private View hoursRankView;
    private ViewFlipper rankFlipper;

    /**
     * The music icon, created on the first setPlaying(true) call and later only shown or hidden.
     */
    private View extraView;
    private View spareView;

    public RoomMidTopBarNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated against topBar for its layout params but not attached, so that
        // addLeftView can attach it.
        View placeInfoLayout = LayoutInflater.from(context).inflate(R.layout.view_sub_room_top_bar_place_info, topBar, false);
        topBar.addLeftView(placeInfoLayout, null);

        rightContainer = placeInfoLayout.findViewById(R.id.ll_right_container);

        closeButton = placeInfoLayout.findViewById(R.id.iv_black);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // roomData is read when the click happens, not when the listener is set.
                roomData.reconnect();
            }
        });

        titleText = placeInfoLayout.findViewById(R.id.tv_title);
        idText = placeInfoLayout.findViewById(com.bobmiyu.kjnet.R.id.tv_id);
        lagIcon = placeInfoLayout.findViewById(R.id.tv_lag);
        popularityText = placeInfoLayout.findViewById(R.id.tv_popularity);
        collectText = placeInfoLayout.findViewById(R.id.common_collect);
        shadowBg = placeInfoLayout.findViewById(R.id.shadow_bg);
        tagText = placeInfoLayout.findViewById(R.id.tv_tag);
        headImage = placeInfoLayout.findViewById(R.id.civ_head_portrait);
    }


    @NonNull
    private String formatRankValue(int value) {
        // Negative values go to formatSigned with their absolute value, and other values to
        // formatWan. For example, -1500 becomes formatSigned(1500) and 1500 becomes
        // formatWan(1500).
        if (value < 0) {
            return AppConstants.NumberFormatter.formatSigned(Math.abs(value));
        } else {
            return AppConstants.NumberFormatter.formatWan(value);
        }
    }

    private View createFlipperItem(String text) {
        // With a null parent the root's layout params from the XML are not applied; the flipper
        // supplies its own when the item is added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.flipper_content, null);

        TextView rankContent = (TextView) view.findViewById(R.id.rank_hours_content);
        rankContent.setText(text);
        return view;
    }

    private void bindTopBarListener() {
        topBar.setListener(new TopbarView.TopbarListenerAdapter() {

            @Override
            public void onLeftClick() {
                roomData.reconnect();
            }
        });
    }

    @Override
    public void setTopBarButton(@DrawableRes int resId, View.OnClickListener listener) {
        topBar.addRightIcon(resId, listener);
    }

    /**
     * Cached owner info decides visibility when its collect state is already set; otherwise
     * isCollection is requested for the room tag and handleCollectResult applies the answer. Both
     * paths only show the button when the room is not collected, and the click listener is set in
     * either case.
     */
    private void refreshCollectState() {
        RoomInfo.CurrentUser user = roomData.getRoomData().getOwnerInfo();
        if (user.isCollectInit()) {
            setCollectVisible(!user.isCollectRoom());
        } else {
            RxRequestKt.request(ApiHolder.getGuildDetailApi().isCollection(roomData.getRoomTag()),
                    root -> handleCollectResult(root));
        }

        collectText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                roomData.onCollectClick(v);
            }
        });
    }



    private void adjustFlowMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) flowContainer.getLayoutParams();
        layoutParams.setMarginStart(CommonUtils.dpToPxInt(12));
        flowContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void postFlowRefresh(boolean enabled) {
        flowContainer.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void addEnterButton() {
        //显示大榜
        createRankView();
        if (enterTag == null) {
            // The enterTag check keeps repeated bind calls from adding a second enter icon.
            enterTag = topBar.addRightIcon(R.mipmap.room_jinrufangjian, v -> {
                onEnterClick(v);
            });
        }
    }

    private void bindHomeInfo(RoomView roomView) {
        String idNumber = roomView.getCurrentUser().getHomeNumber();
        tagText.setText(roomView.getCurrentUser().getHomeTypeName());
        // taskTag exists only after setRoomNotice. A charm that is null, empty or not numeric is
        // shown as it is, as setCharmInfo does.
        if (taskTag != null) {
            if (taskTag instanceof TextView) {
                ((TextView) taskTag).setText(AppConstants.NumberFormatter.formatWan(roomView.getRoomData().getHomeCharm()));
            }
        }
        // The id shown is the home number of the current user.
        idText.setText(idNumber);
    }

    private void refreshHeader() {

        addEnterButton();

        refreshCollectState();
    }

    @Override
    public void refreshTitle() {
        String name = roomData.getCurrentUser().getHomeName();
        // Long names are cut by CommonUtils.ellipsize with a limit of 18.
        titleText.setText(CommonUtils.ellipsize(name, 18));
    }

    private void fillRankFlipper(HomeStatInfo homeStatInfo) {
        // "-1" means not on the hourly list and gives one item. Any other rank gives two items:
        // the rank and the gap to the entry above it. Flipping starts only when the rank is not
        // "1", so first place shows its first item without cycling. For example, rank "3" with
        // difference 1200 gives the rank text and the gap text built by formatRankValue(1200), and
        // the two alternate. Callers pass an empty flipper.
        if ("-1".equals(homeStatInfo.getRankValue())) {
            rankFlipper.addView(createFlipperItem("小时榜未上榜"));
        } else {
            rankFlipper.addView(createFlipperItem("小时榜第" + homeStatInfo.getRankValue() + "名"));
            rankFlipper.addView(createFlipperItem("距离前一名" + formatRankValue(homeStatInfo.getDifferenceValue())));
            if (!"1".equals(homeStatInfo.getRankValue())) {
                rankFlipper.startFlipping();
            }
        }
    }

    /**
     * A room that is not collected shows the button and stores state 0; a collected room stores 1.
     * Returning null satisfies the Kotlin callback's Unit return type.
     */
    private Unit handleCollectResult(JSONObject root) {
        if (!root.getBoolean("hasCollection")) {
            setCollectVisible(true);
            roomData.getUserInfo().setCollectRoomState(0);
        } else {
            roomData.getUserInfo().setCollectRoomState(1);
        }

        return null;
    }

    @Override
    public void setCollectVisible(boolean show) {
        // Guarded so that calls before the view is built do nothing.
        if (collectText != null) {
            collectText.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private void onEnterClick(View anchor) {
        roomData.clearRecord();
    }

    public void setOrderNum(int num) {
    }

    @Override
    public void setLatency(String number) {
        // Applies only after setRoomNotice has created dataTag. An empty string keeps the previous
        // text, and number must not be null because equals is called on it. For example, "45"
        // becomes "45ms".
        if (dataTag != null) {
            if (dataTag instanceof TextView) {
                if (!number.equals("")) {
                    ((TextView) dataTag).setText(number + "ms");
                }
            }
        }
    }

    private void onRankClick(HomeStatInfo info, View rankView) {
        RoomView roomView = roomData;
        // Shows the hourly-rank page URL of the HomeStatInfo captured when the view was set up.
        if (roomView != null) {
            roomView.showTip(info.getHourRankUrl());
        }
    }

    @SuppressLint("CheckResult")
    private void loadHoursRank() {
        if (roomData != null) {
            ApiHolder.getGuildDetailApi().getHourRankByHomeId(roomData.getRoomTag()).compose(ResponseTransformers.defaultTransformer()).subscribe(new Consumer<HomeStatInfo>() {
                @Override
                public void accept(HomeStatInfo homeStatInfo) throws Exception {
                    setHoursRank(homeStatInfo);
                }
            });
        }
    }

    @Override
    public void updateHoursRank(HomeStatInfo homeStatInfo) {
        // Nothing to refresh until setHoursRank has created the view, or after hideHoursRank
        // cleared it.
        if (hoursRankView == null) {
            return;
        }
        // Flipping is stopped before the old items are removed; fillRankFlipper starts it again
        // only when the new rank calls for it.
        rankFlipper.stopFlipping();
        rankFlipper.removeAllViews();
        fillRankFlipper(homeStatInfo);

    }

    @Override
    public void setPlaying(boolean playing) {
        // setPlaying(false) before any true call creates nothing; later calls only toggle
        // visibility.
        if (playing && extraView == null) {
            extraView = RoomViewCreateHelper.createMusicIcon(getContext(), flowContainer, getMusicLayoutParams(), R.mipmap.music_begin, roomData);
        }
        if (extraView != null) {
            extraView.setVisibility(playing ? VISIBLE : GONE);
        }
    }

    @Override
    public void setTagText(String tag) {
        tagText.setText(tag);
    }

    @Override
    public void hideHoursRank() {
        if (hoursRankView != null) {
            // Setting hoursRankView to null turns later updateHoursRank calls into no-ops.
            // rankFlipper keeps its old reference.
            flowContainer.removeView(hoursRankView);
            hoursRankView = null;
        }
    }

    private void setupCharmTag() {

        RoomInfo.SeatUser seat = roomData.getRoomHandler().getOwnerBean();
        if (seat == null) {
            LogUtils.info("BaseView", "setOwnerCharm: ownerBean == null");
            return;
        }

        if (heartTag == null) {
            heartTag = RoomViewCreateHelper.createIconBadge(0, flowContainer, R.drawable.layer_room_start_heart_icon, R.drawable.shape_room_top_icon_bg, formatRankValue(seat.getCharmNum()), null);
        }
    }

    private ViewGroup.LayoutParams getMusicLayoutParams() {
        flowContainer.getMeasuredHeight();
        // A 42x20dp box with a 2dp left margin for the music icon in the flow row.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(CommonUtils.dpToPxInt(42), CommonUtils.dpToPxInt(20));
        layoutParams.leftMargin = CommonUtils.dpToPxInt(2);
        return layoutParams;
    }

    private void setHoursRank(HomeStatInfo homeStatInfo) {

        // Each call inflates a new view and adds it to the flow row; hoursRankView points to the
        // latest one.
        hoursRankView = LayoutInflater.from(getContext()).inflate(R.layout.flipper_room_hours_rank, null);
        rankFlipper = (ViewFlipper) hoursRankView.findViewById(R.id.rank_hours_view_flipper);

        fillRankFlipper(homeStatInfo);
        flowContainer.addView(hoursRankView);

        // The click handler captures this call's homeStatInfo, so later updateHoursRank data does
        // not change the URL it opens.
        hoursRankView.setOnClickListener(v -> onRankClick(homeStatInfo, v));
    }

    private void setRoomNotice(RoomView roomView) {

        // The broadcastTag check creates the three badges only once, however often bind runs.
        if (broadcastTag == null) {

            // The listener is installed before the badges exist. Until broadcastTag is set,
            // indexOfChild(null) returns -1 and neither branch runs.
            flowContainer.setLayoutListener(new MFlowLayout.OnViewAddedListener() {

                @Override
                public void onViewAdded(ViewGroup viewGroup) {
                    int idx = viewGroup.indexOfChild(broadcastTag);
                    // As the first child, broadcastTag gets a 10dp left margin; at any later
                    // position it gets common_margin_5dp.
                    if (idx > 0) {
                        ViewGroup.LayoutParams p = broadcastTag.getLayoutParams();
                        if (p instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) p).leftMargin = getDimensionSize(R.dimen.common_margin_5dp);
                            broadcastTag.setLayoutParams(p);
                        }
                    } else if (idx == 0) {
                        ViewGroup.LayoutParams p = broadcastTag.getLayoutParams();
                        if (p instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) p).leftMargin = CommonUtils.dpToPxInt(10);
                            broadcastTag.setLayoutParams(p);
                        }
                    }
                }
            });

            dataTag = RoomViewCreateHelper.createIconBadgeAt(flowContainer, CommonUtils.dpToPxInt(20), R.mipmap.room_tag_shuju, R.drawable.shape_room_top_icon_bg, -1, "23ms", new OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            // The latency badge is created hidden; setLatency changes its text but not its
            // visibility.
            dataTag.setVisibility(GONE);
            taskTag = RoomViewCreateHelper.createIconBadgeAt(flowContainer, CommonUtils.dpToPxInt(20), R.mipmap.room_tag_renwu, R.drawable.shape_room_top_icon_bg, -1, "1", new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            broadcastTag = RoomViewCreateHelper.createIconBadgeAt(flowContainer, CommonUtils.dpToPxInt(20), R.mipmap.room_tag_guangbo, 0, -1, "", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the roomView passed to setRoomNotice, captured by the listener.
                    roomView.showPwdInput();

                }
            });

        }
    }



    @Override
    public void bind(RoomView roomView) {
        // super.bind runs first, and the steps after it read roomData. setRoomNotice must come
        // before bindHomeInfo, which writes the charm into taskTag.
        super.bind(roomView);
        String head = roomView.getCurrentUser().getHomeHead();
        CommonUtils.loadImage(getContext(), head, headImage);

        setRoomNotice(roomView);
        refreshHeader();
        refreshTitle();
        bindHomeInfo(roomView);

        String popularity = roomView.getRoomData().getHomeCharm();
        setCharmInfo(popularity);
    }

    @Override
    public void applyTemplateStyle() {
        // Only template 4 changes the shadow; other templates keep the layout's size.
        if (roomData.getCurrentUser().getTemplateId() == 4) {
            ViewExtensionsKt.setHeight(shadowBg, CommonUtils.dpToPxInt(50));
            ViewExtensionsKt.setMargins(shadowBg, 2, 15);
        }
    }

    @Override
    public void setPlaceViewGameStatus(int gameStatus) {
        int templateId = roomData.getCurrentUser().getTemplateId();
        if (roomData.getCurrentUser().getPid() == 16) {
        } else if (templateId == 4) {
        } else if (templateId == 6) {
        } else if (templateId == 7) {
        } else if (templateId == 3) {
        } else if (templateId == 8) {
        }

    }

    @Override
    public void updateRankList(List<RankItem.UserInfo> rankDatas) {
        //大榜逻辑
        if (rankView == null) {
            createRankView();
        }
        // The seat count from roomData is passed along with the list.
        rankView.bindImages(rankDatas, roomData.getSeatCount());
    }

    @Override
    public void createRankView() {

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Places the rank view at the parent's end, centred vertically on top_bar, 50dp from the
        // right and 4dp down. Each call builds a new view and replaces the rankView reference.
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = com.bobmiyu.kjnet.R.id.top_bar;
        layoutParams.bottomToBottom = com.bobmiyu.kjnet.R.id.top_bar;
        layoutParams.rightMargin = CommonUtils.dpToPxInt(50);
        layoutParams.topMargin = CommonUtils.dpToPxInt(4);
        rankView = RoomViewCreateHelper.createRankView(getContext(), clContainer, layoutParams, roomData);
    }

    @Override
    public void setOrderCount(int num) {
        setOrderNum(num);
    }

    @Override
    public void onPlaceReady() {
    }

    @Override
    public void setPlaceStatus(int orderStatus) {
    }

    @Override
    public void setCharmInfo(String charmNum) {
        // Null becomes empty before parseWanNoSuffix, and the result is formatted into the
        // hot_extent string.
        if (charmNum == null) {
            charmNum = "";
        }
        popularityText.setText(getStringFormatted(R.string.hot_extent, AppConstants.NumberFormatter.parseWanNoSuffix(charmNum)));
    }

    @Override
    public void setFlowLayoutVis(boolean visible) {
        flowContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        // This layout must contain top_bar, cl_parent_new_top and cl_bottom_view, which the
        // binding class looks up as required views.
        return R.layout.view_room_top_bar_new;
    }
}
