/*
 * Binds searched users into item_search_user rows and handles three kinds of tap. A row tap opens
 * PersonHomeActivity with the user id, the chat button sends a greeting through sayHello and shows
 * a toast, and the follow button calls followUser or unfollowUser depending on its checked state.
 * Because rows are recycled, convert resets both buttons' state and click listeners on every bind.
 * The follow button starts from isFollowed and is flipped in the callback given to
 * subscribeResult, not when the tap happens.
 */
package com.pelvotec.cn.activity.search.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sysavia.common_lib.CommonConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.bean.user.SearchUserBean;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.intent.ActivityLauncher;
import com.pelvotec.cn.tools.view.user.UserLabelView;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import java.util.List;

public class UserSearchAdapter extends BaseQuickAdapter<SearchUserBean.DataBean.UserBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    public UserSearchAdapter(@Nullable List<SearchUserBean.DataBean.UserBean> data) {
        super(R.layout.item_search_user, data);
        setOnItemClickListener(this);
    }

    /**
     * A null bean is ignored; the id is turned into a String here and parsed back to an Integer by
     * sendMessage.
     */
    private void onSendClick(SearchUserBean.DataBean.UserBean userBean, View view) {
        if (userBean != null) {
            sendMessage("" + userBean.getUserId());
        }
    }

    /**
     * The checked state is flipped, not set from the response, so it assumes the button still
     * shows the state it had when the request was sent. The text stays white in both states.
     */
    private Unit toggleCheckedAfterFollow(CheckedTextView tvRemove, Object response) {
        tvRemove.setChecked(!tvRemove.isChecked());
        tvRemove.setTextColor(mContext.getColor(R.color.white));
        return null;
    }

    private Unit toggleCheckedAfterUnfollow(CheckedTextView tvRemove, Object response) {
        tvRemove.setChecked(!tvRemove.isChecked());
        tvRemove.setTextColor(mContext.getColor(R.color.white));
        return null;
    }

    private void onFollowToggle(SearchUserBean.DataBean.UserBean userBean, CheckedTextView tvRemove, View view) {
        if (userBean != null) {
            // Checked means followed (as bound from the server's flag): a tap follows an unchecked user.
            if (!tvRemove.isChecked()) {
                // The state is read at tap time and changes only in the callback, so a second tap
                // before the response arrives reads the same state and sends the same request
                // again.
                RxRequestKt.subscribeResult(ApiHolder.getSharedApi().followUser(String.valueOf(userBean.getUserId())),
                        response -> toggleCheckedAfterFollow(tvRemove, response));
            } else {
                RxRequestKt.subscribeResult(ApiHolder.getSharedApi().unfollowUser(String.valueOf(userBean.getUserId())),
                        integerResp -> toggleCheckedAfterUnfollow(tvRemove, integerResp));
            }
        }
    }

    @SuppressLint("CheckResult")
    private void sendMessage(String userId) {
        // The first argument is the current time in milliseconds cast to int, which keeps only its
        // low 32 bits and can be negative. The toast is shown for each item emitted after
        // defaultTransformer.
        ApiHolder.getSharedApi()
                .sayHello((int) System.currentTimeMillis(), Integer.valueOf(userId))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object avChatUiInfoResponse) throws Exception {
                        ToastUtils2.showShortToast("发送成功");
                    }
                });
    }

    @Override
    protected void convert(final BaseViewHolder helper, SearchUserBean.DataBean.UserBean item) {

        CheckedTextView tvRemove = helper.getView(R.id.tv_remove);
        CheckedTextView tvFocusChat = helper.getView(R.id.tv_focus_chat);
        TextView tvBg = helper.getView(R.id.tv_bg);
        UserLabelView userLabelView = helper.getView(R.id.user_label_view);
        TextView itemTime = helper.getView(R.id.item_time);
        ImageView ivUserFrameBg = helper.getView(R.id.room_gif);
        ImageView ivLive = helper.getView(R.id.iv_live);

        ActivityLauncher.doNothing();

        CommonUtils.loadImage(mContext, item.getAvator(), helper.getView(R.id.item_search_user_img));
        CommonUtils.loadImage(mContext, item.getGradeIcon(), helper.getView(R.id.level_icon));

        userLabelView.bindWithNameplate(item.getSex(), item.getAge(), item.getGradeIcon(), "0", item.getNameplate());
        // A non-empty local remark stored for this user id takes precedence over the server
        // nickname; otherwise the nickname is shown.
        String remark = TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(item.getUserId()))) ? item.getNickname()
                : DbHelper.getRemarkByUserId(String.valueOf(item.getUserId()));
        helper.setText(com.bobmiyu.kjnet.R.id.item_search_user_name, remark)
                .setText(R.id.item_search_user_id, "ID: " + item.getNumber());

        // Live users get the living_color frame and the live icon; for others both are GONE, so
        // recycled rows do not keep them.
        if (item.isLive()) {
            ivUserFrameBg.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(mContext, R.mipmap.living_color,  ivUserFrameBg);
            ivLive.setVisibility(View.VISIBLE);
        } else {
            ivUserFrameBg.setVisibility(View.GONE);
            ivLive.setVisibility(View.GONE);
        }
        // A null or empty signature falls back to a fixed placeholder text.
        if (item.getSignature() != null && !item.getSignature().isEmpty()){
            itemTime.setText(item.getSignature());
        } else {
            itemTime.setText("这个人什么都没有说呢");
        }

        // 这是自己
        if (CommonConfig.isCurrentUserId(item.getUserId() + "")) {
            tvFocusChat.setVisibility(View.GONE);
        } else {
            tvFocusChat.setVisibility(View.VISIBLE);
        }
        // The listener is attached even for the current user, but a GONE view receives no taps.
        tvFocusChat.setOnClickListener(v -> onSendClick(item, v));
        // This mirrors isFollowed on every bind. Local toggles are not written back to the item,
        // so a later rebind shows the flag from the list data again.
        if (item.isFollowed()) {
            tvRemove.setChecked(true);
            tvRemove.setTextColor(mContext.getColor(R.color.white));
        } else {
            tvRemove.setChecked(false);
            tvRemove.setTextColor(mContext.getColor(R.color.white));
        }
        tvRemove.setOnClickListener(v -> onFollowToggle(item, tvRemove, v));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            // An empty list returns early; any other invalid position throws, and the catch logs
            // it. The extra "user_id" carries the value of getUserId as returned.
            if (getData().size() == 0) return;
            Intent intent;
            intent = new Intent(mContext, PersonHomeActivity.class);
            intent.putExtra("user_id", ((SearchUserBean.DataBean.UserBean) getData().get(position)).getUserId());
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error(TAG, "onItemClick: ", e);
        }
    }

}
