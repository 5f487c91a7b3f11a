/*
 * Adapter for a list of a user's gift items. Each row inflates item_weeks_gif and loads the item's
 * light image into its gif_img view. Items may be supplied as a nullable list at construction.
 */
package com.pelvotec.cn.activity.user;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.user.profile.UserProfile;

import java.util.List;

public class WeekGiftAdapter  extends BaseQuickAdapter<UserProfile.FeederInfo.FeedGiftItem,BaseViewHolder> {
    public WeekGiftAdapter( @Nullable List<UserProfile.FeederInfo.FeedGiftItem> data) {
        super(R.layout.item_weeks_gif, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserProfile.FeederInfo.FeedGiftItem item) {
        // Only the light image is bound; the row has no text or click handling here.
        CommonUtils.loadImage(mContext,item.getLightImg(),(ImageView) helper.getView(R.id.gif_img));
    }
}
