/*
 * Binds each gift that came out of a box into an item_open_box_gift row. The caller supplies the
 * list, and each row is rebound from its BoxGiftModel with no state kept here.
 */
package com.pelvotec.cn.activity.room.gift.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.room.box.BoxGiftModel;

import java.util.List;

/**
 * The gifts that came out of an opened box: picture, name and "price钻石*count".
 */
public class BoxAdapter extends BaseQuickAdapter<BoxGiftModel, BaseViewHolder> {

    public BoxAdapter(List<BoxGiftModel> data) {
        super(R.layout.item_open_box_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxGiftModel item) {
        helper.setText(R.id.item_open_box_gift_name, item.getGiftName());
        // Price and count are joined unformatted, so a price of 10 and a count of 3 show "10钻石*3".
        helper.setText(R.id.item_open_box_gift_num, item.getPrice() + "钻石*" + item.getCount());
        ImageView image = helper.getView(R.id.item_open_box_gift_img);
        CommonUtils.loadImage(mContext, item.getGiftImg(), image);
    }
}
