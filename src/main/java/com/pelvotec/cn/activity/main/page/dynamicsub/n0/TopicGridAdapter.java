/*
 * Binds topic titles into grid cells, giving odd positions a start margin. A tap opens
 * TopicDetailActivity for the tapped topic.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub.n0;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.dynamicsub.TopicDetailActivity;
import com.pelvotec.cn.user.profile.TopicPublishParam;

import java.util.List;

public class TopicGridAdapter extends BaseQuickAdapter<TopicPublishParam, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    public TopicGridAdapter(@Nullable List<TopicPublishParam> data) {
        super(R.layout.item_topic_grid, data);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicPublishParam item) {

        // Positions 1, 3, 5 get a start margin of 50 and positions 0, 2, 4 get 0. Both branches
        // set the margin, so a recycled cell never keeps the margin from its previous position.
        if (helper.getLayoutPosition() % 2 == 1) {
            ViewExtensionsKt.setMarginStart(helper.getView(R.id.ll_topic_parent), 50);
        } else {
            ViewExtensionsKt.setMarginStart(helper.getView(R.id.ll_topic_parent), 0);

        }
        helper.setText(R.id.item_topic_title, item.getTitle());

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(mContext, TopicDetailActivity.class);
        // The topic id is passed unchanged under the key "topicId".
        intent.putExtra("topicId", getData().get(position).getTopicId());
        mContext.startActivity(intent);
    }
}
