/*
 * Shows official notices in a paged pull-to-refresh list, fetching each page from the API with the
 * base class's limit and page values. initView wires the recycler view, refresh layout and
 * adapter, with an empty-state image and text. It then registers a listener for loaded pages: for
 * a non-empty page, it stores the first record's send time through CommonUtils and posts a
 * MsgReadEvent.
 */
package com.pelvotec.cn.activity.main.page.msgsub

import com.ixrivex.common_data.ext.postEvent
import com.ixrivex.common_data.model.common.Resp
import com.ixrivex.common_data.utils.CommonUtils
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.main.page.msgsub.adapter.SystemNoticeAdapter
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.common.event.MsgReadEvent
import com.pelvotec.cn.model.PageData as BasePagingResp
import com.pelvotec.cn.model.im.OfficialNewsModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable

class SystemNoticeFragment : BaseRefreshFragment<OfficialNewsModel>() {
    override val layoutId = com.pelvotec.cn.R.layout.include_refresh_recyclerview
    private var lest = false
    /**
     * Lazy, so the adapter is built over the base class's list the first time initView uses it.
     */
    private val noticeAdapter by lazy {
        SystemNoticeAdapter(
            list
        )
    }

    override fun initView() {
        super.initView()
        setViews(requireView().findViewById(R.id.recycler_view), requireView().findViewById(R.id.refresh_layout), noticeAdapter, R.mipmap.default_no_data, "暂无新消息")
        setRequestListener(object : RequestListener<OfficialNewsModel> {
            override fun onRequestSuccess(response: BasePagingResp<OfficialNewsModel>) {
                // A null or empty page returns early, so the stored time and the read event are
                // left untouched.
                if (response.records.isNullOrEmpty()) {
                    return
                }
                CommonUtils.getInstance().setSystemNewsTime(response.records?.get(0)?.sendTime)
                postEvent(MsgReadEvent(true))
                lest = true
            }
        })
    }

    override fun getNetRequest(): Observable<Resp<BasePagingResp<OfficialNewsModel>>> {
        return ApiHolder.getApi().getOfficialNewsList(limit, page)
    }

    /**
     * Starts a refresh on the layout, which reloads through getNetRequest; requireView throws if
     * the view is not yet created.
     */
    fun AutorefreshList() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }
}
