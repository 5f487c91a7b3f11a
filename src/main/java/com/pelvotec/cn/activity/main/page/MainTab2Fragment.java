/*
 * Once the fragment's view exists, fills a tab pager with two pages, a MainPlazaView first and a
 * RoomCollectView2 titled 收藏 second. It then adds a search entry on the right of the top bar. The
 * pager is configured in order: fixed tab mode, hidden tab background, pages, then tab titles, and
 * the search view is added last.
 */
package com.pelvotec.cn.activity.main.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.common.base.fragment.BaseFragment;

import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.mainsub.MainPlazaView;
import com.pelvotec.cn.activity.room.view.RoomCollectView2;

public class MainTab2Fragment extends BaseFragment {
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tab;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainPlazaView plazaView = new MainPlazaView(getContext());
        RoomCollectView2 collectView = new RoomCollectView2(getContext(), "收藏");
        mTabPagerView.setTabModeFixed();
        mTabPagerView.hideTabBackground();
        // The pages are given as plaza then collect, so they are tabs 0 and 1.
        mTabPagerView.setPageViewsSimple(plazaView, collectView);
        mTabPagerView.setTitleAdvTabsSimple(2, R.color.selector_tab_select_font_black_gray_color);
        // The search entry is inflated from main_sear_la. Each tap routes to
        // /module/SearchActivity from the hosting activity and passes no state from this fragment.
        mTabPagerView.addRightTopBarView(true, R.layout.main_sear_la, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterBaseManager.navigateWithPairs(getActivity(), "/module/SearchActivity");
            }
        });
    }
}
