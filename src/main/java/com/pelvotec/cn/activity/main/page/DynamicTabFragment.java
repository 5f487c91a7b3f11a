/*
 * Hosts a two-page tab pager, with the recommend page at index 0 and the focus page at index 1,
 * and refreshes whichever page is selected when a DynamicRefreshEvent arrives. initView adds a
 * posting button on the right of the top bar and an invisible placeholder on the left, then
 * setupTabs builds both pages and hands them that button and the iv_fabu image. The fragment
 * itself is given to an EventBusObserver in onCreate, and its onDynamicRefresh subscriber runs on
 * the main thread.
 */
package com.pelvotec.cn.activity.main.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.common.base.fragment.BaseFragment;

import com.ixrivex.common_data.lifecycle.EventBusObserver;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.topbar.TopBarViewFactory;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.dynamicsub.NewDynamicRecommendView;
import com.pelvotec.cn.activity.main.page.dynamicsub.TabDynamicFocusView;
import com.pelvotec.cn.tools.event.DynamicRefreshEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicTabFragment extends BaseFragment {
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;
    @BindView(R.id.iv_fabu)
    ImageView iv_fabu;

    /**
     * Created in setupTabs. When page 1 is selected, refreshCurrentTab calls onLazyLoad on it.
     */
    private TabDynamicFocusView focusView;
    private NewDynamicRecommendView recommendView;
    /**
     * The posting button returned by addRightTextView. The focus page receives it, so it must be
     * assigned before setupTabs runs.
     */
    private View topRightView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_tab;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(new EventBusObserver(this));
    }

    @Override
    protected void initView() {
        super.initView();
        topRightView = mTabPagerView.addRightTextView(true, R.mipmap.external_icon12, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ban is checked on each tap. A user banned after the view was built gets the
                // toast and never reaches the posting route.
                if (CommonUtils.getInstance().isBannedSpeak()) {
                    showToast("您已被管理员禁言");
                } else {
                    RouterBaseManager.navigateWithObjectNoContext("发新鲜事", 1, DataItem.ofFlagText(1, true, ""));
                }
            }
        });
        iv_fabu.setVisibility(View.GONE);
        // An INVISIBLE view still takes up layout space, unlike GONE, so the left side of the top
        // bar keeps a slot.
        View view = TopBarViewFactory.createIconView(mTabPagerView.getContext(), mTabPagerView, R.drawable.transparent_bg, null);
        view.setVisibility(View.INVISIBLE);
        mTabPagerView.addLeftView(view);
        // This must come last, because the pages need topRightView and iv_fabu, which are only
        // ready after the lines above.
        setupTabs();
    }

    private void setupTabs() {
        focusView = new TabDynamicFocusView(getContext(),"关注", topRightView);
        recommendView = new NewDynamicRecommendView(getContext(), "推荐", iv_fabu);
        mTabPagerView.setDivLine(null);
        // Recommend is passed first, so it becomes page 0. refreshCurrentTab relies on this order
        // when it maps index 0 to recommendView.
        mTabPagerView.setPageViewsWithoutListeners(true, true, recommendView, focusView);
        mTabPagerView.hideTabBackground();
        mTabPagerView.setTitleAdvTabsSimple(2, R.color.selector_tab_select_font_black_gray_color);
        mTabPagerView.setCurrentItem(0);
    }


    /**
     * recommendView and focusView stay null until setupTabs has run; the checks skip the refresh until then.
     */
    public void refreshCurrentTab() {
        // Any index other than 0 is treated as the focus page, which with two pages means index 1.
        if (mTabPagerView.getCurrentItem() == 0) {
            if (recommendView != null) {
                recommendView.refreshData();
            }
        } else {
            if (focusView != null) {
                focusView.onLazyLoad();
            }
        }
    }

    /**
     * A post was published or removed elsewhere (DynamicDetailActivity, MainActivity).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicRefresh(DynamicRefreshEvent event) {
        refreshCurrentTab();
    }
}
