package com.pelvotec.cn.activity.web.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.entity.BannerItem;

import java.util.List;

/**
 * Title tabs above an H5 page. Taps reach the owner's child-click listener; the selected tab is
 * shown selected. While the tabs fit the screen each one takes an equal share of the width.
 */
public class WebTitleAdapter extends BaseQuickAdapter<BannerItem, BaseViewHolder> {

    private boolean exceedsScreen = true;

    public WebTitleAdapter(@Nullable List<BannerItem> data) {
        super(R.layout.item_web_title, data);
    }

    public void setExceedsScreen(boolean exceedsScreen) {
        this.exceedsScreen = exceedsScreen;
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerItem item) {
        TextView title = helper.getView(R.id.tv_web_title);
        title.setText(item.getTitle());
        title.setSelected(item.isSelect());
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        if (params != null && getData().size() > 0) {
            params.width = exceedsScreen ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : CommonUtils.getScreenWidthDefault() / getData().size();
            helper.itemView.setLayoutParams(params);
        }
        helper.addOnClickListener(R.id.tv_web_title);
    }
}
