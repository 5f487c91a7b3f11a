/*
 * Requests a user's gift wall from getGiftWallInfo and fills this view from the callback, through
 * one of two entry points. loadWallForFeed toggles between the best-feeder block and the
 * empty-wall block and stores the result in wallData. loadWallForUser never sets wallData and
 * always shows the lit-gift grid with an empty view. The click handler reads wallData, so the
 * join-room and avatar clicks do nothing until a feed load has returned. giftInfo must be set
 * before a callback reaches showGiftWall, which both load methods do ahead of their request.
 */
package com.pelvotec.cn.tools.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.user.WeekGiftAdapter;
import com.pelvotec.cn.activity.user.gifwall.GiftWallAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.dialog.DialogManager;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.user.profile.UserProfile.HomeFeedInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shows a user's gift wall from one getGiftWallInfo result: the lit-gift count, either the best
 * feeder or an empty-wall block, and a grid of lit gifts. One of the load methods must run first,
 * because showGiftWall does nothing while giftInfo is null.
 */
public class WeekGiftView extends BaseView {

    @BindView(R.id.join_room)
    ImageView joinRoom;//跳转连线
    @BindView(R.id.weeks_gif_empty_wall_cl)
    ConstraintLayout weeksEmptyGifWallCl;//空墙
    @BindView(R.id.rank_user_head)
    CircleImageView rankUserHead;//最佳id头像
    @BindView(R.id.rank_user_name)
    TextView rankUserName;//最佳id 名称
    @BindView(R.id.weeks_gif_wall_rv)
    RecyclerView weeksGifWallRv;//最佳id礼物展示
    @BindView(R.id.weeks_gif_wall_cl)
    ConstraintLayout weeksGifWallCl;//最佳id 根布局
    @BindView(R.id.gif_wall_rv)
    RecyclerView gifWallRv;
    @BindView(R.id.cl_top_1)
    View viewTop;
    @BindView(R.id.gif_wall_count)
    TextView gifWallCount;
    @BindView(R.id.gif_wall_title)
    TextView gifWallTitle;

    private WeekGiftAdapter  feedAdapter;
    private GiftWallAdapter gifAdapter;
    private UserProfile giftInfo;
    private HomeFeedInfo wallData;

    public WeekGiftView(@NonNull Context context) {
        super(context);
    }

    public WeekGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_gif_wall;
    }

    /**
     * Builds a fresh four-column adapter on each call and shows at most one row: seven lit gifts
     * become subList(0,4), while three stay as they are. With isUser, it hides the best-feeder
     * block, reveals the top area and grid, and attaches an inflated empty layout for an empty
     * list.
     */
    private void showGiftWall(boolean isUser,HomeFeedInfo wallInfo) {
        if (giftInfo != null && wallInfo.getLightList() != null){
            GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(), 4);
            if (wallInfo.getLightList().size() > 4) {
                gifAdapter=new GiftWallAdapter(wallInfo.getLightList().subList(0,4));
            } else {
                gifAdapter=new GiftWallAdapter(wallInfo.getLightList());
            }
            gifWallRv.setLayoutManager(gridLayoutManager);
            gifWallRv.setAdapter(gifAdapter);

            if (isUser) {
                weeksGifWallCl.setVisibility(GONE);
                viewTop.setVisibility(VISIBLE);
                gifWallRv.setVisibility(VISIBLE);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_gif_wall, null);
                gifAdapter.setEmptyView(view);
            }

        }

    }

    /**
     * Hides the best-feeder block and shows the empty wall; the join button is then settled in two
     * steps, and the later own-user check overrides the first.
     */
    private void showEmptyWall(String userId,int feedHomeId) {
        weeksEmptyGifWallCl.setVisibility(VISIBLE);
        weeksGifWallCl.setVisibility(GONE);
        // A feedHomeId of 0 gives no room to open, so the button is hidden; any other id shows it.
        joinRoom.setVisibility(feedHomeId == 0 ? GONE : VISIBLE);
        // Viewing your own wall hides the button whatever feedHomeId is, for example feedHomeId 12
        // with the current user's id.
        if (DbHelper.getUserId2().equals(userId)) {
            joinRoom.setVisibility(GONE);
        }
    }

    /**
     * Shows the best feeder's avatar with a white 1-pixel border, their nickname, and up to six of
     * their feed items in a six-column grid.
     */
    private void showBestFeeder(HomeFeedInfo result) {
        weeksGifWallCl.setVisibility(VISIBLE);
        weeksEmptyGifWallCl.setVisibility(GONE);

        rankUserHead.setBorderColor(Color.WHITE);
        rankUserHead.setBorderWidth(1);
        rankUserName.setText(result.getBestFeeder().getUserInfo().getNickname());
        CommonUtils.loadImage(getContext(),result.getBestFeeder().getUserInfo().getAvator(), rankUserHead);

        if (result.getBestFeeder() != null && result.getBestFeeder().getFeedList() != null){
            GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(), 6);
            // Eight items become subList(0,6), so the grid never goes past one row.
            if (result.getBestFeeder().getFeedList().size() > 6) {
                feedAdapter=new WeekGiftAdapter(result.getBestFeeder().getFeedList().subList(0,6));
            } else {
                feedAdapter=new WeekGiftAdapter(result.getBestFeeder().getFeedList());
            }
            weeksGifWallRv.setLayoutManager(gridLayoutManager);
            weeksGifWallRv.setAdapter(feedAdapter);
        }
    }

    /**
     * Feed-path callback: caches the result for the click handler, writes the lit count, picks one
     * of the two top blocks, and fills the gift grid only for a nonzero count. It returns null to
     * match the Kotlin Function1<HomeFeedInfo, Unit> signature.
     */
    private Unit onWallLoaded(String userId, HomeFeedInfo result) {
        wallData = result;
        gifWallCount.setText(String.format("已点亮礼物(%d)", result.getLightNum()));
        if (result.isHasFeeder()) {
            showBestFeeder(result);
        } else {
            showEmptyWall(userId, result.getFeedHomeId());
        }

        if (result.getLightNum() != 0){
            showGiftWall(false,result);
        }
        return null;
    }

    /**
     * A null profile returns before any request, leaving the view as it was; userId is captured
     * for the callback so showEmptyWall can compare it with the current user.
     */
    public void loadWallForFeed(UserProfile giftInfo,String userId) {
        if (giftInfo == null) {
            return;
        }

        this.giftInfo = giftInfo;
        RxRequestKt.request(ApiHolder.getSharedApi().getGiftWallInfo(userId), result -> onWallLoaded(userId, result));
    }


    /**
     * 我的礼物墙设置
     */
    public void loadWallForUser(UserProfile giftInfo) {
        if (giftInfo == null) {
            return;
        }

        this.giftInfo = giftInfo;

        // Marks the user variant by greying the title; the request uses the profile's own user id.
        gifWallTitle.setTextColor(getResources().getColor(R.color.color_666));
        RxRequestKt.request(ApiHolder.getSharedApi().getGiftWallInfo(giftInfo.getUserId()), new Function1<HomeFeedInfo, Unit>() {
            @Override
            public Unit invoke(HomeFeedInfo result) {

                // Unlike the feed path, there is no empty-wall branch, and the grid is built even
                // when the lit count is 0. showGiftWall(true, …) then hides the best-feeder block
                // again whenever the light list is non-null.
                gifWallCount.setText(String.format("已点亮礼物(%d)", result.getLightNum()));
                if (result.isHasFeeder()) {
                    showBestFeeder(result);
                }

                showGiftWall(true,result);

                return null;
            }
        });

    }

    /**
     * One handler for the three bound ids, dispatched on view id.
     */
    @OnClick({R.id.join_room, R.id.rank_user_head, R.id.skip_gif_wall})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.join_room:
                if (wallData == null) {
                    return;
                }
                // While already in a room or showing a floating view, a confirm dialog guards the
                // switch; otherwise the room opens at once. In both cases the numeric feedHomeId
                // is passed as a string.
                if (LifeCycleHelper.getInstance2().isInRoom() || LifeCycleHelper.getInstance2().hasFloatingView()) {
                    DialogManager.showConfirmWithIconAndTexts(getFragmentManager(), "确认跳转到其它房间", R.drawable.enable_main_color_awj_dis_70_alpha, "取消", "确认", new ConfirmDialogFragment.ConfirmListenerAdapter() {
                        @Override
                        public void onConfirm(@NonNull ConfirmDialogFragment dialog) {
                            RoomActivity.openRoom(wallData.getFeedHomeId() + "");
                        }
                    });
                } else {
                    RoomActivity.openRoom(wallData.getFeedHomeId() + "");
                }
                break;
            case R.id.rank_user_head:
                if (wallData != null) {
                    // Opens the best feeder's profile page by passing their user id under the
                    // "user_id" key.
                    RouterBaseManager.navigateAndGetWithPairs("/module/PersonHomeActivity", Pair.create("user_id", wallData.getBestFeeder().getUserInfo().getUserId()));
                }
                break;
            case R.id.skip_gif_wall:
                if (skipListener != null) {
                    skipListener.onSkip();
                }
                break;

        }
    }

    /**
     * Null until setGifWallListener runs; a skip click before then is ignored.
     */
    private SkipListener skipListener;
    public void setGifWallListener(SkipListener listener){
        skipListener = listener;
    }

    /**
     * Receives the skip_gif_wall click forwarded from OnClick.
     */
    public interface SkipListener {
        void onSkip();
    }
}
