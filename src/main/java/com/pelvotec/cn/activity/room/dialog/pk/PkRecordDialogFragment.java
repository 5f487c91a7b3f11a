/*
 * Shows a bottom sheet with two tabs, the user's PK records and a PK ranking, built from the room
 * id and in-room flag stored by setPkInfo. Both tab views receive those values once, in
 * onViewCreated, so setPkInfo must be called before the dialog's view is created. A back item
 * dismisses the sheet, and a rules icon opens one of two rule pages through
 * RouterManager.openWebPage, depending on the flag.
 */
package com.pelvotec.cn.activity.room.dialog.pk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.view.tabpager.MTabPagerView2;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.pk.MyRecordListView;
import com.pelvotec.cn.activity.room.view.pk.PkRankView;
import com.pelvotec.cn.common.RouterManager;

public class PkRecordDialogFragment extends BaseDialogFragment {

    private MTabPagerView2 tabPager;
    private String roomId;
    private boolean isInsideRoom;

    @Override
    protected int getLayoutId2() {
        return R.layout.view_mtab_view_pager_2;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getHeightPercent() {
        // Asks the base class for 70% of the height instead of its default.
        return 0.7f;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabPager = (MTabPagerView2) view.findViewById(R.id.m_tab_pager_view);
        tabPager.setBackground(R.drawable.shape_dialog_round_rect_top);
        tabPager.setDefaultMainColor();
        MyRecordListView myRecordView = new MyRecordListView(getContext(), roomId, isInsideRoom);
        PkRankView pkRankView = new PkRankView(getContext());
        // PkRankView gets its arguments through setArgs after construction, while MyRecordListView
        // takes the same room id and flag in its constructor.
        pkRankView.setArgs(false, isInsideRoom, roomId);

        // Tab order is records first, ranking second.
        tabPager.setTabViewsForced(false, myRecordView, pkRankView);
        tabPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tabPager.setTabLayoutWidth(0, 0.6f, false);
        tabPager.setTabScaleStyle(R.color.color_333, 0, -1, 0, 0, 0, 0);
        tabPager.addLeftTextItem(R.mipmap.ic_arrow_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        tabPager.addRightImageItem(R.mipmap.pk_outside_rolue_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag from setPkInfo picks the in-room or the cross-room rules page, each
                // with its own title.
                if (isInsideRoom) {
                    String url = "http://agreement.example:38081/#/agreement?type=PKinroom";
                    RouterManager.openWebPage(getContext(), url, "房间内PK规则", true);
                } else {
                    String url = "http://agreement.example:38081/#/agreement?type=PKoutroom";
                    RouterManager.openWebPage(getContext(), url, "跨房间PK规则", true);
                }
            }
        });
    }

    public void setPkInfo(boolean isInsideRoom, String roomId) {
        this.isInsideRoom = isInsideRoom;
        this.roomId = roomId;
    }
}
