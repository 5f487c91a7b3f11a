/*
 * Lists karaoke themes, each with a cover image and a selection marker. The marker is shown on the
 * item whose theme id equals selectedThemeId.
 */
package com.pelvotec.cn.activity.room.view.ksong2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.message.ksong.KSongTheme;

import java.util.List;

public class KSongTopicAdapter   extends BaseQuickAdapter<KSongTheme, BaseViewHolder> {

    /**
     * Starts at 0, so a theme with id 0 shows as selected until another id is set.
     */
    private int selectedThemeId;

    public KSongTopicAdapter(@Nullable List<KSongTheme> data) {
        super(R.layout.adapter_k_song_topic_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KSongTheme item) {
        // Both branches set the visibility, because holders are recycled.
        if (item.getThemeId() == selectedThemeId){
            helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
        }else  {
            helper.getView(R.id.iv_select).setVisibility(View.GONE);
        }
        ImageView imageView = helper.getView(R.id.iv_cover);

        CommonUtils.loadImage(mContext, item.getThemeImg(), imageView);
    }

    public void setSelectedThemeId(int selectedThemeId) {
        // Unlike the effect adapter, this does not notify. The marker changes only once the caller
        // refreshes the rows.
        this.selectedThemeId = selectedThemeId;
    }
}
