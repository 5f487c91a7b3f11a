/*
 * Lists karaoke effects, each with its picture and a selection marker. The marker is shown only on
 * the item whose effect id equals selectedEffectId, and changing the selection redraws the whole
 * list.
 */
package com.pelvotec.cn.activity.room.view.ksong2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.message.ksong.KSongEffect;

import java.util.List;

public class KSongEffectAdapter   extends BaseQuickAdapter<KSongEffect, BaseViewHolder> {

    /**
     * Set by the constructor and by setSelectedEffectId, and compared against each item's effect
     * id.
     */
    private int selectedEffectId = 0;

    public KSongEffectAdapter(@Nullable List<KSongEffect> data,int selectedEffectId) {
        super(R.layout.adapter_k_song_effect_item, data);
        this.selectedEffectId = selectedEffectId;
    }

    @Override
    protected void convert(BaseViewHolder helper, KSongEffect item) {
        // This image id comes from a different R class than the layout and the marker id.
        ImageView imageView = helper.getView(com.bobmiyu.kjnet.R.id.iv_img);
        CommonUtils.loadImage(mContext, item.getResPic(), imageView);
        // Both branches set the visibility, because recycled holders keep the marker state of
        // their previous item.
        if (selectedEffectId == item.getEffectId()){
            helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
        }else  {
            helper.getView(R.id.iv_select).setVisibility(View.GONE);
        }
    }

    public void setSelectedEffectId(int selectedEffectId) {
        this.selectedEffectId = selectedEffectId;
        // A full refresh redraws both the old and the new selected rows.
        notifyDataSetChanged();
    }
}
