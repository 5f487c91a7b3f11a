/*
 * Implements the "玩伴" page as a fixed-mode tab pager with two child pages, MainAnchorAllView and
 * MainAnchorAttentionView. Both children are built in the constructor, so each starts its own
 * request at once rather than when its tab is first shown. onLazyLoad does nothing.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.user.UserItem;

import java.util.List;

public class MainAnchorView extends BaseView implements MViewPager.TitledPage, MViewPager.LazyPage{
    private UserRecordAdapter adapter;
    private int tabIndex;
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;
    @SuppressLint("SuspiciousIndentation")
    public MainAnchorView(@NonNull Context context) {
        super(context);
        // Each child constructor issues its network request immediately, so building this view
        // starts both loads.
        MainAnchorAllView allView = new MainAnchorAllView(getContext());
        MainAnchorAttentionView attentionView = new MainAnchorAttentionView(getContext());

        // mTabPagerView is used right after super(context), so it must be bound by then.
        mTabPagerView.setTabModeFixed();
        mTabPagerView.hideTabBackground();
        // The order of the arguments sets the tab order: the all-users list comes first and the
        // follow list second.
        mTabPagerView.setPageViewsSimple(allView, attentionView);
        mTabPagerView.setTitleRoundTabsMain(2, true, R.color.selector_tab_select_font_black_gray_color_3, 0, 0,
                0, 0, 0, 0);
    }

    private void loadAnchors() {
        ApiHolder.getSharedApi()
                .getUserList()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<List<UserItem>>() {
                    @Override
                    public void onNext(@NonNull List<UserItem> list) {
                        adapter.setNewData(list);
                    }
                });
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab;
    }

    @Override
    public String getPageTitle() {
        return "玩伴";
    }
}
