/*
 * Shows the user's rooms in a two-column grid with pull-to-refresh, paging through getMyHomeList
 * with the base class's limit and page. initView hands the base class the views, the adapter and
 * an inflated empty-state view. After each successful request, a listener reorders the shared list
 * so rooms with ownerType 1 come first, marks the first other room, puts the count in the title
 * and redraws. A result for request code 111 starts another refresh.
 */
package com.pelvotec.cn.activity.user

import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.view.TitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import android.annotation.SuppressLint
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.ixrivex.common_data.ext.inflateView
import com.ixrivex.common_data.j.a.ApiResponse
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.base.BaseRefreshActivity
import com.pelvotec.cn.activity.user.adapter.RoomAdapter
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.model.PageData
import com.pelvotec.cn.message.RoomItem
import io.reactivex.Observable

class MyRoomActivity : BaseRefreshActivity<RoomItem>() {
    private val title_bar by lazy { findViewById<TitleBar>(R.id.title_bar) }
    private val recycler_view by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val refresh_layout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }

    // Only results for this request code trigger refresh_layout.autoRefresh(); other results just go to
    // super.
    private val refreshCode=111

    private val tag = "MyRoomActivity"
    // The adapter is built over list, so the reorder below changes that list in place and
    // notifyDataSetChanged() shows the new order.
    private val roomAdapter: RoomAdapter by lazy { RoomAdapter(list) }

    override fun getNetRequest(): Observable<ApiResponse<PageData<RoomItem>>> {
            return ApiHolder.getGuildDetailApi().getMyHomeList(limit, page)
    }

    override val layoutId: Int
        get() = R.layout.activity_my_room

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        // The first handler closes the screen; the second handler is left empty here.
        title_bar.click({ finish() },{
        })
        transparentStatusBar(true, 0)
        setLayoutManager(GridLayoutManager(this, 2))
        setViews(recycler_view, refresh_layout,   roomAdapter, inflateView(this, R.layout.empty_status_no_room))
        setRequestListener(object:BaseRefreshActivity.RequestListener{
            override fun onRequestSuccess(obj: Any) {
                // With nothing loaded there is nothing to sort, and the title count keeps its
                // previous text.
                if (list.isNullOrEmpty()){
                    return
                }
                // 自己的房间排在前面，其余房间的第一项显示分隔线
                val myRoomList = ArrayList<RoomItem>()
                val otherRoomList = ArrayList<RoomItem>()
                list.forEach {
                    // Each group keeps the order the list already had, e.g. [other A, mine B,
                    // other C] becomes [B, A, C] with A marked as the divider item.
                    if (it.ownerType==1){
                        myRoomList.add(it)
                    }else{
                        otherRoomList.add(it)
                    }
                }
                if (otherRoomList.isNotEmpty()){
                    otherRoomList[0].divider=true
                }
                list.clear()
                list.addAll(myRoomList)
                list.addAll(otherRoomList)
                // The title count covers both groups, e.g. 2 own rooms plus 3 others shows the
                // my_room text followed by (5).
                title_bar.setMidTitle(getString(R.string.my_room)+"("+list.size.toString()+")")
                roomAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode==refreshCode){
            refresh_layout.autoRefresh()
        }
    }

}
