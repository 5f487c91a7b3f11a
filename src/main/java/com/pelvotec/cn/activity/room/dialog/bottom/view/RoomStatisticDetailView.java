/*
 * Detail page for one statistics entry. loadStatistics fills the header with the entry's date,
 * diamond total and income. It then binds paging, so each page of records for the entry's start
 * and end time is fetched through the room view's seat manager and passed to the list. The back
 * icon only hides the view, so the same view can show another entry when loadStatistics is called
 * again. setMidListener must have been called before the first page loads.
 */
package com.pelvotec.cn.activity.room.dialog.bottom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.decoration.MarginExDecoration;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.data.message.statistic.GiftRewardItemModel;
import com.pelvotec.cn.model.room.statistic.RoomStatisticDetailItemModel;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;

public class RoomStatisticDetailView extends BaseView {

    private CommonAdapter<RoomStatisticDetailItemModel> detailAdapter;

    public RoomStatisticDetailView(@NonNull Context context) {
        this(context, null);
    }

    public RoomStatisticDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        super.findView(com.bobmiyu.kjnet.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        // These fields are assigned here even though they are declared below. initList uses
        // listView, so it must run after the lookups.
        listView = findView(R.id.m_list_view_detail);
        dateView = findView(com.bobmiyu.kjnet.R.id.tv_time);
        diamondView = findView(com.bobmiyu.kjnet.R.id.tv_diamond);
        incomeView = findView(com.bobmiyu.kjnet.R.id.tv_charm);
        initList();
    }

    private TextView incomeView;

    private MListView listView;

    private TextView dateView, diamondView;

    /**
     * The row binder copies each record's strings into the row unchanged, without formatting, and
     * the 10dp margin decoration spaces the rows apart.
     */
    private void initList() {
        detailAdapter = CommonAdapter.createList(getContext(), R.layout.view_item_room_statistic_detail2,
                RoomStatisticDetailItemModel.class, new StreamBinder<RoomStatisticDetailItemModel>() {
                    @Override
                    public void bind(SparseViewHolder holder, RoomStatisticDetailItemModel item, int position) throws IOException {
                        TextView time = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_time);
                        CircleImageView iv_head = holder.findChildView(R.id.civ_head);
                        TextView tv_name = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_name);
                        ImageView iv_gift_icon = holder.findChildView(R.id.iv_gift_icon);
                        TextView tv_gift_num = holder.findChildView(R.id.tv_gift_num);
                        // The view named tv_gift_num receives the gift title, and tv_gift_num_1
                        // receives the count.
                        TextView giftNumTextView = holder.findChildView(R.id.tv_gift_num_1);
                        TextView tv_diamond = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_diamond);
                        TextView tv_income = holder.findChildView(R.id.tv_income);

                        String createTime = item.getCreateTime();
                        String avator = item.getAvator();
                        String nickname = item.getNickname();
                        String giftImg = item.getGiftImg();
                        String giftTitle = item.getGiftTitle();
                        String giftCount = item.getGiftCount();
                        String diamonds = item.getDiamonds();
                        String income = item.getHomeAdminIncome();

                        time.setText(createTime);
                        CommonUtils.loadImage(getContext(), avator, iv_head);
                        tv_name.setText(nickname);
                        CommonUtils.loadImage(getContext(), giftImg, iv_gift_icon);
                        tv_gift_num.setText(giftTitle);
                        giftNumTextView.setText(giftCount);
                        tv_diamond.setText(diamonds);
                        tv_income.setText(income);
                    }
                });
        listView.addItemDecoration(new MarginExDecoration(CommonUtils.dpToPxInt(10)));
        listView.addAdapters(detailAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_statistic_detail;
    }

    /**
     * actionType and actionIndex are passed unchanged to loadStatisticDetail together with the
     * entry's start and end times. The header is set immediately, while the rows arrive with each
     * page load.
     */
    public void loadStatistics(final int actionType, final int actionIndex, GiftRewardItemModel giftRewardItemModel) {
        final String date = giftRewardItemModel.getDate();
        String diamonds = giftRewardItemModel.getDiamonds();
        String income = giftRewardItemModel.getIncome();
        final String startTime = giftRewardItemModel.getStartTime();
        final String endTime = giftRewardItemModel.getEndTime();
        dateView.setText(date);
        diamondView.setText(diamonds);
        incomeView.setText(income);
        // Rebinding replaces the previous entry's listener. Each page load reads midListener at
        // that moment, so midListener must be set by then.
        detailAdapter.bindPageListener(new PagingHelper.PageListener() {
            @Override
            public void onPageLoad(PagingHelper pagingHelper) {
                midListener.getSeatManager().loadStatisticDetail(actionType, actionIndex, startTime, endTime, pagingHelper,
                        new Consumer<List<RoomStatisticDetailItemModel>>() {
                            @Override
                            public void accept(List<RoomStatisticDetailItemModel> t) throws Exception {
                                // updateItems receives the list for each page.
                                detailAdapter.updateItems(t);
                            }
                        });
            }
        });
    }

    private RoomView midListener;

    public void setMidListener(RoomView midListener) {
        this.midListener = midListener;
    }

}
