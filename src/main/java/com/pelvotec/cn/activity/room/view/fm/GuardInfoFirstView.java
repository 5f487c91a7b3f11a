/*
 * Shows a guard panel made of a top summary view and a tab pager with one privilege page per guard
 * item in a GuardInfo response. bindGuardInfo rebuilds every page on each call. On a rebind it
 * keeps the tab the user had open; otherwise it opens the tab of the seat user's guard type, or of
 * the response's current guard id. refreshPrivilegeStatus and setPrivilegeActionListener walk the
 * pages built by the last bind, so they only work after bindGuardInfo and before release. release
 * drops the pages and destroys the pager.
 */
package com.pelvotec.cn.activity.room.view.fm;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.base2.Releasable;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.model.message.guard.GuardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护主界面
 */
public class GuardInfoFirstView extends BaseView implements Releasable {
    /**
     * Rebound with the rank info on every bindGuardInfo; setTopRankClickListener attaches its
     * click handler.
     */
    private SubGuardInfoTopView topView;
    private MTabPagerView tabPager;
    /**
     * Null before the first bind and after release; every method that walks it checks for null
     * first.
     */
    private List<View> viewList;

    /**
     * -1 means no remembered tab. Each rebind sets it from the pager, and release resets it.
     */
    private int savedTabIndex = -1;
    private int selectedGuardIndex; // 默认选中第一个守护（如果当前有守护，则选中当前守护）

    public GuardInfoFirstView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 绑定守护信息+展示榜单入口
     * @param data 后端响应携带的守护信息与榜单入口
     */
    public void bindGuardInfo(GuardInfo data, RoomInfo.SeatUser mySeat,
                              @Nullable RoomInfo.SeatUser currSeat, RoomView roomView) {
        int pGuardTypeId = data.getCurrentGuardId();
        GuardInfo.GuardRankInfo rankInfo = data.getRankInfo();
        List<GuardInfo.GuardItem> guardList = data.getGuardList();
        // The first bind creates the list. Later binds record the open tab before clearing, so a
        // data refresh does not send the user back to the guard tab.
        if (viewList == null) {
            viewList = new ArrayList<>();
        } else {
            //改变数据前，保存当前所选中的Tab
            savedTabIndex = tabPager.getCurrentItem();
            viewList.clear();
        }
        selectedGuardIndex = 0;
        // 如果传入当前座位的用户信息，则使用当前座位用户的守护信息
        int currSGuardType = 0;
        if (currSeat != null) {
            currSGuardType = currSeat.getGuardTypeId();
        }
        int size = guardList.size();

        GuardInfo.GuardItem gItem;
        for (int ii = 0; ii < size; ++ii) {
            gItem = guardList.get(ii);

            // A non-zero seat guard type overrides the response's current guard id. If several
            // items match, the last one wins; if none matches, the index stays 0. Example: seat
            // type 3 with item types [1, 3, 5] selects index 1.
            if (currSGuardType != 0) {
                if (currSGuardType == gItem.getTypeId()) {
                    selectedGuardIndex = ii;
                }
            } else {
                if (pGuardTypeId == gItem.getTypeId()) {
                    selectedGuardIndex = ii;
                }
            }
            // 构建守护权益视图
            SubGuardPrivilegeView spView = new SubGuardPrivilegeView(getContext(), gItem,
                    data, mySeat, currSeat, roomView);

            // Each page gets its own item plus the full response and both seats, so pages can be
            // refreshed later without rebinding.
            viewList.add(spView);
        }

        topView.bindTopInfo(rankInfo, mySeat); // 绑定守护榜单信息

        // 绑定守护权益列表
        tabPager.hideTabBackground();
        tabPager.setPagerScrollable(false);
        tabPager.setPagesWithoutListeners(false, false, viewList);
        tabPager.setTabScaleStyle(R.color.selector_tab_select_room_right_font_color);
        tabPager.setIndicatorColor(Color.parseColor("#cda3f6"));

        // A remembered tab takes priority. On the first bind, or after release, savedTabIndex is
        // -1, so the computed guard index is used.
        tabPager.setPageItem(savedTabIndex == -1 ? selectedGuardIndex : savedTabIndex,
                false);
    }

    /**
     * 更新所有Tab对应页面的上麦状态
     * 注意：调用前必须已调用 bindGuardInfo(...) 方法绑定过页面
     */
    public void refreshPrivilegeStatus() {
        // Called before bindGuardInfo or after release, this only logs a warning.
        if (viewList != null) {
            for (View view : viewList) {
                if (view instanceof SubGuardPrivilegeView) {
                    ((SubGuardPrivilegeView) view).refreshUpMicState();
                }
            }
        } else {
            LogUtils.warn("BaseView", "updateUpMicStatus: viewList null");
        }
    }

    /**
     * 释放当前视图
     */
    @Override
    public void release() {
        // Resetting the saved tab means the next bind selects by guard type again.
        savedTabIndex = -1;
        if (viewList != null) {
            viewList.clear();
            viewList = null;
        }
        tabPager.destroy();
    }

    /**
     * 设置单个守护动作监听事件
     * 说明：需提前绑定守护榜单信息
     * @param listener 动作监听事件
     */
    public void setPrivilegeActionListener(SubGuardPrivilegeView.GuardActionListener listener) {
        // The listener reaches only the pages that exist now. bindGuardInfo builds new pages
        // without it, so call this again after every bind.
        if (viewList != null) {
            for (View view : viewList) {
                if (view instanceof SubGuardPrivilegeView) {
                    ((SubGuardPrivilegeView) view).setActionListener(listener);
                }
            }
        } else {
            LogUtils.warn("BaseView", "setPrivilegeActionListener: viewList null");
        }
    }

    /**
     * 设置顶部榜单点击事件的监听器
     * @param listener 具体的监听器
     */
    public void setTopRankClickListener(View.OnClickListener listener) {
        topView.setOnClickListener(listener);
    }

    public GuardInfoFirstView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        //拦截点击，避免事件穿透到下层视图
        setClickable(true);
        // Later methods use these fields without null checks, so both ids must exist in the layout
        // returned by getLayoutId.
        topView = findViewById(R.id.guard_top_view);
        tabPager = findViewById(R.id.m_tab_pager_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_guard_info_first;
    }
}
