/*
 * Builds the visitors screen as a tab pager that currently holds a single VisitorsRecordListView
 * page showing who viewed the user. As a TopBarProvider it is handed the top bar and turns its
 * shadow off.
 */
package com.pelvotec.cn.activity.common.mine;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;

import java.util.ArrayList;
import java.util.List;

public class VisitorsRecordView extends BaseView implements BaseView2.TopBarProvider {

    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;
    public VisitorsRecordView(@NonNull Context context) {
        super(context);
        // Runs after construction of the superclass, relying on mTabPagerView already being bound.
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_visitors_record;
    }

    private void initViews() {
        // 初始化TabPageView
        List<View> listViews = new ArrayList<>();
        // Adding a page for "my visits" would mean adding another VisitorsRecordListView with
        // TYPE_MY_VISITS to this list before it is passed to the pager.
        listViews.add(new VisitorsRecordListView(getContext(),"谁看过我",VisitorsRecordListView.TYPE_VIEWED_ME));

        // The pages list is built completely before it is passed in; tab styling and the main
        // colour are applied after the pages are set.
        mTabPagerView.setPagesForced(false, listViews);
        mTabPagerView.setRoundCountTabs(3, true, R.color.selector_tab_select_font_black_gray_color, 0, 0, 0, 0, 0, 0);
        mTabPagerView.setMainColorId(R.color.main_color);
    }

    @Override
    public void setTopBar(TopbarView topBar) {
        topBar.setShadow(false);
    }
}
