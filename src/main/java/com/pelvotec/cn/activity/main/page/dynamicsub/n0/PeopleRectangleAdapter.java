/*
 * Binds CirclePerson cards, each showing an image, a name, gender and age, and a follow button.
 * When the follow button turns following on, the adapter asks the owning TabDynamicFocusView to
 * refresh its posts. Tapping a card routes to the dynamic detail screen with that person's dynamic
 * id.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub.n0;

import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.dynamicsub.FocusPeopleStatusView;
import com.pelvotec.cn.activity.main.page.dynamicsub.TabDynamicFocusView;
import com.pelvotec.cn.data.model.CirclePerson;
import com.pelvotec.cn.net.msg.view.AwjGenderView;

import java.util.List;

public class PeopleRectangleAdapter extends BaseQuickAdapter<CirclePerson, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * This view gets a refresh request after a follow. It is not null-checked before that call.
     */
    private TabDynamicFocusView focusView;

    public PeopleRectangleAdapter(@Nullable List<CirclePerson> data, TabDynamicFocusView homeView) {
        super(R.layout.item_people_rectangle, data);
        // The adapter acts as its own item click listener, so card taps come to onItemClick.
        setOnItemClickListener(this);
        focusView = homeView;
    }

    @Override
    protected void convert(BaseViewHolder helper, CirclePerson item) {

        AwjGenderView gender = helper.getView(R.id.item_user_gender_view);
        FocusPeopleStatusView focus = helper.getView(R.id.topic_detail_focus);
        CommonUtils.loadImage(mContext, item.getImgs(), helper.getView(R.id.item_img));
        focus.bindUser(item.getUserId(), item.isAttention());
        helper.setText(R.id.item_user_name, item.getNickname());
        gender.setCheckValue(item.getSex(), item.getAge());


        // The listener is set again on every bind so that recycled views report to this adapter.
        focus.setFollowListener(this::onFollowChanged);
    }
    private void onFollowChanged(String userId, boolean attention) {
        // Only a new follow triggers a refresh. An unfollow (attention false) does nothing here.
        if (attention){
            focusView.refreshDynamicView();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The card's getDynamicId value is parsed into the Integer route extra; a non-numeric
        // value throws NumberFormatException.
        RouterBaseManager.navigateAndGetWithPairs("/module/DynamicDetailActivity", Pair.create("dynamic_id", Integer.valueOf(getData().get(position).getDynamicId())));
    }
}
