/*
 * Fills one gift-wall cell for each UserProfile.LightGift with the gift image, its name and its
 * count, using the item_gif_wall layout.
 */
package com.pelvotec.cn.activity.user.gifwall;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.user.profile.UserProfile;

import java.util.List;

public class GiftWallAdapter extends BaseQuickAdapter<UserProfile.LightGift, BaseViewHolder> {

    public GiftWallAdapter(@Nullable List<UserProfile.LightGift> data) {
        super(R.layout.item_gif_wall, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserProfile.LightGift item) {
        ImageView img = holder.getView(R.id.gif_img);
        CommonUtils.loadImage(mContext,item.getLightImg(),img);
        // The count is prefixed with "x" and passed through String.valueOf unformatted, so a gift
        // count of 3 shows as "x3".
        holder
        .setText(R.id.gif_name,item.getGiftName())
        .setText(R.id.gif_num,"x"+String.valueOf(item.getGiftNum()));
    }
}
