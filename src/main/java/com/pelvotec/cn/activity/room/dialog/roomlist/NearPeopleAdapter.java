/*
 * Binds nearby users into list rows showing name, distance, avatar, gender with age, and a live
 * badge. Tapping the avatar opens the user's room when they are live, or their profile page
 * otherwise, and then notifies an optional extra listener. The title color and that listener are
 * set through setters and take effect on rows bound after the call.
 */
package com.pelvotec.cn.activity.room.dialog.roomlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.UserInfo;
import com.pelvotec.cn.net.msg.view.AwjGenderView;

import java.util.List;

public class NearPeopleAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    /**
     * Zero means unset and keeps the layout's own text color; fully transparent black, which is
     * also 0, can therefore never be applied.
     */
    private @ColorInt int titleColor;

    private View.OnClickListener itemClickListener;

    public NearPeopleAdapter(@Nullable List<UserInfo> data) {
        super(R.layout.item_recommend_near_people, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfo cardInfo) {
        ImageView circleImageView = helper.getView(R.id.item_recommend_focus_head);
        AwjGenderView genderView = helper.getView(R.id.gender_view);
        ImageView liveImg = helper.getView(R.id.item_live_img);
        TextView textView = helper.getView(R.id.item_recommend_focus_title);
        textView.setTextSize(12);
        // A locally stored remark replaces the nickname when it is non-empty. When a remark
        // exists, the lookup runs twice, once to test and once to display.
        if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(String.valueOf(cardInfo.getUserId())))) {
            helper.setText(R.id.item_recommend_focus_title, cardInfo.getNickname());
        } else {
            helper.setText(R.id.item_recommend_focus_title, DbHelper.getRemarkByUserId(String.valueOf(cardInfo.getUserId())));
        }
        // Only a non-zero color overrides the title, so rows keep their layout color until
        // setTitleColor is given a value.
        if (this.titleColor != 0) {
            helper.setTextColor(R.id.item_recommend_focus_title, this.titleColor);
        }
        helper.setText(R.id.item_distance, cardInfo.getDistance());
        CommonUtils.loadImage(mContext, cardInfo.getAvator(), circleImageView);
        CommonUtils.loadImage(mContext, R.mipmap.home_circle_live, liveImg);
        genderView.setCheckValue(cardInfo.getSex() , cardInfo.getAge());
        // The live badge image is always loaded, but this line shows it only for users whose
        // isIsLive is true.
        helper.setVisible(R.id.item_live_img, cardInfo.isIsLive());
        circleImageView.setOnClickListener(v -> openProfileOrRoom(cardInfo, v));
    }

    /**
     * Live users open their room using homeId and userId, others open their profile. The extra
     * listener runs after navigation has started, and only if one was set.
     */
    private void openProfileOrRoom(UserInfo cardInfo, View v) {
        if (cardInfo.isIsLive()) {
            RoomActivity.openRoomForUser(cardInfo.getHomeId(), String.valueOf(cardInfo.getUserId()));
        } else {
            PersonHomeActivity.start(v.getContext(), cardInfo.getUserId());
        }
        if (this.itemClickListener != null) {
            this.itemClickListener.onClick(v);
        }
    }

    public void setTitleColor(@ColorInt int titleColor) {
        this.titleColor = titleColor;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
