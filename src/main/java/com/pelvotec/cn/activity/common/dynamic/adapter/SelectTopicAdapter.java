/*
 * Adapts a list of TopicPublishParam to rows of item_select_topic, filling each row through
 * convert as the base adapter lays it out.
 */
package com.pelvotec.cn.activity.common.dynamic.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.user.profile.TopicPublishParam;

import java.util.List;

public class SelectTopicAdapter extends BaseQuickAdapter<TopicPublishParam, BaseViewHolder> {

    public SelectTopicAdapter(@Nullable List<TopicPublishParam> data) {
        super(R.layout.item_select_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicPublishParam item) {
        // Writes only the topic title into the row's title view.
        helper.setText(R.id.item_select_topic_title, item.getTitle());
    }
}
