/*
 * Shows visitor records in item_visitors_record rows and lets the user follow or unfollow each
 * visitor or open their profile. convert fills each row from the item's UserInfo and hides the
 * identity and the follow button for room-invisible users. The follow button's click sends a
 * follow or unfollow request through RxRequestKt.request and flips the button when the request
 * succeeds. Row clicks start PersonHomeActivity, but only for visible users.
 */
package com.pelvotec.cn.activity.common.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.avatar.DefaultAvatar;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.user.profile.UserSearchResult;
import com.pelvotec.cn.tools.view.user.UserLabelView;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

import java.util.List;

public class VisitorRecordAdapter extends BaseQuickAdapter<UserSearchResult, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    public VisitorRecordAdapter(@Nullable List<UserSearchResult> data) {
        super(R.layout.item_visitors_record, data);
        setOnItemClickListener(this);
    }

    @SuppressLint("CheckResult")
    private void markFollowed(int pos, String id) {
        ApiHolder.getSharedApi().followUser(id).compose(ResponseTransformers.transformPagedListWithDialog(mContext)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                for (int i = 0; i < getData().size(); i++) {
                    if (getData().get(i).getUserInfo().getUserId() == Integer.parseInt(id)) {
                        getData().get(i).setFollowed(true);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Success callback for the unfollow request: it flips the button's checked state and keeps the
     * text white. Only the view changes and the row's isFollowed value stays as it was, so a later
     * rebind sets the state from the item again.
     */
    private Unit onUnfollowed(CheckedTextView checkedTextView, Object o) {
        checkedTextView.setChecked(!checkedTextView.isChecked());
        checkedTextView.setTextColor(mContext.getColor(R.color.white));
        return null;
    }

    /**
     * Success callback for the follow request, with the same effect on the button as onUnfollowed.
     */
    private Unit onFollowed(CheckedTextView checkedTextView, Object o) {
        checkedTextView.setChecked(!checkedTextView.isChecked());
        checkedTextView.setTextColor(mContext.getColor(R.color.white));
        return null;
    }

    /**
     * The request is chosen from the button's current state: a checked button means the user is
     * already followed, so it unfollows, and otherwise it follows. The user id is sent as a
     * string. With a null userInfo nothing is sent.
     */
    private void onFollowClicked(UserSearchResult.UserInfo userInfo, CheckedTextView checkedTextView, View view) {
        if (userInfo != null) {
            if (checkedTextView.isChecked()) {
                RxRequestKt.request(ApiHolder.getSharedApi().unfollowUser(String.valueOf(userInfo.getUserId())), o -> onUnfollowed(checkedTextView, o));
            } else {
                RxRequestKt.request(ApiHolder.getSharedApi().followUser(String.valueOf(userInfo.getUserId())), o -> onFollowed(checkedTextView, o));
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSearchResult item) {
        UserLabelView userLabelView = helper.getView(R.id.user_label_view);
        CheckedTextView tvFocus = helper.getView(R.id.tv_focus_chat);
        UserSearchResult.UserInfo userInfo = item.getUserInfo();
        if (userInfo != null) {
            // Room-invisible visitors get a fixed name, the rank color and a default avatar, and
            // their follow button is hidden, so their identity does not show in the list.
            if (userInfo.isRoomInvisible()) {
                tvFocus.setVisibility(View.GONE);
                helper.setText(R.id.item_user_name, "神秘人");
                helper.setTextColor(R.id.item_user_name, mContext.getColor(R.color.theme_rank_color_ff2c2c));
                CommonUtils.loadImage(mContext, new DefaultAvatar().getAvatar(), helper.getView(R.id.item_user_img));
            } else {
                tvFocus.setVisibility(View.VISIBLE);
                // A non-empty local remark for this user id takes the place of the nickname. When
                // a remark exists, the lookup runs twice.
                if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(userInfo.getUserId())))) {
                    helper.setText(R.id.item_user_name, userInfo.getNickname());
                } else {
                    helper.setText(R.id.item_user_name, DbHelper.getRemarkByUserId(String.valueOf(userInfo.getUserId())));
                }
                helper.setTextColor(R.id.item_user_name, mContext.getColor(R.color.theme_text_color));
                CommonUtils.loadImage(mContext, userInfo.getAvator(), helper.getView(R.id.item_user_img));
            }
            helper.setText(R.id.item_time, item.getVisitTime());
            userLabelView.bindLabelsAll(userInfo.getSex(), userInfo.getAge(), userInfo.getGradeIcon(), userInfo.getNobleId());
        }
        tvFocus.setChecked(item.isFollowed());
        if (item.isFollowed()){
            tvFocus.setTextColor(mContext.getColor(R.color.white));
        }else {
            tvFocus.setTextColor(mContext.getColor(R.color.white));
        }
        // The listener is set on every bind, so a recycled row acts on the current item's user.
        tvFocus.setOnClickListener(v -> onFollowClicked(userInfo, tvFocus, v));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A click on an invisible user, or on a row without user info, does nothing. Otherwise the
        // integer user id is passed as the user_id extra.
        if (getData().get(position).getUserInfo() != null && !getData().get(position).getUserInfo().isRoomInvisible()) {
            Intent intent = new Intent(mContext, PersonHomeActivity.class);
            intent.putExtra("user_id", getData().get(position).getUserInfo().getUserId());
            mContext.startActivity(intent);
        }
    }
}
