/*
 * Base activity for paged list screens that fetch a page from the network, fill a RecyclerView
 * with it and support pull-to-refresh and load-more. onCreate sets the layout and calls initView,
 * where the subclass is expected to call setViews or setViews2. It then registers itself as the
 * refresh and load-more listener and calls initDate for the first page. onRefresh and onLoadMore
 * change page before calling initDate again, and getNetRequest supplies the request. Each
 * successful response updates list, the load-more state, the empty view and the optional total
 * labels.
 */
package com.pelvotec.cn.activity.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.ixrivex.common_data.ext.getStatusView
import com.ixrivex.common_data.ext.requestWithLoad
import com.ixrivex.common_data.ext.setSpaceBetweenCols
import com.ixrivex.common_data.ext.setupLayout
import com.ixrivex.common_data.ext.showNoNet
import com.ixrivex.common_data.model.common.Resp
import com.ixrivex.common_data.utils.LogUtils
import com.ixrivex.common_data.utils.hook.BrightnessUtil
import com.ixrivex.common_data.view.topbar.TopbarView
import com.luck.picture.lib.tools.ScreenUtils
import com.pelvotec.cn.R
import com.pelvotec.cn.model.PageData as BasePagingResp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.Observable

/**
 * 列表页面基类
 */
abstract class BaseRefreshActivity<T> : AppCompatActivity(), OnRefreshLoadMoreListener {

    /**
     * Uses reflection to reach Activity's private mActivityInfo and reset its screenOrientation to
     * unspecified. Returns true on success, or prints the stack trace and returns false if the
     * field cannot be read or written.
     */
    private fun fixOrientation(): Boolean {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo = field[this] as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * These stay null until setViews or setViews2 runs; initDate returns early while recyclerView
     * or baseAdapter is null.
     */
    private var recyclerView: RecyclerView? = null
    private var smartRefreshLayout: SmartRefreshLayout? = null
    private var baseAdapter: BaseQuickAdapter<T, BaseViewHolder>? = null
    private var emptyView: View? = null
    private var requestListener: RequestListener? = null
    /**
     * Runs after every response, success or failure, and attaches the adapter again each time. For
     * a GridLayoutManager it adds spacing of 15 between columns, using the span count.
     */
    private fun initRecyclerView() {
        recyclerView?.setupLayout {
            layoutManager?.let { layout ->
                it.layoutManager = layout
                if (layoutManager is GridLayoutManager)
                    it.setSpaceBetweenCols((layoutManager as? GridLayoutManager)?.spanCount?:0, 15)
            }
            it.adapter = baseAdapter
        }
    }

    private var layoutManager: RecyclerView.LayoutManager? = null
    private var space: Int = 0
    /**
     * Must be called before the first response arrives, because initRecyclerView only applies a
     * layout manager that has already been stored.
     */
    protected fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?, space: Int = 0) {
        this.layoutManager = layoutManager
        this.space = space
    }

    /**
     * Only setViews2 sets these; while non-null they are filled from each successful response.
     */
    private var tvCharm: TextView? = null
    private var tvDiamond: TextView? = null

    @get:LayoutRes
    abstract val layoutId: Int

    /**
     * Builds the empty view from the drawable and tip through getStatusView.
     */
    protected fun setViews(recyclerView: RecyclerView?,
                           smartRefreshLayout: SmartRefreshLayout?,
                           baseAdapter: BaseQuickAdapter<T, BaseViewHolder>?,
                           @DrawableRes emptyLayoutId: Int = R.mipmap.awj_ic_box_status,
                           emptyTip: String = "暂无数据") {
        this.recyclerView = recyclerView
        this.smartRefreshLayout = smartRefreshLayout
        this.baseAdapter = baseAdapter
        this.emptyView = getStatusView(emptyLayoutId, emptyTip)
    }

    protected fun setViews(recyclerView: RecyclerView?,
                           smartRefreshLayout: SmartRefreshLayout?,
                           baseAdapter: BaseQuickAdapter<T, BaseViewHolder>?,
                           emptyView: View) {
        this.recyclerView = recyclerView
        this.smartRefreshLayout = smartRefreshLayout
        this.baseAdapter = baseAdapter
        this.emptyView = emptyView
    }

    /**
     * Same as setViews, but also binds the diamond and charm total labels; the adapter must not be
     * null here.
     */
    protected fun setViews2(tv_diamond: TextView?,
                            tv_charm: TextView?,
                            recyclerView: RecyclerView?,
                            smartRefreshLayout: SmartRefreshLayout?,
                            baseAdapter: BaseQuickAdapter<T, BaseViewHolder>,
                            @DrawableRes emptyLayoutId: Int = R.mipmap.awj_ic_box_status,
                            emptyTip: String = "暂无数据") {
        this.tvDiamond = tv_diamond
        this.tvCharm = tv_charm
        this.recyclerView = recyclerView
        this.smartRefreshLayout = smartRefreshLayout
        this.baseAdapter = baseAdapter
        this.emptyView = getStatusView(emptyLayoutId, emptyTip)
    }

    private val TAG = "BaseRefreshActivity"


    open fun initView() {}

    /**
     * Always returns false and is not open, so onCreate always goes on to set the layout.
     */
    fun setContentViewPre(): Boolean {
        return false
    }

    /**
     * Page numbers start at 1, and limit is the page size available to getNetRequest.
     */
    protected var page = 1
    protected val limit = 10
    /**
     * Collects the records from every page loaded so far; it is cleared when a page-1 response
     * arrives.
     */
    protected val list: ArrayList<T> by lazy { ArrayList<T>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, and only on API 26 for translucent or floating activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating) {
            val result = fixOrientation()
            LogUtils.info(TAG, "onCreate fixOrientation when Oreo, result = $result")
        }
        BrightnessUtil.saveSystemBrightness(this)
        super.onCreate(savedInstanceState)
        if (setContentViewPre()) {
            return
        }
        // Order matters: initView must bind the views before the listener is attached, or
        // smartRefreshLayout is still null and no listener is set.
        setContentView(layoutId)
        initView()
        smartRefreshLayout?.setOnRefreshLoadMoreListener(this)
        initDate()
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On API 26 for translucent or floating activities, orientation requests are dropped with
        // a warning.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating) {
            LogUtils.warn("absActivity", "avoid calling setRequestedOrientation when Oreo.")
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Page is advanced before the request; the failure callback in initDate moves it back.
        page++
        initDate()
        // Closes the footer after 1500 ms; a successful response closes it earlier through
        // finishLoadMore.
        refreshLayout.finishLoadMore(1500)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting page to 1 makes the success callback clear list, so a refresh replaces the
        // data.
        page = 1
        initDate()
        refreshLayout.finishRefresh(1500)
    }

    /**
     * Reads the internal Window styleable array by reflection, resolves it against this activity's
     * theme and calls ActivityInfo's hidden static isTranslucentOrFloating. Any reflection failure
     * yields false.
     */
    private val isTranslucentOrFloating: Boolean
        get() {
            try {
                val field = Class.forName("com.android.internal.R\$styleable").getField("Window")
                val windowAttrs = field[null] as IntArray
                val attributes = obtainStyledAttributes(windowAttrs)
                val method = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
                method.isAccessible = true
                val result = method.invoke(null, attributes) as Boolean
                attributes.recycle()
                method.isAccessible = false
                return result
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }

    /**
     * Called on each initDate and should return the request for the current page; null means no
     * request is made.
     */
    protected abstract fun getNetRequest(): Observable<Resp<BasePagingResp<T>>>?

    fun transparentStatusBar(
        @IntRange(from = 0, to = 255) statusAlpha: Int
    ) {
        // Keeps the light status bar font.
        transparentStatusBar(false, statusAlpha)
    }

    /**
     * A statusAlpha of 0 uses a plain ImmersionBar. Any non-zero value also enables keyboard
     * handling and a transparent status bar; the exact alpha value is never used beyond that
     * check.
     */
    @JvmOverloads
    fun transparentStatusBar(
        darkFont: Boolean = false,
        @IntRange(from = 0, to = 255) statusAlpha: Int = 0
    ) {
        val immersionBar: ImmersionBar
        if (statusAlpha == 0) {
            immersionBar = ImmersionBar.with(this)
        } else {
            immersionBar = ImmersionBar.with(this).keyboardEnable(true).transparentStatusBar()
                .statusBarDarkFont(darkFont)
        }
        immersionBar.statusBarDarkFont(darkFont)
        immersionBar.init()
    }

    protected fun initDate() {
        if (recyclerView == null) return
        if (getNetRequest() == null) return
        if (baseAdapter == null) return
        // Load-more is switched off while the request runs; only the success callback turns it
        // back on.
        smartRefreshLayout?.setEnableLoadMore(false)
        requestWithLoad(this, getNetRequest()!!,
            {
                // On failure, page is rolled back so the next load-more asks for the same page
                // again, e.g. page 3 fails and becomes 2; page 1 is never lowered.
                if (page > 1) page--
                recyclerView?.showNoNet(baseAdapter!!)
                initRecyclerView()
            }
        ) {
            if(tvDiamond!=null){
                // Shows totalDiamonds when present, otherwise sumDiamond; the charm label below
                // falls back from totalIncome to sumCharm the same way.
                tvDiamond?.text = if(it.totalDiamonds ==null) it.sumDiamond else it.totalDiamonds
            }
            if(tvCharm!=null){
                tvCharm?.text = if(it.totalIncome ==null) it.sumCharm else it.totalIncome
            }
            smartRefreshLayout?.apply {
                finishLoadMore()
                finishRefresh()
            }
            if (page == 1) {
                list.clear()
            }
            list.addAll(it.records)
            // Load-more is enabled in both branches; without a next page the footer is also marked
            // as having no more data.
            if (it.isHasNextPage) {
                smartRefreshLayout?.setEnableLoadMore(true)
            } else {
                smartRefreshLayout?.apply {
                    setEnableLoadMore(true)
                    finishLoadMoreWithNoMoreData()
                }
            }
            // The empty view is attached to the adapter again after every successful page.
            emptyView?.let { eView -> baseAdapter?.setEmptyView(eView) }

            initRecyclerView()
            // The listener receives the whole page object, typed only as Any.
            requestListener?.onRequestSuccess(it)
        }
    }

    /**
     * 初始化全透明状态栏
     */
    fun setTransparentStatusBar(topbar: TopbarView) {
        // The top bar height becomes status bar height plus top_bar_height, with the status bar
        // height as top padding. For example, a 72 px status bar and a 132 px bar give 204 px with
        // 72 px padding. A reported status bar height of 0 falls back to statusbar_view_height.
        val layoutParams = topbar.layoutParams
        val px = resources.getDimensionPixelSize(R.dimen.top_bar_height)
        var height = ScreenUtils.getStatusBarHeight(this)
        if (height == 0) {
            height = resources.getDimensionPixelSize(R.dimen.statusbar_view_height)
        }
        layoutParams.height = height + px
        topbar.setPadding(0, height, 0, 0)
        topbar.layoutParams = layoutParams
    }

    protected fun setRequestListener(requestListener: RequestListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.requestListener = requestListener
    }

    /**
     * 请求成功回调
     */
    interface RequestListener {
        fun onRequestSuccess(obj: Any)
    }
}
