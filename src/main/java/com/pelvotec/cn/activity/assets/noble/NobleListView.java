/*
 * Shows a tab strip with one page per noble rank fetched from the server, and keeps those pages
 * current after a purchase. The constructor registers the view on the event bus. loadNobles
 * fetches the rank list once and hands it to bindTabs. bindTabs builds a TabItem per rank whose
 * provider creates a NobleSubView only when the pager asks for it, styles the strip, and
 * preselects the rank the current user holds. When a page settles it reloads if it was flagged
 * stale, and a NobleUpdateEvent reloads the visible page at once and flags the other created
 * pages.
 */
package com.pelvotec.cn.activity.assets.noble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.sysavia.common_lib.PageLifecycle;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView3;
import com.ixrivex.common_data.view.tabpager.MViewPager3;
import com.ixrivex.common_data.view.tabpager.TabItem;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.event.NobleUpdateEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.finance.SimpleUpdateDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NobleListView extends BaseView implements PageLifecycle.DestroyListener {

    @BindView(R.id.m_tab_pager_view)
    MTabPagerView3 mTabPagerView;

    /**
     * Guards loadNobles so the rank request is issued at most once per instance. It is cleared as
     * soon as the request is subscribed, before any response arrives, so a second call while the
     * first is pending does nothing.
     */
    private boolean needLoad = true;
    private int selectedIndex;

    public NobleListView(Context context) {
        // mTabPagerView is already used on the next line, so the base constructor must have
        // inflated getLayoutId() and bound the field before returning.
        super(context);
        mTabPagerView.setTabLayoutTransparent();
        // Once registered, nobleBuySuccess can run at any time, including before loadNobles has
        // built any tabs.
        EventBusKt.registerEventBusOfView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_mtab_view_pager_3;
    }

    /**
     * A null or empty list leaves the pager untouched. heldTabIndex keeps the last index whose
     * nobleId equals the user's. For example, a match on the third entry gives 2, and no match
     * leaves 0.
     */
    private void bindTabs(List<SimpleUpdateDialog> result) {
        if (result == null || result.isEmpty()) return;
        mTabPagerView.setMainColorDefault();
        List<TabItem> tabItems = new ArrayList<>();
        int heldTabIndex = 0;
        for (int i = 0; i < result.size(); i++) {
            SimpleUpdateDialog item = result.get(i);
            // Each provider captures its own loop item, so page i is always built for
            // result.get(i), and only when the pager first needs that page.
            tabItems.add(TabItem.create(item.getTitle(), new TabItem.ViewProvider() {
                @Override
                public View getView() {
                   return new NobleSubView(getContext(), item);
                }
            }));
            // Preselect the tab of the noble rank the user already holds
            if (result.get(i).getNobleId().equals(DbHelper.getMyInfo().getNobleId())) {
                heldTabIndex = i;
            }
        }
        mTabPagerView.setPagerDataSimple(true, false, tabItems);
        // When a page settles, only a NobleSubView flagged by markNeedRefresh reloads. The null
        // and instanceof checks skip a missing view or any other view type.
        mTabPagerView.setPageIdleListener(new MViewPager3.PageTitleListener() {
            @Override
            public void onPageTitleChanged(int position, String title) {
                TabItem tabBean = mTabPagerView.getViewPager().getTabBean(position);
                if (tabBean != null) {
                    View view = tabBean.getView2();
                    if (view instanceof NobleSubView) {
                        ((NobleSubView) view).refreshIfNeeded();
                    }
                }
            }
        });
        // The padding and half of it are the spacing arguments to setTextTabScale. For example, 16
        // px passes 16, 8, 8 and 0.
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        mTabPagerView.setTabModeFixed();
        mTabPagerView.setDivLine(null);
        mTabPagerView.getTabLayout().setBackgroundColor(getColorValue(R.color.transparent));
        mTabPagerView.setIndicatorColor(getColorValue(R.color.transparent));
        mTabPagerView.setBackground(R.color.transparent);
        mTabPagerView.setTextTabScale(R.color.selector_tab_select_font_noble_color
                , Gravity.NO_GRAVITY, ViewGroup.LayoutParams.WRAP_CONTENT, padding, padding / 2, padding / 2, 0);
        // The pager already starts on the first tab, so only a nonzero index needs a move.
        if (heldTabIndex != 0) mTabPagerView.setCurrentItem(heldTabIndex);
    }

    /**
     * Applies status bar settings only when the host activity is a BaseActivity; any other
     * activity type is left alone.
     */
    private void updateActivityLoading() {
        AppCompatActivity activity = getActivity();
        if(activity instanceof BaseActivity){
            ((BaseActivity)activity).applyStatusBar(false,0);
        }
    }

    @SuppressLint("CheckResult")
    public void loadNobles() {
        if (needLoad) {
            // Only a success consumer is passed, so bindTabs runs only after defaultTransformer
            // has delivered the list.
            ApiHolder.getSharedApi()
                    .getNobles()
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(new Consumer<List<SimpleUpdateDialog>>() {
                        @Override
                        public void accept(List<SimpleUpdateDialog> result) throws Exception {
                            bindTabs(result);
                        }
                    });
            needLoad = false;
        }
    }

    @Override
    public void onDestroy() {
    }

    // Reloads the visible page right away; other created pages reload when they become visible
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nobleBuySuccess(NobleUpdateEvent event) {
        // The field is nulled when the bindings are cleared, so an event arriving after that
        // returns early.
        if (mTabPagerView == null) return;
        // The visible position is read once, before the loop. For example, with four created pages
        // and page 1 visible, page 1 reloads now, and pages 0, 2 and 3 are flagged and reload
        // through refreshIfNeeded when they settle.
        int position = mTabPagerView.getCurrentItem();
        List<TabItem> tabBeans = mTabPagerView.getViewPager().getTabBeans();
        if (tabBeans != null) {
            for (int i = 0; i < tabBeans.size(); i++) {
                TabItem tabBean = mTabPagerView.getViewPager().getTabBean(i);
                // Pages whose view was never created are skipped, because there is nothing to
                // reload yet.
                if (tabBean != null && tabBean.hasView()) {
                     View view = tabBean.getView2();
                    if (view instanceof NobleSubView) {
                        if (i == position) {
                            ((NobleSubView) view).onLazyLoad();
                        } else {
                            ((NobleSubView) view).markNeedRefresh();
                        }
                    }
                }
            }
        }

    }
}
