/*
 * Lists one room's revenue records through the base refresh activity. The base class calls
 * getNetRequest with its own page and limit, while initView sets the room id and wires the list,
 * adapter and empty image.
 */
package com.pelvotec.cn.activity.user;

import com.ixrivex.common_data.j.a.ApiResponse;
import com.ixrivex.common_data.view.TitleBar;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.base.BaseRefreshActivity;
import com.pelvotec.cn.activity.user.adapter.RoomStatisticAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.PageData;
import com.pelvotec.cn.model.room.statistic.RoomStatisticDetailItemModel;

import io.reactivex.Observable;

/**
 * 房间流水 of one room; the room id comes as an int under "is_diamond".
 */
public class MyRoomMoneyDetailActivity extends BaseRefreshActivity<RoomStatisticDetailItemModel> {

    /**
     * This starts empty and is set in initView from the int extra; a missing extra becomes "0".
     */
    private String homeId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_room_money_detail;
    }

    @Override
    protected Observable<ApiResponse<PageData<RoomStatisticDetailItemModel>>> getNetRequest() {
        // The five empty strings send no filter values for those parameters, so only room, limit
        // and page narrow the query.
        return ApiHolder.getSharedApi().getRoomStatisticDetail(homeId, "", "", "", "", "", getLimit(), getPage());
    }

    @Override
    public void initView() {
        super.initView();
        // This runs after super.initView, so homeId is only in place if no request is issued
        // inside that call.
        homeId = String.valueOf(getIntent().getIntExtra("is_diamond", 0));
        transparentStatusBar(true, 0);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setMidTitle("房间流水");
        titleBar.click(() -> {
            finish();
            return null;
        });
        setViews(findViewById(R.id.recycler_view), findViewById(R.id.refresh_layout),
                new RoomStatisticAdapter(getList()), R.mipmap.default_no_data, "");
    }
}
