/*
 * Shows one paged, pull-to-refresh list of user records, choosing fans, follows or a combined list
 * from the integer given to newInstance. onCreate reads that integer before initView creates the
 * lazy adapter, so the adapter and getNetRequest agree on the mode. After each successful load,
 * the registered listener sends the page's total to the hosting FansFollowActivity.
 */
package com.pelvotec.cn.activity.user

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.model.common.Resp
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.main.page.msgsub.BaseRefreshFragment
import com.pelvotec.cn.activity.user.adapter.FansFollowAdapter
import com.pelvotec.cn.api.request
import com.pelvotec.cn.model.PageData as BasePagingResp
import com.pelvotec.cn.user.profile.AnchorItem as FansFollowItemModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable

class FansFollowFragment : BaseRefreshFragment<FansFollowItemModel>() {

    /**
     * Mode flag: 1 fetches fans, 0 fetches follows, and any other value fetches the combined list.
     * It stays 1 when the fragment has no arguments.
     */
    private var isFans = 1

    /**
     * Created on first use in initView, which runs after onCreate has set isFans, so the adapter
     * gets the argument's mode rather than the default.
     */
    private val adapterDelegate by lazy { FansFollowAdapter(list, isFans) }

    override val layoutId: Int
        get() = R.layout.include_refresh_recyclerview

    private fun updateTabCounts() {
        setRequestListener(object : BaseRefreshFragment.RequestListener<FansFollowItemModel> {
            // Only mode 1 updates the fans total, and every other mode updates the follow total.
            // The safe cast gives null under any other activity, so nothing is updated then.
            override fun onRequestSuccess(data: BasePagingResp<FansFollowItemModel>) {
                (requireActivity() as? FansFollowActivity)?.let { activity ->
                    if (isFans == 1) activity.setFansTotal(data.total)
                    else activity.setFollowTotal(data.total)
                }
            }
        })
    }

    override fun getNetRequest(): Observable<Resp<BasePagingResp<FansFollowItemModel>>>? {
        return if (isFans == 1) {
            request().getFansList(limit, page)
        } else if (isFans == 0) {
            request().getFollowList(limit, page)
        } else {
            request().getFansFollowList(limit, page)
        }
    }

    override fun initView() {
        super.initView()
        setViews(
            view?.findViewById<RecyclerView>(R.id.recycler_view),
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            adapterDelegate,
            R.mipmap.default_no_data,
            "暂无数据"
        )
        updateTabCounts()
    }

    fun onDataReady() {}

    companion object {
        private const val IS_FANS = "is_fans"

        @JvmStatic
        fun newInstance(type: Int): FansFollowFragment {
            val fragment = FansFollowFragment()
            val args = Bundle()
            args.putInt(IS_FANS, type)
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is absent, which selects the follow list.
            isFans = it.getInt(IS_FANS)
        }
    }
}
