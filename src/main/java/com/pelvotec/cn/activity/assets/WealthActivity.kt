/*
 * Shows a two-page pager with a wealth-level page and a noble-list page, both built once on first
 * use and shared by the adapter and the page listener. When the pager comes to rest on a page,
 * that page is asked to load. Selecting a page swaps the tab icons, the background and the
 * back-arrow color. A boolean intent extra makes it open on the noble page. Otherwise the wealth
 * page is loaded directly during setup.
 */
package com.pelvotec.cn.activity.assets

import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.assets.noble.NobleListView
import com.pelvotec.cn.tools.view.MyViewPager
import com.pelvotec.cn.tools.view.pager.ViewPagerAdapter

class WealthActivity : BaseActivity()  {
    /**
     * Index 0 is always the WealthLevelView and index 1 the NobleListView; the listener and the
     * initial load rely on this order.
     */
    private val viewsLazy = lazy { arrayListOf<View>(WealthLevelView(this), NobleListView(this)) }
    private val viewPagerAdapterLazy = lazy { ViewPagerAdapter(getViews()) }
    /**
     * Read on first use; it is false when the extra is absent.
     */
    private val isRenewLazy = lazy { intent.getBooleanExtra("noble_from_renew",false) }
    private fun getViews(): ArrayList<View> {
        val views by viewsLazy
        return views
    }
    private fun getViewPagerAdapter(): ViewPagerAdapter {
        val adapter by viewPagerAdapterLazy
        return adapter
    }
    private fun isRenew(): Boolean {
        val renew by isRenewLazy
        return renew
    }
    override fun getLayoutId2(): Int {
        return R.layout.activity_wealth
    }
    private fun initViewPager() {
        findViewById<MyViewPager>(R.id.view_pager).setAdapter(getViewPagerAdapter())
        findViewById<MyViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Holds the last value from onPageScrollStateChanged, so offsets reported while the
            // user is still dragging do not trigger a load.
            var scrollState = ViewPager.SCROLL_STATE_IDLE
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Load the current page once it has come to rest
                if (positionOffset == 0f && (scrollState == ViewPager.SCROLL_STATE_IDLE || scrollState == ViewPager.SCROLL_STATE_SETTLING)) {
                    // Any position other than 0 is treated as the noble page; the as? casts turn a
                    // mismatched view into a no-op.
                    if (position == 0) {
                        val page = getViews()[position]
                        val view = page as? WealthLevelView
                        view?.lazyLoad()
                    } else {
                        val nobleView = getViews()[position] as? NobleListView
                        nobleView?.loadNobles()
                    }
                }
            }

            // The white back arrow goes with the gray gradient, and the black arrow goes with the
            // wealth background.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    findViewById<ImageView>(R.id.iv_wealth).setImageResource(R.mipmap.wealth_grade_select)
                    findViewById<ImageView>(R.id.iv_noble).setImageResource(R.mipmap.noble_grade_unselect)
                    findViewById<ImageView>(R.id.iv_bg).setImageResource(R.mipmap.wealth_bg)
                    findViewById<TitleBar>(R.id.title_bar).setLeftIcon(R.mipmap.awj_back_black)
                } else {
                    findViewById<ImageView>(R.id.iv_wealth).setImageResource(R.mipmap.wealth_grade_unselect)
                    findViewById<ImageView>(R.id.iv_noble).setImageResource(R.mipmap.noble_grade_select)
                    findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.shape_gradient_gray)
                    findViewById<TitleBar>(R.id.title_bar).setLeftIcon(R.mipmap.awj_back_white)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
            }
        })

        // Tabs only change the page; the listener above does the styling and loading.
        findViewById<ImageView>(R.id.iv_wealth).setOnClickListener { view -> findViewById<MyViewPager>(R.id.view_pager).setCurrentItem(0) }
        findViewById<ImageView>(R.id.iv_noble).setOnClickListener { view -> findViewById<MyViewPager>(R.id.view_pager).setCurrentItem(1) }
        // This setCurrentItem call also fires onPageSelected, so the noble styling applies at
        // start; the else branch loads page 0 without waiting for a scroll callback.
        if (isRenew()) findViewById<MyViewPager>(R.id.view_pager).setCurrentItem(1)
        else {
            val page = getViews()[0]
            val view = page as? WealthLevelView
            view?.lazyLoad()
        }
    }

    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        initViewPager()
        // A click on the title bar closes the activity.
        findViewById<TitleBar>(R.id.title_bar).click { finish() }
    }
}
