/*
 * Shows a pull-to-refresh list of author change records for one home, narrowed by a search
 * keyword. The base refresh activity calls getNetRequest to fetch the data, so each request uses
 * whatever homeId and keyWord hold at that moment. initView reads homeId from the launching intent
 * and hands the views and adapter to setViews. It also wires the keyboard search action to store a
 * new keyword and start a refresh.
 */
package com.pelvotec.cn.activity.user

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.view.TitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import android.view.inputmethod.EditorInfo
import com.ixrivex.common_data.decoration.MarginExDecoration
import com.ixrivex.common_data.model.common.Resp
import com.ixrivex.common_data.utils.CommonUtils
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.base.BaseRefreshActivity
import com.pelvotec.cn.activity.user.adapter.MyRoomAuthorAdapter
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.model.PageData as BasePagingResp
import com.pelvotec.cn.model.room.author.AuthorChangeModel
import io.reactivex.Observable

class MyRoomUserAlterationActivity : BaseRefreshActivity<AuthorChangeModel>() {
    private val title_bar by lazy { findViewById<TitleBar>(R.id.title_bar) }
    private val recycler_view by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val refresh_layout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    private val et_search by lazy { findViewById<EditText>(R.id.et_search) }

    private val adapter by lazy { MyRoomAuthorAdapter(list) }
    private var keyWord: String = ""
    private var homeId: String = ""

    override val layoutId: Int = R.layout.activity_friend

    override fun getNetRequest(): Observable<Resp<BasePagingResp<AuthorChangeModel>>> {
        return ApiHolder.getApi().authorChangeRecord(homeId, keyWord)
    }

    override fun initView() {
        super.initView()
        // The launching intent must carry a "homeId" extra, because casting a missing (null) extra
        // to String throws and the screen fails to open. It is set before any refresh can start,
        // since getNetRequest reads it.
        homeId = intent.getStringExtra("homeId") as String
        recycler_view.addItemDecoration(
            MarginExDecoration(
                CommonUtils.dpToPxInt(10)
            )
        )
        transparentStatusBar(true, 0)

        title_bar.setMidTitle("变更记录")
        title_bar.click({ finish() }, {
            refresh_layout?.autoRefresh()
        })
        setViews(
            recycler_view,
            refresh_layout, adapter,
            R.mipmap.default_no_data, ""
        )

        et_search.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An empty search box stores an empty keyword, and the refreshed request is then
                // sent with that empty string.
                keyWord = view.text.toString()
                refresh_layout.autoRefresh()
                CommonUtils.hideSoftInput(et_search)
            }
            // Returning false leaves the editor action unconsumed, so the field's default handling
            // still runs after the search.
            false
        }

    }

    fun initListeners() {

    }
}
