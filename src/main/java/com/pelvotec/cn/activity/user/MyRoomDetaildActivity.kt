/*
 * Lists the detail rows of one room's statistics, paged and refreshable, filtered by values from
 * the launching intent plus a search keyword. initView must copy the intent extras into the fields
 * before any request runs, because getNetRequest reads them. It also fills the header with the
 * diamond, income and time-range values, hooks up the title bar, and hands the views and adapter
 * to the base class. Submitting a search stores the typed text as keyWord and triggers a refresh,
 * so the next request carries it.
 */
package com.pelvotec.cn.activity.user

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.view.TitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import android.view.View
import android.view.inputmethod.EditorInfo
import com.ixrivex.common_data.decoration.MarginExDecoration
import com.ixrivex.common_data.j.a.ApiResponse
import com.ixrivex.common_data.utils.CommonUtils
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.base.BaseRefreshActivity
import com.pelvotec.cn.activity.user.adapter.RoomStatisticAdapter
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.model.PageData
import com.pelvotec.cn.model.room.statistic.RoomStatisticDetailItemModel
import io.reactivex.Observable

class MyRoomDetaildActivity : BaseRefreshActivity<RoomStatisticDetailItemModel>() {
    private val title_bar by lazy { findViewById<TitleBar>(R.id.title_bar) }
    private val recycler_view by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val refresh_layout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    private val et_search by lazy { findViewById<EditText>(R.id.et_search) }
    private val ic_top_hd by lazy { findViewById<View>(R.id.ic_top_hd) }
    private val tv_diamond by lazy { findViewById<TextView>(R.id.tv_diamond) }
    private val tv_charm by lazy { findViewById<TextView>(R.id.tv_charm) }
    private val tv_time by lazy { findViewById<TextView>(R.id.tv_time) }

    //    初始化Adapter
    private val mAdapter: RoomStatisticAdapter by lazy { RoomStatisticAdapter(list) }
    override val layoutId = R.layout.activity_friend

    /**
     * Stays empty until a search is submitted, and the empty value is still passed to the request.
     */
    private var keyWord = ""
    private var homeId = ""
    private var dateStatus = ""
    private var giveGiftType = ""
    private var startTime = ""
    private var endTime = ""

    /**
     * These two values only fill the header text and are not sent with the request.
     */
    private var income = ""
    private var diamonds = ""

    override fun getNetRequest(): Observable<ApiResponse<PageData<RoomStatisticDetailItemModel>>> {
            // The filters come from the launching intent and the search box. The base class
            // supplies the page size and page number.
            return ApiHolder.getSharedApi().getRoomStatisticDetail( homeId,dateStatus,giveGiftType,startTime, endTime,keyWord,limit, page)
    }

    override fun initView() {
        super.initView()
        // Every extra is cast to a non-null String, so each of these keys must be present or the
        // screen fails while opening.
        homeId = intent.getStringExtra("homeId") as String
        dateStatus = intent.getStringExtra("dateStatus") as String
        giveGiftType = intent.getStringExtra("giveGiftType") as String
        startTime = intent.getStringExtra("startTime") as String
        endTime = intent.getStringExtra("endTime") as String
        income = intent.getStringExtra("income") as String
        diamonds = intent.getStringExtra("diamonds") as String


        recycler_view.addItemDecoration(MarginExDecoration(CommonUtils.dpToPxInt(10)))
        transparentStatusBar(true, 0)
        with(title_bar) {
            setRightIcon(com.pelvotec.cn.R.mipmap.datelall_refresh)
            setRightTextColorList(R.color.main_color)
            setMidTitle("房间流水")
        }
        ic_top_hd.visibility = View.VISIBLE
        with(title_bar) {
            click({
                finish()
            }, {
                // The right title icon runs the same refresh_layout.autoRefresh() call as a submitted
                // search.
                refresh_layout?.autoRefresh()
            })
        }
        tv_diamond.text=diamonds
        tv_charm.text=income
        // Both ends of the range are joined by three spaces, e.g. start A and end B shows "A   B".
        tv_time.text=startTime+"   "+endTime

        // Here the empty state is given as an image resource and an empty text, not as an inflated
        // view.
        setViews(recycler_view, refresh_layout,  mAdapter, R.mipmap.default_no_data, "")

        et_search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The text is taken as typed, not trimmed, so submitting an empty box returns
                // keyWord to its initial empty value.
                keyWord = v.text.toString()
                refresh_layout.autoRefresh()
                CommonUtils.hideSoftInput(et_search)
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the search starts.
            false
        }
    }

}
