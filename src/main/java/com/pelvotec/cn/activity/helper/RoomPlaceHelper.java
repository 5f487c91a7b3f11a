/*
 * Places the mid-area user view and the place view inside a ConstraintLayout, and manages a
 * publish or uncover button laid over the message list for seat 30. setupPlaceView updates the
 * place view's constraint and the button at once, but it defers moving the user view until the
 * message list has a laid-out bottom edge. resetPlaceView gives the user view a fixed 20dp margin
 * and re-anchors the place view under the top bar, or under the parent top when there is no top
 * bar. updatePublishButton derives the button's visibility and click action from seat 30's state,
 * the room's blind state and whether the viewer owns the room. It creates the ImageView once and
 * finds it by id on later calls.
 */
package com.pelvotec.cn.activity.helper;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.main.RoomMidView;
import com.pelvotec.cn.activity.room.main.userview.RoomMidUserCallback;
import com.pelvotec.cn.activity.room.main.userview.RoomMidUserView;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.dialog.DialogManager;

import io.reactivex.functions.Consumer;

public class RoomPlaceHelper {
    private static final String TAG = "RoomPlaceHelper";
    /**
     * Supplies the user view, the place view and the top bar; every method asks it for them again
     * instead of caching the views.
     */
    private RoomMidView midView;

    public RoomPlaceHelper(RoomMidView midView) {
        this.midView = midView;
    }

    /**
     * Runs in two phases: the place view and the publish button change right away, while the user
     * view moves in a posted Runnable, so the button can appear before the user view is
     * repositioned.
     */
    public void setupPlaceView(RoomView roomView, ConstraintLayout constraintLayout, MListView
            messageListView) {

        // Posted rather than run inline because the message list reports a zero Y and height until
        // it has been laid out.
        constraintLayout.post(new Runnable() {
            @Override
            public void run() {
                // Only a RoomMidUserView is moved; for any other RoomMidUserCallback the Runnable
                // ends without changing the layout.
                RoomMidUserCallback existRoomMidUserView = midView.getRoomMidUser();
                if (existRoomMidUserView instanceof RoomMidUserView) {
                    //直到绘制完成定位到sv_message底部
                    float bottom = messageListView.getY() + messageListView.getHeight();
                    if (bottom == 0) {
                        // Re-posts this same Runnable on the list's queue, so it tries again on
                        // each pass until the list has a nonzero bottom.
                        messageListView.post(this);
                    } else {
                        RoomMidUserView roomMidUserView = (RoomMidUserView) existRoomMidUserView;
                        // Raises the user view's elevation so it draws over siblings that overlap
                        // it.
                        roomMidUserView.setElevation(roomMidUserView.getDimensionSize(R.dimen.elevation_level_1));

                        ViewGroup.LayoutParams layoutParams = roomMidUserView.getLayoutParams();
                        // Puts the user view's bottom 3dp past the list's bottom. For example,
                        // with a bottom of 900px, a measured height of 200px and 3dp converting to
                        // 9px, the margin is 900 - 200 + 9 = 709, so the view ends at 909.
                        int topMargin = (int) bottom - roomMidUserView.getMeasuredHeight() +
                                CommonUtils.dpToPxInt(3);
                        // topToBottom is cleared so that only the topToTop anchor on
                        // room_place_view positions the view, using the computed margin.
                        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                            ((ConstraintLayout.LayoutParams) layoutParams).topToBottom = ConstraintLayout.LayoutParams.UNSET;
                            ((ConstraintLayout.LayoutParams) layoutParams).topToTop = R.id.room_place_view;
                            ((ConstraintLayout.LayoutParams) layoutParams).topMargin = topMargin;
                        }
                        // Setting the params again requests a new layout pass; changing their
                        // fields alone would not re-run layout.
                        roomMidUserView.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        FrameLayout roomPlaceView = midView.getRoomPlaceView();

        ViewGroup.LayoutParams layoutParams = roomPlaceView.getLayoutParams();

        // Anchors the place view under the title bar stub; params that are not ConstraintLayout
        // params are set back unchanged.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) layoutParams).topToBottom =
                    R.id.top_title_bar_stub;
        }
        roomPlaceView.setLayoutParams(layoutParams);

        // Called synchronously, before the posted Runnable has moved the user view.
        updatePublishButton(roomView, messageListView);
    }

    public void resetPlaceView() {
        // Typed as FrameLayout so the padding branch below can read it; it stays null when the
        // user view is not a RoomMidUserView, which skips that branch.
        FrameLayout roomMidUserView = null;
        RoomMidUserCallback existRoomMidUserView = midView.getRoomMidUser();
        if (existRoomMidUserView instanceof RoomMidUserView) {
            roomMidUserView = (RoomMidUserView) existRoomMidUserView;
            ViewGroup.LayoutParams userLayoutParams = roomMidUserView.getLayoutParams();
            // Sets a fixed 20dp top margin and leaves the user view's topToTop and topToBottom as
            // they are.
            if (userLayoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) userLayoutParams).topMargin = CommonUtils.dpToPxInt
                        (20);
            }
            roomMidUserView.setLayoutParams(userLayoutParams);
        }

        FrameLayout roomPlaceView = midView.getRoomPlaceView();

        ViewGroup.LayoutParams layoutParams = roomPlaceView.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            View topTitle = midView.getTopBarView();
            // A live top bar wins and the place view is anchored under it by id. With no top bar
            // but a user view, the place view is pinned to the parent top and takes the user
            // view's top padding. With neither view, the constraints stay untouched.
            if (topTitle != null) {
                ((ConstraintLayout.LayoutParams) layoutParams).topToBottom = topTitle.getId();
            } else if (roomMidUserView != null) {
                ((ConstraintLayout.LayoutParams) layoutParams).topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                ((ConstraintLayout.LayoutParams) layoutParams).topToBottom = ConstraintLayout.LayoutParams.UNSET;
                // Copies only the top padding; the place view's left, right and bottom padding
                // keep their current values.
                int height = roomMidUserView.getPaddingTop();
                roomPlaceView.setPadding(roomPlaceView.getPaddingLeft(), height, roomPlaceView
                        .getPaddingRight(), roomPlaceView.getPaddingBottom());
            }
        }

        roomPlaceView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the publish or uncover button of seat 30 on the message list, or hides it.
     */
    public void updatePublishButton(RoomView roomView, MListView messageListView) {
        // Seat 30 is fixed. When it is missing, the method logs and returns before the hide
        // branch, so an already shown button keeps its state.
        RoomInfo.SeatUser seatUser = roomView.getRoomHandler().getPlaceBySeat(30);
        if (seatUser == null) {
            LogUtils.error(TAG,"updateXqMaskPublishView: xqMicSeat == null ");
            return;
        }
        boolean isMicUserExist = seatUser.isHasUser();
        boolean isMask = seatUser.isMask();
        boolean isMyself = seatUser.isSelf();
        // True only when seat 30 is occupied, masked, and occupied by the current user.
        boolean canPublish = isMicUserExist && isMask && isMyself;
        int blindState = roomView.getRoomData().getBlindState();
        boolean isAdminControl = roomView.isOwner();

        // Here && binds tighter than ||. An owner with blind state 5 and an unmasked seat held by
        // someone else gets true and the publish button. A non-owner sitting masked on the seat
        // gets true and the uncover button. An owner with a masked seat and blind state 3 gets the
        // uncover button. An empty seat always hides the button.
        boolean canMicUser = isMicUserExist && (isAdminControl && (isMask || blindState == 5) ||
                canPublish);
        // Looked up by id so that repeated calls reuse one button instead of adding another.
        View publishViewById = messageListView.findView(R.id.room_xq_uncover_publish);

        if (canMicUser) {
            if (publishViewById == null) {
                // Created on first need: 70dp wide, wrap-content high, centred, with a 45dp bottom
                // margin.
                publishViewById = new ImageView(messageListView.getContext());
                publishViewById.setId(R.id.room_xq_uncover_publish);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommonUtils.dpToPxInt(10 * 7),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                params.bottomMargin = CommonUtils.dpToPxInt(45);
                messageListView.addView(publishViewById, params);
            }
            // If a view with this id is not an ImageView, it is neither configured nor made
            // visible.
            if (publishViewById instanceof ImageView) {
                ImageView publishView = (ImageView) publishViewById;

                // Admins in blind state 5 get the publish button, which asks for confirmation and
                // then calls publishBlind. Everyone else who qualifies gets the uncover button,
                // which calls takeOffMask.
                if (blindState == 5 && isAdminControl) {
                    publishView.setImageResource(R.mipmap.ic_xq_publish_btn);
                    // A new listener replaces the old one on every call, so the click action
                    // follows the latest blind state and role.
                    publishView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialogFragment.Builder builder = new ConfirmDialogFragment.Builder();
                            builder.setMessage("确认公布吗?");
                            builder.setListener(new ConfirmDialogFragment.ConfirmListenerAdapter() {
                                @Override
                                public void onConfirm(ConfirmDialogFragment dialog) {
                                    // The empty Consumer ignores whatever the request delivers.
                                    roomView.getSeatManager().publishBlind(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object o) throws Exception {

                                        }
                                    });
                                }
                            });
                            // Shown on roomView's fragment manager only after the click; the
                            // request itself waits for onConfirm.
                            DialogManager.showConfirmTitled(roomView.getFragmentManager(), builder);

                        }
                    });
                } else {
                    publishView.setImageResource(R.mipmap.ic_xq_uncover_btn);
                    publishView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialogFragment.Builder builder = new ConfirmDialogFragment.Builder();
                            builder.setMessage("确认揭面吗?");
                            builder.setListener(new ConfirmDialogFragment.ConfirmListenerAdapter() {
                                @Override
                                public void onConfirm(ConfirmDialogFragment dialog) {
                                    roomView.getSeatManager().takeOffMask(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object o) throws Exception {

                                        }
                                    });
                                }
                            });
                            DialogManager.showConfirmTitled(roomView.getFragmentManager(), builder);
                        }
                    });
                }
                // Set on every qualifying call, so a button hidden earlier reappears.
                publishView.setVisibility(View.VISIBLE);
            }

        } else {
            if (publishViewById != null) {
                // Hidden with GONE rather than removed, so a later call can find it by id and
                // reuse it.
                publishViewById.setVisibility(View.GONE);
            }
        }
    }
}
