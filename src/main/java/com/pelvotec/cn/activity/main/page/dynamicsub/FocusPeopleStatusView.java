/*
 * A follow toggle bound to one user: when its checked state changes, it sends a follow or unfollow
 * request, and if the request fails it flips the check back. The clickable flag doubles as a
 * guard. It is false until bindUser receives a non-empty id, while a request is in flight and
 * while a revert runs, and onCheckChanged ignores changes in those states. For a blacklisted user
 * the toggle shows a toast and reverts at once instead of sending a request. A registered
 * FollowListener hears about each successful change.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.status.SimpleStatusView;
import com.pelvotec.cn.api.ApiHolder;

import io.reactivex.functions.Consumer;

public class FocusPeopleStatusView extends SimpleStatusView {

    public static final String FOLLOWED_TEXT = "1";
    public static final String UNFOLLOWED_TEXT = "2";

    private String userId;
    private FollowListener followListener;
    private boolean isBlack = false;



    @SuppressLint("CheckResult")
    public FocusPeopleStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Default labels are applied only when the layout did not supply texts.
        if (hasEmptyText()) {
            setTexts("  已关注  ", "    关注    ");
        }
        // Starts unclickable, so no request can go out before bindUser supplies a user id.
        setClickable(false);
        setCheckedListener(this::onCheckChanged);
    }

    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Programmatic changes made while unclickable, or before a user is bound, stop here
        // without a network call.
        if (!isClickable() || TextUtils.isEmpty(userId)) {
            return;
        }
        if (isBlack) {
            showLongToast("该用户已被您加入黑名单");
            // The revert runs while the view is unclickable, so no request is sent.
            setClickable(false);
            buttonView.setChecked(!isChecked);
            setClickable(true);
            return;
        }
        // Blocks further toggles until the request's success or failure callback makes the view
        // clickable again.
        setClickable(false);
        updateFollowState(buttonView, isChecked);
    }

    @SuppressLint("CheckResult")
    private void updateFollowState(CompoundButton buttonView, boolean isChecked) {
        // Unchecked means unfollow and checked means follow; on success the new state goes to the
        // listener.
        if (!isChecked) {
            ApiHolder.getSharedApi().unfollowUser(userId)
                    .compose(ResponseTransformers.transformWithDefaultListener(getContext(), false))
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            setClickable(true);
                            if (followListener!= null) {
                                followListener.onFollowChanged(userId,isChecked);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The view is still unclickable here, so restoring the previous check
                            // returns early in onCheckChanged and sends no new request.
                            buttonView.setEnabled(false);
                            buttonView.setChecked(!isChecked);
                            buttonView.setEnabled(true);
                            setClickable(true);
                        }
                    });
        } else {
            ApiHolder.getSharedApi().followUser(userId)
                    .compose(ResponseTransformers.transformWithDefaultListener(getContext(), false))
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            setClickable(true);
                            if (followListener!= null) {
                                followListener.onFollowChanged(userId,isChecked);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Same failure handling as the unfollow branch: the previous state
                            // comes back and clicks are re-enabled.
                            buttonView.setEnabled(false);
                            buttonView.setChecked(!isChecked);
                            buttonView.setEnabled(true);
                            setClickable(true);
                        }
                    });
        }
    }

    public void setFollowState(String userId, int isFollow) {
        // An isFollow of 0 maps to followed; any other value maps to not followed.
        bindUser(userId, isFollow == 0);
    }

    public void bindUser(String userId, boolean followed) {
        // An empty id leaves the view unclickable and keeps the previous userId.
        setClickable(false);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The check is set while the view is still unclickable, so binding a state never sends a
        // request.
        setChecked(followed);
        this.userId = userId;
        setClickable(true);
    }

    public void setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    public void setIsBlack(boolean isBlack) {
        // Checked on every user toggle; while it is true, the toggle reverts without sending a
        // request.
        this.isBlack = isBlack;
    }

    public interface FollowListener{
        void onFollowChanged(String userId,boolean checked);
    }

}
