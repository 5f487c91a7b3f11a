/*
 * Binds recommended-post cards, each showing the author's avatar, a cover image, the author's name
 * (remark or nickname) and the text. A tap stops every Jzvd video player and then routes to the
 * dynamic detail screen with the post's id.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub.n0;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.dynamic.DynamicBean;

import java.util.List;

public class RecommendDynamicAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    public RecommendDynamicAdapter(@Nullable List<DynamicBean> data) {
        super(R.layout.item_dynamic_recommend, data);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicBean item) {
        //头像
        CommonUtils.loadImage(mContext, item.getAvator(), helper.getView(R.id.dynamic_user_head));
        //内容图
        if (item.getImgArr() != null && !item.getImgArr().isEmpty()) {
            CommonUtils.loadImage(mContext, item.getImgArr().get(0), helper.getView(R.id.dynamic_cover));
        } else {
            CommonUtils.loadImage(mContext, item.getCoverImg(), helper.getView(R.id.dynamic_cover));
        }

        // A stored remark takes priority over the nickname. An empty or null remark falls back to
        // the nickname.
        if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(item.getUserId()))){
            helper.setText(R.id.dynamic_user_name, item.getNickname());
        }else{
            helper.setText(R.id.dynamic_user_name, DbHelper.getRemarkByUserId(item.getUserId()));
        }
        helper.setText(R.id.dynamic_content, item.getContent());
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stopping all players before leaving keeps any video in the list from playing on behind
        // the detail screen.
        Jzvd.releaseAllVideos();
        // This uses the post's getId, parsed to an Integer; a non-numeric id throws
        // NumberFormatException.
        RouterBaseManager.navigateAndGetWithPairs("/module/DynamicDetailActivity", Pair.create("dynamic_id", Integer.valueOf(getData().get(position).getId())));
    }
}
