/*
 * Binds nearby-people rows from AnchorItem. Each row shows the name (the local remark when one is
 * stored, otherwise the nickname), gender and age, the avatar and a live badge. A tap on the
 * avatar opens the user's live room if they are live, and their profile page otherwise.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub.n0;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.user.profile.AnchorItem;
import com.pelvotec.cn.net.msg.view.AwjGenderView;

import java.util.List;

public class NearPeopleAdapter extends BaseQuickAdapter<AnchorItem, BaseViewHolder> {

    public NearPeopleAdapter(@Nullable List<AnchorItem> data) {
        super(R.layout.item_recommend_near_people, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnchorItem item) {
        ImageView imageView = helper.getView(R.id.item_recommend_focus_head);
        AwjGenderView awjGenderView = helper.getView(R.id.gender_view);
        // An empty or null remark falls back to the nickname. When a remark exists, the lookup
        // runs a second time to read it.
        if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(item.getUserId()))){
            helper.setText(R.id.item_recommend_focus_title, item.getNickname());
        }else{
            helper.setText(R.id.item_recommend_focus_title, DbHelper.getRemarkByUserId(item.getUserId()));
        }
        awjGenderView.setCheckValue(item.getSex(), item.getAge());

        CommonUtils.loadImage(mContext, item.getAvator(), imageView);
        CommonUtils.loadImage(mContext, R.mipmap.home_circle_live, helper.getView(R.id.item_live_img));
        // setGone shows the badge when the flag is true and removes it otherwise, so the badge
        // appears only for users who are live.
        helper.setGone(R.id.item_live_img, item.isLive());
        // Only the avatar is clickable. The listener is set again on every bind, so a recycled
        // holder opens the user it currently shows.
        imageView.setOnClickListener((View v) -> {
            openUserPage(item, v);
        });
        // The distance view is hidden for every row but still keeps its space, because it is made
        // invisible rather than gone.
        helper.setVisible(R.id.item_distance, false);

    }

    private void openUserPage(AnchorItem item, View v) {
        if (item.isLive()) {
            RoomActivity.openRoomForUser(item.getHomeId(),item.getUserId());
        } else {
            Intent intent = new Intent(mContext, PersonHomeActivity.class);
            // The user id is parsed to an Integer extra; a non-numeric id throws
            // NumberFormatException.
            intent.putExtra("user_id", Integer.valueOf(item.getUserId()));
            mContext.startActivity(intent);
        }
    }
}
