/*
 * Binds each dress-up item to an item_dress_list row. A row shows the item's image loaded through
 * CommonUtils, its name with the validity in parentheses as formatted by DateUtils.gettimeString,
 * and a date line. The adapter registers itself as the item click listener, but its click handler
 * does nothing.
 */
package com.pelvotec.cn.activity.common.mine.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.luck.picture.lib.tools.DateUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.user.profile.DressUpModels;

import java.util.List;

public class DressUpAdapter extends BaseQuickAdapter<DressUpModels.DressUpItem, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    public DressUpAdapter(@Nullable List<DressUpModels.DressUpItem> data) {
        super(R.layout.item_dress_list, data);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, DressUpModels.DressUpItem item) {
        ImageView lwImg = helper.getView(R.id.lw_img);
        CommonUtils.loadImage(mContext, item.getDressUpImg(), lwImg);
        helper.setText(R.id.name,item.getDressUpName()+"("+DateUtils.gettimeString(item.getValidity())+")");
        // Activated items show their expiration date-time and other items their activation
        // date-time. Both get the same 过期 suffix.
        if (item.isActivate()){
            helper.setText(R.id.tv_gqsj,item.getExpirationDateTime()+"过期");
        }else {
            helper.setText(R.id.tv_gqsj,item.getActivateDateTime()+"过期");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }


}
