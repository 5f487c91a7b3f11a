/*
 * Bottom-sheet dialog with two song-list tabs, one for choosing songs and one for songs already
 * chosen, each a KSongChooseListFragment paged by a ViewPager2 under a TabLayout. When the view is
 * created, it first reads the user's role and the room id from the room service's seat info, then
 * builds both tabs with those values. Mic up/down events recompute the role and push it into the
 * existing tab fragments, while clear-seat events go to the room view cached by that lookup. When
 * no room view is available, the lookup keeps its last values.
 */
package com.pelvotec.cn.activity.room.dialog.ksong;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bobmiyu.kjnet.R;
import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.ext.TabLayoutKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.lifecycle.EventBusObserver;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.room.service.RoomService;
import com.pelvotec.cn.activity.room.view.ksong.KSongChooseListFragment;
import com.pelvotec.cn.common.AppConstants.MicOperation;
import com.pelvotec.cn.event.ksong.KSongMicEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KSongChooseDialog extends BaseDialogFragment {
    private static final String TAG = "KSongChooseDialog";
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Titles and fragments are kept index-aligned: entry i of each list forms tab i.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    private int roomId;
    /**
     * Stays at this default until refreshUserType finds a room view, so the tabs receive it
     * whenever the seat info is null.
     */
    private MicOperation userType = MicOperation.DOWN_MIC; // 默认下麦
    private View fromView;

    @Nullable
    private RoomView roomMidListener; // 房间 UI 监听，用于获取房间状态

    @Override
    protected int getLayoutId2() {
        return com.pelvotec.cn.R.layout.dialog_k_song_choose;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPickerAnim(true);
        // 使用 EventBusObserver 自动管理此 DialogFragment 与生命周期的注册
        getLifecycle().addObserver(new EventBusObserver(this));

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View root) {
        tabLayout = root.findViewById(R.id.tab_layout);
        fromView = root.findViewById(com.pelvotec.cn.R.id.tv_from);
        viewPager = root.findViewById(R.id.view_pager);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The from label is shown only on the first tab; INVISIBLE rather than GONE on the
                // other tabs keeps its layout space while paging.
                if (position == 0) {
                    ViewExtensionsKt.visible(fromView);
                } else {
                    ViewExtensionsKt.invis(fromView);
                }
            }
        });

        // Must run before initTabs, because newInstance takes roomId and userType as they are
        // at that moment.
        refreshUserType();
        // 初始化 tab 列表
        initTabs();
    }

    /**
     * 初始化 tab 列表
     */
    private void initTabs() {
        // Both lists are cleared first, so a second call rebuilds the two tabs instead of
        // appending duplicates.
        tabTitles.clear();
        tabFragments.clear();

        tabTitles.add("点歌");
        tabTitles.add("已点");

        tabFragments.add(KSongChooseListFragment.newInstance("k_song_choose_type_add", this.roomId, userType));
        tabFragments.add(KSongChooseListFragment.newInstance("k_song_list_type_already_add", this.roomId, userType));

        TabLayoutKt.bindViewpager2(tabLayout, this, tabFragments, viewPager, tabTitles);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kSongUserUpDownMic(KSongMicEvent event) {
        // On mic changes the role is recomputed and handed to the fragments already in the pager
        // rather than recreating them, so only userType changes; roomId is not passed again.
        if (event.getType() == KSongMicEvent.UP_DOWN_MIC) {
            // 更新用户状态信息
            refreshUserType();
            // 更新所有子 fragment
            for (Fragment fragment : tabFragments) {
                if (fragment instanceof KSongChooseListFragment) {
                    KSongChooseListFragment songListFragment = (KSongChooseListFragment) fragment;
                    songListFragment.updateUserType(userType);
                }
            }
        } else if (event.getType() == KSongMicEvent.CLEAR_SEATS) {
            // 清空座位
            if (roomMidListener != null) {
                // Uses the room view cached by the last refreshUserType call; if that lookup
                // returned null, no seats are cleared and only a warning is logged.
                roomMidListener.clearSeats();
            } else {
                LogUtils.warn(TAG, "setUserType: roomMidListener 为 null");
            }
        }
    }

    /**
     * 设置用户类型：房主/上麦/下麦
     */
    public void refreshUserType() {
        // 获取 RoomService
        RoomService roomService = (RoomService) ARouter.getInstance()
                .build("/module/IRoomService")
                .navigation();
        RoomView roomMidListener = roomService.getSeatInfo();
        this.roomMidListener = roomMidListener;
        // On a null room view the method returns early, leaving roomId and userType at their
        // previous values (initially 0 and DOWN_MIC).
        if (roomMidListener == null) {
            LogUtils.warn(TAG, "setUserType: roomMidListener 为 null");
            return;
        }
        // parseInt throws NumberFormatException if the room tag is not a decimal integer.
        this.roomId = Integer.parseInt(roomMidListener.getRoomTag());
        // 判断用户类型（房主/上麦用户/下麦用户）
        if (roomMidListener.getPageIndex() == 1 || roomMidListener.isOwner()) {
            // The page-index and owner check comes first, so a user with page index 1 who is also
            // on the mic gets OWNER_OR_HOST, not UP_MIC; isMicOn splits everyone else between
            // UP_MIC and DOWN_MIC.
            userType = MicOperation.OWNER_OR_HOST;
        } else if (roomMidListener.isMicOn()) {
            // 上麦
            userType = MicOperation.UP_MIC;
        } else {
            // 下麦
            userType = MicOperation.DOWN_MIC;
        }
    }

}
