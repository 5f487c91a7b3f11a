/*
 * Shows a paged, refreshable friend list with keyword search. BaseRefreshActivity calls
 * getNetRequest for each load, passing its limit and page together with the current keyword. A
 * search action on the keyboard stores the typed text as the keyword and triggers autoRefresh,
 * which reloads through that same request. The adapter renders the base class's shared list.
 */
package com.pelvotec.cn.activity.user

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.model.common.Resp
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.base.BaseRefreshActivity
import com.pelvotec.cn.activity.user.adapter.FansFollowAdapter
import com.pelvotec.cn.api.request
import com.pelvotec.cn.model.PageData as BasePagingResp
import com.pelvotec.cn.user.profile.AnchorItem as FansFollowItemModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable

// 好友列表，支持关键字搜索
class FriendActivity : BaseRefreshActivity<FansFollowItemModel>() {

    /**
     * Wraps the base class's list, so data loaded by BaseRefreshActivity appears here without
     * copying.
     */
    private val adapter by lazy { FansFollowAdapter(list, 0) }

    override val layoutId: Int
        get() = R.layout.activity_friend
    /**
     * Empty until the first search. It is sent unchanged with every page request, so later pages
     * keep the same filter.
     */
    private var keyword: String = ""

    /**
     * Built fresh on every load, so a keyword change applies to the next refresh and to each page
     * after it.
     */
    override fun getNetRequest(): Observable<Resp<BasePagingResp<FansFollowItemModel>>> =
        request().getFriendList(limit, page, keyword)

    override fun initView() {
        super.initView()
        transparentStatusBar(true, 0)
        findViewById<TitleBar>(R.id.title_bar).click { finish() }
        setViews(
            findViewById<RecyclerView>(R.id.recycler_view),
            findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            adapter,
            R.mipmap.default_no_data,
            ""
        )
        adapter.setFriendList(true)
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { view, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // The text is taken as typed and untrimmed. It is stored before autoRefresh so the
                // reload's getNetRequest call sees it.
                keyword = view.text.toString()
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
                CommonUtils.hideSoftInput(findViewById<EditText>(R.id.et_search))
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
    }
}
