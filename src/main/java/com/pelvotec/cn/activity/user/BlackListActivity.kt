/*
 * Shows the user's block list. initView requests it once, and on success the backing list's
 * contents are replaced with the returned records. The RecyclerView is then set up with the single
 * lazily created BlackListAdapter, which shows an empty-state image when there are no records.
 */
package com.pelvotec.cn.activity.user

import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.getStatusView
import com.ixrivex.common_data.ext.initLinearLayout
import com.ixrivex.common_data.ext.subscribeRequest
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.user.adapter.BlackListAdapter
import com.pelvotec.cn.api.request
import com.pelvotec.cn.model.im.BlackListModel

class BlackListActivity : BaseActivity() {

    private val blackList = arrayListOf<BlackListModel.Record>()
    private val blackAdapter by lazy {
        BlackListAdapter(blackList)
    }

    private fun getData() {
        subscribeRequest(request().blackList()) {
            // Clearing before appending keeps a repeated request from duplicating rows.
            blackList.clear()
            blackList += it.records
            // Runs on every successful response and reattaches the same adapter instance, which
            // already holds blackList.
            initRecyclerView()
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            initLinearLayout(this) { recyclerView ->
                blackAdapter.setEmptyView(this@BlackListActivity.getStatusView(R.mipmap.default_no_data, ""))
                recyclerView.adapter = blackAdapter
            }
        }
    }


    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        findViewById<TitleBar>(R.id.title_bar).click { onBackPressed() }
        getData()
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_black_list
    }
}
