/*
 * Shows a paged, searchable list of seat gift statistics, where each row can be cleared after a
 * confirmation or opened for detail. Nothing is built until onLazyLoad runs. It takes the seat
 * manager from the room service as the request object, finds the list view, then calls
 * initSearchView, initAdapter and initPaging in that order, because paging attaches to the adapter
 * that initAdapter creates. Main pages and search both use getRoomUsers, with a null key for the
 * main list. reload, isListEmpty and refreshAdapter check the adapter for null, so calling them
 * before onLazyLoad does nothing harmful.
 */
package com.pelvotec.cn.activity.room.dialog.bottom.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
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
import com.pelvotec.cn.dialog.DialogManager;
import com.pelvotec.cn.message.GiftRecord;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;

public class SeatStatisticView extends StatisticParentView {
    private MListView mainListView;
    private CommonAdapter<GiftRecord> seatAdapter;

    /**
     * Set in onLazyLoad from the room service's seat manager. It stays null when the service or
     * its seat info is missing, and then page loads, searches and clears send no request.
     */
    private RoomNetRequest statisticPresenter;
    private RoomView statisticService;

    private final String logTag = "SeatStatisticFragment";

    public SeatStatisticView(Context context, String roomId) {
        super(context, roomId);
    }

    /**
     * Dereferences seatAdapter, so it must run after initAdapter. Each page asks for 30 records,
     * and the returned list goes to updateItems, so whether pages are appended or replaced is
     * decided by the adapter's paging logic.
     */
    private void initPaging() {
        seatAdapter.bindPageListener(new PagingHelper.PageListener() {
            @Override
            public void onPageLoad(PagingHelper pagingHelper) {
                pagingHelper.setPageCount(30);
                if (statisticPresenter != null) {
                    // A null key requests the unfiltered list. loadSearchResult sends the typed
                    // key through this same call.
                    statisticPresenter.getRoomUsers(null, pagingHelper, new Consumer<List<GiftRecord>>() {
                        @Override
                        public void accept(List<GiftRecord> giftRecords) throws Exception {
                            seatAdapter.updateItems(giftRecords);
                        }
                    });
                }
            }
        });
    }

    private void initAdapter() {
        // Each row shows the avatar, nickname, an "ID:"-prefixed number and the create time. It
        // also wires the clear and detail buttons to the record bound at this position.
        seatAdapter = CommonAdapter.createList(getContext(), R.layout.view_item_seat_statistic, GiftRecord.class, new StreamBinder<GiftRecord>() {
            @Override
            public void bind(SparseViewHolder holder, final GiftRecord record, int position) throws IOException {
                CircleImageView circleImageView = holder.findChildView(R.id.item_circle_img);
                View clear_temp_ll = holder.findChildView(R.id.ll_temp_button);
                TextView tvName = holder.findChildView(R.id.tv_user_name);
                TextView tvId = holder.findChildView(R.id.tv_number);
                TextView tv_clear = holder.findChildView(com.bobmiyu.kjnet.R.id.tv_clear);
                TextView tvDetail = holder.findChildView(R.id.tv_detail);
                TextView tvDate = holder.findChildView(R.id.tv_date);
                // Forced visible on every bind, so a row always offers the clear action whatever
                // state its view held before.
                clear_temp_ll.setVisibility(View.VISIBLE);
                CommonUtils.loadImage(SeatStatisticView.this.getContext(), record.getAvator(), circleImageView);
                tvName.setText(record.getNickname());
                tvId.setText(String.format("ID:%s", record.getNumber()));
                // The date column shows when the record's statistic began.
                tvDate.setText(record.getCreateTime());
                // Captured as final so the click listeners below can still read it after bind has
                // returned.
                final String userId = record.getUserId();
                record.getCreateTime();
                record.getEndTime();
                tv_clear.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A confirmation comes first, and the delete request is sent only from
                        // onConfirm. The row leaves the adapter only inside the request's
                        // callback, so cancelling the dialog changes nothing.
                        DialogManager.showConfirmSimple(getFragmentManager(), "清除此条统计", "取消", "确定", new ConfirmDialogFragment.ConfirmListenerAdapter() {
                            @Override
                            public void onConfirm(ConfirmDialogFragment dialog) {
                                super.onConfirm(dialog);
                                statisticPresenter.deleteSong(userId, new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        // Removes the same record instance that was bound to this
                                        // row, so it matches the object the adapter holds.
                                        seatAdapter.removeItem(record);
                                    }
                                });
                            }
                        });
                    }
                });
                tvDetail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // itemListener is inherited; when no handler is set, the detail tap is
                        // ignored.
                        if (itemListener != null) {
                            itemListener.onItemSelected(record);
                        }
                    }
                });
            }
        });


        // Sets the list's empty-state style: black color, the default no-data image and its text.
        mainListView.applyStatusPageStyle(R.color.black, R.mipmap.default_no_data, "暂无数据");
        mainListView.addAdapters(seatAdapter);
    }

    /**
     * Search results fill the inherited searchAdapter, not seatAdapter. listView becomes visible
     * only once a result list arrives.
     */
    @Override
    protected void loadSearchResult(String key, PagingHelper pagingHelper) {
        if (statisticPresenter != null) {
            statisticPresenter.getRoomUsers(key, pagingHelper, new Consumer<List<GiftRecord>>() {
                @Override
                public void accept(List<GiftRecord> giftRecords) throws Exception {
                    listView.setVisibility(VISIBLE);
                    searchAdapter.updateItems(giftRecords);
                }
            });
        }
    }

    /**
     * Resetting the page loader restarts paging from the first page. Before onLazyLoad there is no
     * adapter, and the call does nothing.
     */
    @Override
    public void reload() {
        if (seatAdapter != null) {
            seatAdapter.getPageLoader().resetPage();
        }
    }

    /**
     * Returns true when the adapter is missing, its item list is null, or that list is empty, and
     * logs a debug line in each of those cases.
     */
    public boolean isListEmpty() {
        if (seatAdapter != null && seatAdapter.getItems() != null &&
                !seatAdapter.getItems().isEmpty()) {
            return false;
        }
        LogUtils.debug(logTag, "initClearAllStatistic: 没有数据");
        return true;
    }

    /**
     * Empties the main list without fetching again; a call to reload is needed to load data again.
     */
    public void refreshAdapter() {
        if (seatAdapter != null) {
            seatAdapter.clearItems();
        }
    }


    /**
     * Hands the parent the main adapter; it is null until onLazyLoad has run.
     */
    @Override
    protected CommonAdapter<GiftRecord> getMainAdapter() {
        return seatAdapter;
    }

    /**
     * The request object is looked up before the views are built. The page listener reads
     * statisticPresenter only when a page loads, so a null lookup makes each load a no-op rather
     * than a crash.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        IRoomSubService iRoomSubService = RouterManager.getRoomService();
        if (iRoomSubService != null) {
            statisticService = iRoomSubService.getSeatInfo();
            if (statisticService != null) {
                statisticPresenter = statisticService.getSeatManager();
            }
        }
        // Must be found before initAdapter, which adds the adapter to this list.
        mainListView = findViewById(R.id.m_list_view);
        initSearchView();
        initAdapter();
        initPaging();
    }


    /**
     * Uses the same layout as StatisticFinishView, so both expect an m_list_view child.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_fragment_seat_statistic_finish;
    }
}
