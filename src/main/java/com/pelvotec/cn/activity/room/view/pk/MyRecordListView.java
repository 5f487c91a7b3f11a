/*
 * Paged list of PK match records for one home, titled "战绩". onLazyLoad first builds the adapter in
 * setupList and then calls refreshRecords, which binds a page listener. Each page request runs
 * loadRecords, which fetches from the inside-room or outside-room API chosen by insideRoom and
 * hands the list to the adapter. Inside a room the rows are RoomRecordItem with red and blue
 * scores; outside they are PkRecord with both homes' avatars, scores and a win, fail or other
 * marker.
 */
package com.pelvotec.cn.activity.room.view.pk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrivex.common_data.RoundCornerImageView1;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.message.pk.PkRecord;
import com.pelvotec.cn.model.message.pk.RoomRecordItem;

import java.io.IOException;
import java.util.List;

public class MyRecordListView extends MPagerSub1View {
    @BindView(R.id.m_list_view)
    MListView mListView;

    private CommonAdapter adapter;
    private String homeId;
    /**
     * Fixed at construction; it picks both the row layout and the API, which must agree on item
     * type.
     */
    private final boolean insideRoom;

    public MyRecordListView(Context context, String homeId, boolean insideRoom) {
        super(context, "战绩");
        this.homeId = homeId;
        this.insideRoom = insideRoom;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_my_record_list;
    }

    /**
     * Binds one PkRecord row: time with serial number, then a SideProgressBar with both scores,
     * side colors that follow the left team, and a result marker.
     */
    private void bindRecordItem(SparseViewHolder holder, PkRecord data, int pos) throws IOException {
        View viewGray = holder.findChildView(R.id.gray_view);
        // Only the first row shows the gray view.
        if (pos == 0) {
            viewGray.setVisibility(View.VISIBLE);
        } else {
            viewGray.setVisibility(View.GONE);
        }

        TextView tvRecordTime = (TextView) holder.findChildView(R.id.item_record_time);
        RoundCornerImageView1 ivLeft = (RoundCornerImageView1) holder.findChildView(R.id.item_record_left);
        RoundCornerImageView1 ivRight = (RoundCornerImageView1) holder.findChildView(R.id.item_record_right);
        SideProgressBar pb = (SideProgressBar) holder.findChildView(R.id.item_record_pb);

        PkRecord.PkTeamInfo leftTeam = data.getLeftInfo();
        PkRecord.PkTeamInfo.PkTeamHome leftHome = leftTeam.getHomeInfo();
        PkRecord.PkTeamInfo rightTeam = data.getRightInfo();
        PkRecord.PkTeamInfo.PkTeamHome rightHome = rightTeam.getHomeInfo();
        tvRecordTime.setText(String.format("%s %s", data.getCreateTime(), data.getSerialNumber()));
        pb.setVisibleBottomScore(false);
        pb.setShowTopCenterTime(false);
        pb.setLimitTopStateScale(1.2f);
        // The left label is always "我方"; the right is the opponent home name cut by ellipsize to a
        // length of 5.
        pb.setTopTexts("我方", CommonUtils.ellipsize(rightHome.getHomeName(), 5));
        // When the left team is red, red labels, color type 1 and the red border go left;
        // otherwise blue goes left with color type 2 and the borders swap.
        if (leftTeam.isRed()) {
            // 红队作为左侧
            pb.setDataWithColors(
                    String.format("红方 %s", leftTeam.getPkValue()),
                    leftTeam.getPkValue(),
                    String.format("蓝方 %s", rightTeam.getPkValue()),
                    rightTeam.getPkValue(),
                    0xFFFFFFFF,
                    0x0
            );
            pb.setColorType(1);
            ivLeft.setCornerBorder(CommonUtils.dpToPxInt(5), CommonUtils.dpToPxInt(1), Color.parseColor("#FC2659"));
            ivRight.setCornerBorder(CommonUtils.dpToPxInt(5), CommonUtils.dpToPxInt(1), Color.parseColor("#19A9FC"));
        } else {
            pb.setDataWithColors(
                    String.format("蓝方 %s", leftTeam.getPkValue()),
                    leftTeam.getPkValue(),
                    String.format("红方 %s", rightTeam.getPkValue()),
                    rightTeam.getPkValue(),
                    0xFFFFFFFF, 0x0);
            pb.setColorType(2);
            ivLeft.setCornerBorder(CommonUtils.dpToPxInt(5), CommonUtils.dpToPxInt(1), Color.parseColor("#19A9FC"));
            ivRight.setCornerBorder(CommonUtils.dpToPxInt(5), CommonUtils.dpToPxInt(1), Color.parseColor("#FC2659"));
        }
        // Win is checked before fail; a record that is neither gets center type 6.
        if (data.isWin()) {
            pb.setCenterType(3);
        } else if (data.isFail()) {
            pb.setCenterType(4);
        } else {
            pb.setCenterType(6);
        }

        // Called once all the values above are set.
        pb.refreshLayout();
        CommonUtils.loadImage(getContext(), leftHome.getHomeHead(), ivLeft);
        CommonUtils.loadImage(getContext(), rightHome.getHomeHead(), ivRight);
    }

    /**
     * Both callbacks pass the loaded page to adapter.updateItems; they differ only in which API
     * produced it.
     */
    private void onInsideRecordsLoaded(List response) throws Exception {
        adapter.updateItems(response);
    }

    private void onOutsideRecordsLoaded(List response) throws Exception {
        adapter.updateItems(response);
    }

    private void loadRecords(String homeId, PagingHelper pagingHelper) {
        // Both branches send the response through transformPagedList with the same PagingHelper
        // before it reaches the adapter.
        if (insideRoom) {
            ApiHolder.getGuildDetailApi().getPkInRoomList(homeId, pagingHelper)
                    .compose(ResponseTransformers.transformPagedList(getContext(), pagingHelper))
                    .subscribe(response -> onInsideRecordsLoaded(response));
        } else {
            ApiHolder.getGuildDetailApi().getPkOutRoomList(homeId, pagingHelper)
                    .compose(ResponseTransformers.transformPagedList(getContext(), pagingHelper))
                    .subscribe(response -> onOutsideRecordsLoaded(response));
        }
    }

    /**
     * Must run before refreshRecords, which uses the adapter stored here; the empty-state image
     * and text are set first.
     */
    public void setupList() {
        mListView.setRecyclerFullHeight();
        mListView.showStatus(R.mipmap.default_no_data, "暂无数据");
        CommonAdapter record;
        if (insideRoom) {
            record = getInsideRoomAdapter();
        } else {
            record = getOutsideRoomAdapter();
        }
        adapter = record;
        mListView.addAdapters(record);
    }

    @SuppressLint("CheckResult")
    public void refreshRecords(String homeId) {
        // homeId is captured in the listener, so a later setHomeId does not change which home this
        // binding loads.
        adapter.bindPageListener(pagingHelper -> loadRecords(homeId, pagingHelper));
    }

    @Override
    public void onLazyLoad() {
        // Order matters: the adapter must exist before a page listener is bound to it.
        setupList();
        refreshRecords(homeId);
    }

    public CommonAdapter<?> getInsideRoomAdapter() {
        // Inside-room rows put red on the left and blue on the right, always with color type 1;
        // the blue label puts the number first.
        return CommonAdapter.createList(getContext(), R.layout.view_item_inside_room_record, RoomRecordItem.class, (holder, data, pos) -> {
            TextView tvRecordTime = (TextView) holder.findChildView(R.id.item_record_time);
            SideProgressBar pb = (SideProgressBar) holder.findChildView(R.id.item_record_pb);
            String time = data.getCreateTime();
            String serialNumber = data.getSerialNumber();
            long blue = data.getBlue();
            long red = data.getRed();
            tvRecordTime.setText(String.format("%s  %s", time, serialNumber));
            pb.setDataWithColors(
                    String.format("红队 %s", red),
                    red,
                    String.format("%s 蓝队", blue),
                    blue,
                    0xFFFFFFFF, 0x0
            );
            pb.setColorType(1);
            pb.setShowTopCenterTime(false);
            pb.setVisibleBottomScore(false);
            pb.refreshLayout();
        });
    }

    public CommonAdapter<?> getOutsideRoomAdapter() {
        // Outside-room rows are bound by bindRecordItem, with the row position used for the gray
        // view.
        return CommonAdapter.createList(getContext(), R.layout.view_item_my_record, PkRecord.class, (holder, data, pos) -> bindRecordItem(holder, data, pos));
    }

    /**
     * Only updates the field that the next onLazyLoad reads.
     */
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }
}
