/*
 * A fragment that lists the current user's own dress-ups as tabs. initView clears the pager and
 * requests getMyDressList, and the result flows through onDressListLoaded into setupTabs.
 * setupTabs builds one DressFragTXView page per entry, hands the pages to the MTabPagerView and
 * attaches a listener that moves the ViewPager, stops voice playback and switches tab text
 * styling. Unlike DressActivity, it does not call super.initView, keeps no page list between loads
 * and shows no toast for an empty list.
 */
package com.pelvotec.cn.activity.dress;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.sysavia.common_lib.CommonConfig;
import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.entity.DressUp;
import com.pelvotec.cn.net.msg.view.BaseLayoutFragment;
import com.pelvotec.cn.user.profile.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class MyDressFragment extends BaseLayoutFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;
    private UserProfile dressInfo;

    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        mTabPagerView.clearPages();
        loadDressList();
    }

    /**
     * 加載頭飾列表
     */
    @SuppressLint("CheckResult")
    public void loadDressList(){
        // The list passes through the shared transformer with the fragment's context before
        // reaching onDressListLoaded; no error consumer is given.
        ApiHolder.getSharedApi().getMyDressList()
                .compose(ResponseTransformers.transformWithDefaultListener(getContext(), true))
                .subscribe(this::onDressListLoaded);

    }

    /**
     * 创建标签
     */
    @SuppressLint("CheckResult")
    private void setupTabs(List<DressUp> dressList) {
        //填充生成标签页面
        List<View> tabViews = new ArrayList<>();
        for (int i = 0; i < dressList.size(); i++) {
            // Each page gets the activity as its context and this fragment's child fragment
            // manager, so any fragments a page hosts are children of this fragment.
            DressFragTXView dressFragTXView = new DressFragTXView(getActivity(),
                    dressList.get(i).getDressUpId(),dressList.get(i).getTitle(),getChildFragmentManager());
            tabViews.add(dressFragTXView);
        }
        //禁用内容下方的分割线
        mTabPagerView.setDivLine(null);
        //将页面装载进tab
        mTabPagerView.setPageViews(tabViews);
        //设置圆角标签并铺满
        mTabPagerView.setTitleRoundTabsFull(R.integer.font_size_m, false, R.color.selector_tab_select_font_black_gray_color, 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);

        //1.0 设置 tab 监听
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(mTabPagerView.getViewPager()) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The super call moves the ViewPager to the selected tab's page.
                super.onTabSelected(tab);
                // 处理字体加粗
                mTabPagerView.deselectBoldTab(tab);
                // 停止语音播放
                VoicePlayer.getInstance().stopAndRelease();
                // Unlike DressActivity, the name is taken from the tab position, not from the
                // entry's dress-up id.
                String tabName = tab.getPosition() + "";
                // Runs on every selection, including the manual initial call below.
                CommonConfig.getProvider().onExit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                // 处理字体加粗
                mTabPagerView.setTabTextStyle(tab, 1f, Typeface.DEFAULT);
            }
        };
        mTabPagerView.addOnTabSelectedListener(tabSelectedListener);
        // 手动调用一次对当前选中tab进行初始化
        TabLayout tabLayout = mTabPagerView.getTabLayout();
        // Invokes the listener by hand because it was added after the tabs exist; the null guard
        // covers getSelectedTabPosition returning -1, for example with an empty list.
        TabLayout.Tab selectTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (selectTab != null) {
            tabSelectedListener.onTabSelected(selectTab);
        }
    }

    /**
     * 成功加载标签后，后续逻辑
     */
    private void onDressListLoaded(List<DressUp> dressList) throws Exception {
        // Forwards the response list unchanged to setupTabs.
        setupTabs(dressList);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.view_my_dress_up;
    }
}
