/*
 * Shows a list of CirclePerson entries, each with an avatar, nickname, sex/age badge and a follow
 * control. Tapping a row opens PersonHomeActivity with that person's user id, because the adapter
 * registers itself as its own item click listener. When a row's follow control reports a new
 * follow, the shared TabDynamicFocusView refreshes its dynamic view; an unfollow triggers nothing.
 */
package com.pelvotec.cn.activity.user.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.main.page.dynamicsub.FocusPeopleStatusView;
import com.pelvotec.cn.activity.main.page.dynamicsub.TabDynamicFocusView;
import com.pelvotec.cn.data.model.CirclePerson;
import com.pelvotec.cn.net.msg.view.AwjGenderView;

import java.util.List;

public class PeopleCircleAdapter extends BaseQuickAdapter<CirclePerson, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Comes from the constructor and is used only to refresh after a follow.
     */
    private TabDynamicFocusView focusView;
    public PeopleCircleAdapter(@Nullable List<CirclePerson> data, TabDynamicFocusView focusView) {
        super(R.layout.item_people_circle, data);
        setOnItemClickListener(this);
        this.focusView = focusView;
    }

    @Override
    protected void convert(BaseViewHolder helper, CirclePerson item) {
        ImageView iv_header = helper.getView(R.id.item_recommend_focus_head);
        AwjGenderView genderView = helper.getView(R.id.gender_view);
        ImageView liveImage = helper.getView(R.id.item_live_img);
        FocusPeopleStatusView focusStatus = helper.getView(R.id.item_focus_dynamic);
        // Gives the control the person's id and current follow state before its listener is
        // attached below.
        focusStatus.bindUser(item.getUserId(), item.isAttention());
        helper.setText(R.id.item_recommend_focus_title, item.getNickname());
        CommonUtils.loadImage(mContext, item.getAvator(), iv_header);
        CommonUtils.loadImage(mContext, R.mipmap.home_circle_live, liveImage);
        genderView.setCheckValue(item.getSex(), item.getAge());
        // In BaseViewHolder, false sets the view to GONE, so the live icon loaded above is not
        // shown.
        helper.setGone(R.id.item_live_img, false);
        // The listener is set again on every bind, so a recycled row reports only for the person
        // it currently shows.
        focusStatus.setFollowListener((userId, attention) -> {
            onFollowChanged(userId, attention);
        });
    }

    private void onFollowChanged(String userId, boolean isFollow) {
        if (isFollow) {//添加刷新
            focusView.refreshDynamicView();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position is the clicked row's index in the adapter's data list, so it picks that
        // person's id.
        Intent intent = new Intent(mContext, PersonHomeActivity.class);
        // The id is sent as a string, as the home page expects.
        intent.putExtra("user_id", getData().get(position).getUserId());
        mContext.startActivity(intent);
    }
}
