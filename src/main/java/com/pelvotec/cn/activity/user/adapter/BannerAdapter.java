/*
 * Binds each string in the list to an image cell. An entry of "-111" shows an empty placeholder
 * picture; any other string is loaded as a rounded image. Once the view's size is known, the cell
 * is made square.
 */
package com.pelvotec.cn.activity.user.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;

import java.util.List;

public class BannerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BannerAdapter(@Nullable List<String> data) {
        super(R.layout.adapter_personal_homepage_banner_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(com.bobmiyu.kjnet.R.id.iv_img);
        if (item.equals("-111")) {//占位项显示空图
            CommonUtils.loadImage(mContext, R.mipmap.photo_empty_pic, imageView);
        } else {
            ImageLoadKt.round(imageView, item);
        }
        // The size is delivered through a callback, so it is read once the view has been measured.
        // Passing the width for both sides gives the cell a height equal to its width.
        ViewExtensionsKt.getVWidthAndHeight(imageView, (width, height) -> {
            //宽高都按宽度设置
            ViewExtensionsKt.setWAndHPx(imageView, width, width);
            return null;
        });
    }
}
