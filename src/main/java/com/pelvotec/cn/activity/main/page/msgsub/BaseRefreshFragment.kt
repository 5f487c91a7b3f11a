/*
 * Loads a paged list from a network observable into a RecyclerView under a pull-to-refresh layout.
 * Subclasses supply the layout id and the request, and call setViews or setViews2 from initView,
 * which runs in onViewCreated before the refresh listener is attached; the first onResume then
 * loads the first page. Refresh resets the page to 1 and load-more advances it, and both go
 * through initData, which disables load-more, records the page asked for and hands the reply to
 * handleData. handleData fills two optional totals labels, replaces or appends rows in the shared
 * list, notifies an optional listener and reattaches the adapter.
 */
package com.pelvotec.cn.activity.main.page.msgsub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixrivex.common_data.ext.getStatusView
import com.ixrivex.common_data.ext.initLinearLayout
import com.ixrivex.common_data.ext.request
import com.ixrivex.common_data.ext.requestWithLoad
import com.ixrivex.common_data.ext.setSpaceBetweenCols
import com.ixrivex.common_data.ext.showNoNet
import com.ixrivex.common_data.model.common.Resp
import com.pelvotec.cn.R
import com.pelvotec.cn.model.PageData as BasePagingResp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.Observable

abstract class BaseRefreshFragment<T>: Fragment() , OnRefreshLoadMoreListener {
    private val tag="BaseRefreshFragment"
    /**
     * Starts at 1. initData copies it into askedPage, so each reply is judged by the page it
     * answered rather than by the counter's current value.
     */
    protected var page = 1

    protected val limit = 10
    /**
     * Rows gathered across pages. It is cleared only when a reply for page 1 arrives.
     */
    protected val list by lazy { ArrayList<T>() }
    private var smartRefreshLayout: SmartRefreshLayout? = null
    private var tvCharm: TextView? = null
    private var tvDiamond: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var baseAdapter: BaseQuickAdapter<T, BaseViewHolder>? = null
    private var emptyView: View? = null
    private var layoutManager: RecyclerView.LayoutManager?=null
    private var rootView: View? = null
    private var requestListener: RequestListener<T>? = null

    /**
     * Set only through setViews2. In handleData it picks the fallback sum shown in tvDiamond: 3 or
     * 4 select sumCharm, and any other value, including the default 0, selects sumDiamond.
     */
    private var type:Int?=0
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        initData()
        // The 1500 ms delay closes the header even if no reply comes; handleData closes it at once
        // on success.
        refreshLayout?.finishRefresh(1500)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before initData so that the request asks for the next page.
        page++
        initData()
        refreshLayout?.finishLoadMore(1500)
    }


    /**获取布局Id*/
    @get:LayoutRes
    protected abstract val layoutId: Int

    /**初始化各个View*/
    open fun initView() {}



    /**
     * initData calls this up to three times per load; returning null skips loading entirely.
     */
    protected abstract fun getNetRequest(): Observable<Resp<BasePagingResp<T>>>?

    private fun handleData(response: BasePagingResp<T>, askedPage: Int) {

        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()

        // A non-null totalDiamonds wins; otherwise the sum chosen by type is used, and a missing
        // value shows "0". Example: totalDiamonds null, type 3, sumCharm 12 shows "12".
        tvDiamond?.apply {
            if(response.totalDiamonds==null){
                if(type==3 ||type==4){
                    if(response.sumCharm!=null){
                        text=response.sumCharm.toString()
                    }else{
                        text="0"
                    }
                }else{
                    if(response.sumDiamond!=null){
                        text=response.sumDiamond.toString()
                    }else{
                        text="0"
                    }
                }

            }else{
                if(response.totalDiamonds!=null){
                    text=response.totalDiamonds.toString()
                }else{
                    text="0"
                }
            }

        }

        // totalIncome is preferred, then sumCharm, then "0".
        tvCharm?.apply {
            if(response.totalIncome==null){
                if(response.sumCharm!=null){
                    text=response.sumCharm.toString()
                }else{
                    text="0"
                }
            }else{
                text=response.totalIncome.toString()
            }
        }
        // The first page replaces the rows (it may answer after a later page was asked for, as
        // when two loads of it overlap and the list asks for more in between); any later page is
        // appended.
        if (askedPage==1){
            list?.clear()
        }
        list?.addAll(response.records)
        requestListener?.onRequestSuccess(response)
        // Both branches re-enable load-more, which initData turned off. Without a next page, the
        // footer is also marked as having no more data.
        if (response.isHasNextPage){
            smartRefreshLayout?.setEnableLoadMore(true)
        }else{
            smartRefreshLayout?.setEnableLoadMore(true)
            smartRefreshLayout?.finishLoadMoreWithNoMoreData()
        }

        // The empty view is attached only after a reply, so it cannot show before the first load
        // answers.
        emptyView?.apply {
            baseAdapter?.setEmptyView(this)
            baseAdapter?.isUseEmpty(true)
        }
        // The adapter is reassigned to the RecyclerView after every successful reply.
        initRecyclerView()
    }


    /**请求数据*/
    protected fun initData() {
        initData(false)
    }



    /**请求数据*/
    protected fun initData(showWaiting: Boolean) {
        // Loading needs setViews or setViews2 to have run first; until then every call returns
        // here without requesting.
        if (recyclerView == null) return
        if (getNetRequest() == null) return
        if (baseAdapter == null) return

        // Kept off while a request is in flight, so a second load-more cannot start before the
        // reply; handleData turns it back on.
        smartRefreshLayout?.setEnableLoadMore(false)
        val askedPage = page
        if (showWaiting) {
            // Only this variant gets a failure callback, which shows the no-network state on the
            // adapter and reattaches the list.
            requestWithLoad(requireContext(), getNetRequest()!!, {
                recyclerView?.apply { showNoNet(baseAdapter!!) }
                initRecyclerView()
            }) {
                handleData(it, askedPage)
            }
        } else {
            request(getNetRequest()!!) {
                handleData(it, askedPage)
            }
        }
    }

    private fun initRecyclerView() {
        recyclerView?.apply {
            initLinearLayout {
                // a custom layout manager replaces the default one, grids also get column spacing
                if (this@BaseRefreshFragment.layoutManager != null) {
                    it.layoutManager = this@BaseRefreshFragment.layoutManager
                    if (this@BaseRefreshFragment.layoutManager is GridLayoutManager) {
                        val layoutManager =
                            this@BaseRefreshFragment.layoutManager as? GridLayoutManager
                        // Example: a grid with spanCount 3 calls setSpaceBetweenCols(3, 15).
                        it.setSpaceBetweenCols(layoutManager?.spanCount ?: 0, 15)
                    }
                }
                it.adapter = baseAdapter
            }

        }
    }



    protected fun setRequestListener(requestListener: RequestListener<T>) {
        this.requestListener = requestListener
    }

    /**
     * 设置需要的View
     * @param recyclerView 列表控件 必须
     * @param smartRefreshLayout 刷新控件 必须
     * @param baseAdapter 适配器 必须
     * @param emptyLayoutId 空布局图片ID
     * @param emptyTip 空布局提示信息
     */
    protected fun setViews(
        recyclerView: RecyclerView?,
        smartRefreshLayout: SmartRefreshLayout?,
        baseAdapter: BaseQuickAdapter<T, BaseViewHolder>,
        @DrawableRes emptyLayoutId: Int = R.mipmap.default_no_data,
        emptyTip: String = "空空如也~"
    ) {
        this.recyclerView = recyclerView
        this.smartRefreshLayout = smartRefreshLayout
        this.baseAdapter = baseAdapter
        // Built once from the given image and tip, then reused for every reply.
        this.emptyView = getStatusView(
            emptyLayoutId, emptyTip
        )
    }

    /**
     * 设置需要的View
     * @param recyclerView 列表控件 必须
     * @param smartRefreshLayout 刷新控件 必须
     * @param baseAdapter 适配器 必须
     * @param emptyLayoutId 空布局图片ID
     * @param emptyTip 空布局提示信息
     */
    protected fun setViews2(
        tvDiamond: TextView?,
        tvCharm: TextView?,
        recyclerView: RecyclerView?,
        smartRefreshLayout: SmartRefreshLayout?,
        baseAdapter: BaseQuickAdapter<T, BaseViewHolder>,
        @DrawableRes emptyLayoutId: Int = R.mipmap.default_no_data,
        emptyTip: String = "空空如也~",
        type:Int?
    ) {
        this.tvDiamond=tvDiamond
        this.tvCharm=tvCharm
        this.recyclerView = recyclerView
        this.smartRefreshLayout = smartRefreshLayout
        this.baseAdapter = baseAdapter
        this.emptyView = getStatusView(
            emptyLayoutId, emptyTip
        )
        this.type=type
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(layoutId, container, false)
    }
    /**
     * Makes only the first onResume start a load; later resumes keep the existing rows.
     */
    private var first=true
    override fun onResume() {
        super.onResume()
        if(first){
            initData()
            first=false
        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        initView()
        smartRefreshLayout?.setOnRefreshLoadMoreListener(this)
    }




    /**
     * Called with the whole page reply after its rows are added to the list, before load-more is
     * re-enabled.
     */
    interface RequestListener<T> {
        fun onRequestSuccess(response:BasePagingResp<T> )
    }
}
