package com.pelvotec.cn.activity.room.gift.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvotec.cn.activity.room.gift.OpenBoxGifView;
import com.pelvotec.cn.model.room.box.BoxGiftModel;
import com.youth.bannerex.adapter.BannerAdapter;

import java.util.List;

/**
 * Pages of the open-box banner: each page is one group of gifts laid out by OpenBoxGifView.
 */
public class GiftBannerAdapter extends BannerAdapter<List<BoxGiftModel>, GiftBannerAdapter.PageHolder> {

    public GiftBannerAdapter(List<List<BoxGiftModel>> pages) {
        super(pages);
    }

    @Override
    public PageHolder onCreateHolder(ViewGroup parent, int viewType) {
        OpenBoxGifView view = new OpenBoxGifView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(view);
    }

    @Override
    public void onBindView(PageHolder holder, List<BoxGiftModel> data, int position, int size) {
        // A page of three keeps them in one row only when the whole box gave exactly three.
        holder.view.setBoxes(data, size > 1);
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final OpenBoxGifView view;

        PageHolder(@NonNull OpenBoxGifView view) {
            super(view);
            this.view = view;
        }
    }
}
