/*
 * Shows a paged, searchable list of finished seat statistics, with charm, gift and total values
 * for each user, plus chat and detail actions. onLazyLoad takes the seat manager from the room
 * service, finds the list view, then calls initSearchView, initAdapter and initPaging. The page
 * listener is a field, so it exists from construction, but it can only be bound after initAdapter
 * has created the adapter. Main pages of 30 come from getRoomUserPage, while search uses
 * getRoomUsersByKey and fills the inherited search adapter.
 */
package com.pelvotec.cn.activity.room.dialog.bottom.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomNetRequest;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.dialog.bottom.view.StatisticParentView;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.message.GiftRecord;
import com.pelvotec.cn.helper.ImHelper;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;

public class StatisticFinishView extends StatisticParentView {
    private MListView mainListView;
    private CommonAdapter<GiftRecord> adapter;
    /**
     * Seat manager set in onLazyLoad. While it is null, page loads and searches send no request.
     */
    private RoomNetRequest presenter;

    private RoomView statisticService;
    private final String logTag = "StatisticFinishFragment";

    public StatisticFinishView(Context context, String roomId) {
        super(context, roomId);
    }

    private void initPaging() {
        adapter.bindPageListener(this.pageRequestListener);
    }

    /**
     * Created as a field initializer during construction. It reads presenter and adapter only when
     * a page loads, so it sees the values onLazyLoad sets later.
     */
    PagingHelper.PageListener pageRequestListener = new PagingHelper.PageListener() {
        @Override
        public void onPageLoad(PagingHelper pagingHelper) {
            // Every page request asks for 30 records, the same page size as SeatStatisticView.
            pagingHelper.setPageCount(30);
            if (presenter != null) {
                presenter.getRoomUserPage(pagingHelper, new Consumer<List<GiftRecord>>() {
                    @Override
                    public void accept(List<GiftRecord> giftRecords) throws Exception {
                        adapter.updateItems(giftRecords);
                    }
                });
            }
        }
    };

    private void initAdapter() {
        // Binds avatar, nickname, "ID:"-prefixed number, the three value fields and the end time.
        // Chat and detail taps use this row's userId and record.
        StreamBinder<GiftRecord> recordBinder = new StreamBinder<GiftRecord>() {
            @Override
            public void bind(SparseViewHolder holder, final GiftRecord record, int position) throws IOException {
                CircleImageView circleImageView = holder.findChildView(R.id.item_circle_img);
                TextView tvName = holder.findChildView(R.id.tv_user_name);
                TextView tvId = holder.findChildView(R.id.tv_number);
                TextView tvCharm = holder.findChildView(R.id.tv_charm_value);
                TextView tvGift = holder.findChildView(R.id.tv_gift_value);
                TextView tv_totalValue = holder.findChildView(R.id.tv_total_value);
                TextView tv_chat = holder.findChildView(R.id.tv_chat);
                TextView tv_detail = holder.findChildView(R.id.tv_detail);
                TextView tvDate = holder.findChildView(R.id.tv_date);
                // Made visible on every bind so the date column always shows in this list.
                tvDate.setVisibility(View.VISIBLE);
                // Final so the chat listener can read it after bind returns.
                final String userId = record.getUserId();
                record.getCreateTime();
                record.getEndTime();


                CommonUtils.loadImage(StatisticFinishView.this.getContext(), record.getAvator(), circleImageView);
                tvName.setText(record.getNickname());
                tvId.setText(String.format("ID:%s", record.getNumber()));
                tvCharm.setText(record.getStraightBrushValue());
                tvGift.setText(record.getLuckyGiftValue());
                tv_totalValue.setText(record.getGiftTotalValue());
                // Here the date column shows the end time, whereas SeatStatisticView shows the
                // create time.
                tvDate.setText(record.getEndTime());

                tv_chat.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a private chat with this row's user through the shared ImHelper
                        // instance.
                        ImHelper.getInstance().openP2pChat(StatisticFinishView.this.getContext(), userId);
                    }
                });

                tv_detail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // itemListener is inherited; without one, the detail tap does nothing.
                        if (itemListener != null) {
                            itemListener.onItemSelected(record);
                        }
                    }
                });
            }
        };
        // The binder is built first and then passed in. The adapter has to exist before initPaging
        // binds pageRequestListener to it.
        adapter = CommonAdapter.createList(StatisticFinishView.this.getContext(), R.layout.view_item_seat_statistic_finish, GiftRecord.class, recordBinder);
        mainListView.applyStatusPageStyle(R.color.black, R.mipmap.default_no_data, "暂无数据");
        mainListView.addAdapters(adapter);
    }

    /**
     * Search results go to the inherited searchAdapter. listView is shown only once results
     * arrive.
     */
    @Override
    protected void loadSearchResult(String key, PagingHelper pagingHelper) {
        if (presenter != null) {
            presenter.getRoomUsersByKey(key, pagingHelper, new Consumer<List<GiftRecord>>() {
                @Override
                public void accept(List<GiftRecord> giftRecords) throws Exception {
                    listView.setVisibility(View.VISIBLE);
                    searchAdapter.updateItems(giftRecords);
                }
            });
        }
    }

    /**
     * Restarts paging from the first page; before onLazyLoad there is no adapter, and the call
     * does nothing.
     */
    @Override
    public void reload() {
        if (adapter != null) {
            adapter.getPageLoader().resetPage();
        }
    }

    /**
     * Null until onLazyLoad has created the adapter.
     */
    @Override
    protected CommonAdapter<GiftRecord> getMainAdapter() {
        return adapter;
    }

    /**
     * The presenter lookup comes before the views are built. If it fails, the list and search
     * still build, but their loads send no request.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        IRoomSubService iRoomSubService = RouterManager.getRoomService();
        if (iRoomSubService != null) {
            statisticService = iRoomSubService.getSeatInfo();
            if (statisticService != null) {
                presenter = statisticService.getSeatManager();
            }
        }
        mainListView = findViewById(R.id.m_list_view);
        initSearchView();
        initAdapter();
        initPaging();
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_fragment_seat_statistic_finish;
    }
}
