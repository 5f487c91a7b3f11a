/*
 * Shows search results for rooms and users in two RecyclerView sections, with the mode read from
 * the "is_search" fragment argument that newInstance sets. Mode 0 previews up to three rooms and
 * three users, with "more" counts capped at 20. Mode 1 shows only the full room list, and mode 2
 * only the full user list. The host passes each result page to setData: page 1 resets both
 * adapters and every section's visibility, and later pages append users only. initView must run
 * before setData and before any tap, because the view lookups use !!; tapping a count label
 * reports 1 (rooms) or 2 (users) to the listener from the latest setData call.
 */
package com.pelvotec.cn.activity.search

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.ext.gone
import com.ixrivex.common_data.ext.getStatusView
import com.ixrivex.common_data.ext.visible
import com.ixrivex.common_data.model.common.Resp
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.main.page.msgsub.BaseRefreshFragment
import com.pelvotec.cn.activity.search.adapter.RoomSearchAdapter
import com.pelvotec.cn.activity.search.adapter.UserSearchAdapter
import com.pelvotec.cn.model.PageData as BasePagingResp
import com.pelvotec.cn.model.search.SearchRoomAndUserModel
import com.pelvotec.cn.message.RoomItem
import com.pelvotec.cn.bean.user.SearchUserBean
import com.pelvotec.cn.user.profile.AnchorItem as FansFollowItemModel
import io.reactivex.Observable

class SearchFragment : BaseRefreshFragment<FansFollowItemModel>() {
    /**
     * Set on each setData call and null until the first one, so count-label taps before then do
     * nothing.
     */
    private var clickExplainListener: ClickExplainListener? = null
    override val layoutId: Int
        get() = R.layout.fragment_search

    /**
     * Search mode: 0 is the combined preview, 1 is rooms only, 2 is users only. On page 1, any
     * other value leaves both sections hidden and both adapters empty.
     */
    private var isFans = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = this.arguments
        bundle?.let {
            // getInt yields 0 when the key is absent, and a null bundle skips this line, so a
            // fragment built without newInstance runs in the combined mode.
            isFans = it.getInt("is_search")
        }

    }

    /**
     * Built on first use with no items; its contents change only through setData.
     */
    private val roomAdapter: RoomSearchAdapter by lazy {
        RoomSearchAdapter(null)
    }
    private val userAdapter: UserSearchAdapter by lazy {
        UserSearchAdapter(null)
    }

    /**
     * The lookups use !!, so this must run only once the view is inflated. Rooms show as cards
     * three to a row (the preview's three fill one), users as a single-column list.
     */
    private fun initRv() {
        this.view?.findViewById<RecyclerView>(R.id.recycler_view_room)!!.layoutManager =
            GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        this.view?.findViewById<RecyclerView>(R.id.recycler_view_room)!!.adapter = roomAdapter
        this.view?.findViewById<RecyclerView>(R.id.recycler_view_user)!!.layoutManager =
            GridLayoutManager(context, 1, RecyclerView.VERTICAL, false)
        // Shown whenever the user adapter holds no items, as after setData passes null for an
        // empty result.
        userAdapter.setEmptyView(getStatusView(R.mipmap.default_no_data, ""))
        this.view?.findViewById<RecyclerView>(R.id.recycler_view_user)!!.adapter = userAdapter
    }

    private fun setListener() {
        // The count labels act as "more" buttons; the clicked view passed in is not used.
        this.view?.findViewById<TextView>(R.id.search_room_count)!!.setOnClickListener { itemView -> onRoomMoreClick(itemView) }
        this.view?.findViewById<TextView>(R.id.search_user_count)!!.setOnClickListener { itemView -> onUserMoreClick(itemView) }
    }

    private fun onRoomMoreClick(itemView: View) {
        // Reports 1 for rooms, the same number mode 1 uses for the room-only view; the user
        // handler below reports 2, matching mode 2.
        clickExplainListener?.clickedToExplain(1)
    }


    private fun onUserMoreClick(itemView: View) {
        clickExplainListener?.clickedToExplain(2)
    }


    override fun getNetRequest(): Observable<Resp<BasePagingResp<FansFollowItemModel>>>? {
        TODO("Not yet implemented")
    }

    override fun initView() {
        super.initView()
        // Both steps look up views with !!, so this relies on the layout being inflated.
        setListener()
        initRv()
    }

    /**
     * The first page clears both adapters and hides the sections, so each mode below must
     * re-show what it uses.
     */
    fun setData(searchModel: SearchRoomAndUserModel, pageNum: Int, clickExplainListener: ClickExplainListener) {
        // Replaced on every call, so count-label taps reach the most recent caller's listener.
        this.clickExplainListener = clickExplainListener

        if (pageNum == 1) {
        roomAdapter.setNewData(null)
        userAdapter.setNewData(null)

        view?.findViewById<View>(R.id.search_room_ll).gone()
        view?.findViewById<View>(R.id.recycler_view_room).gone()

        view?.findViewById<View>(R.id.search_user_tv).gone()
        view?.findViewById<View>(R.id.recycler_view_user).gone()

            // Scratch lists that hold the three-item previews. When a result has three or fewer
            // items, the original list is passed to the adapter instead.
            val roomList= arrayListOf<RoomItem>()
            val userList= arrayListOf<SearchUserBean.DataBean.UserBean>()
            when (isFans) {
                0 -> {

                    // The reported total, not the list size, decides whether the room section
                    // appears.
                    if (searchModel.homeSearchVO.total != 0) {
                        view?.findViewById<View>(R.id.search_room_ll)!!.visible()
                        view?.findViewById<View>(R.id.recycler_view_room)!!.visible()

                        // The label caps at 20: a total of 35 shows 更多(20), and a total of 7 shows
                        // 更多(7).
                        if (searchModel.homeSearchVO.total > 20) {
                            view?.findViewById<TextView>(R.id.search_room_count)!!.text = "更多(20)"
                        } else {
                            view?.findViewById<TextView>(R.id.search_room_count)!!.text =
                                "更多(${searchModel.homeSearchVO.total})"
                        }
                    } else {
                        view?.findViewById<View>(R.id.search_room_ll).gone()
                        view?.findViewById<View>(R.id.recycler_view_room).gone()
                    }
                    // Only the first three entries are shown as a preview
                    if (searchModel.homeSearchVO.homeList.isNotEmpty()) {
                        // With 5 rooms, indices 0..2 are copied, giving three cards that fill one
                        // grid row. With exactly 3, the list itself is used.
                        if (searchModel.homeSearchVO.homeList.size > 3) {
                            for (i in 0..2) {
                                roomList.add(searchModel.homeSearchVO.homeList[i])
                            }
                            roomAdapter.setNewData(roomList)
                        } else {
                            roomAdapter.setNewData(searchModel.homeSearchVO.homeList)
                        }
                    }


                    // Users stay hidden only when rooms were found and no users were. If both
                    // totals are 0, the user section still shows so its empty view appears; the
                    // records check below then hides the count label again.
                    if (searchModel.homeSearchVO.total != 0 && searchModel.userSearchVO.total == 0) {
                        view?.findViewById<View>(R.id.search_user_tv).gone()
                        view?.findViewById<View>(R.id.recycler_view_user).gone()
                    } else {
                        view?.findViewById<View>(R.id.search_user_tv)!!.visible()
                        view?.findViewById<View>(R.id.recycler_view_user)!!.visible()
                        view?.findViewById<View>(R.id.search_user_count)!!.visible()

                        if (searchModel.userSearchVO.total > 20) {
                            view?.findViewById<TextView>(R.id.search_user_count)!!.text = "更多(20)"
                        } else {
                            view?.findViewById<TextView>(R.id.search_user_count)!!.text =
                                "更多(${searchModel.userSearchVO.total})"
                        }
                    }
                    if (searchModel.userSearchVO.records.isNotEmpty()) {
                        if (searchModel.userSearchVO.records.size > 3) {
                            for (i in 0..2) {
                                userList.add(searchModel.userSearchVO.records[i])
                            }
                            userAdapter.setNewData(userList)
                        } else {
                            userAdapter.setNewData(searchModel.userSearchVO.records)
                        }
                    } else {
                        // With no records, this hides the count label made visible above and
                        // clears the adapter so the empty view shows.
                        view?.findViewById<View>(R.id.search_user_count).gone()
                        userAdapter.setNewData(null)
                    }
                }
                // Room-only mode: the header row and count label stay hidden, and every returned
                // room is listed.
                1 -> {
                    view?.findViewById<View>(R.id.search_user_tv).gone()
                    view?.findViewById<View>(R.id.search_room_count).gone()
                    if (searchModel.homeSearchVO.total != 0) {
                        view?.findViewById<View>(R.id.search_room_ll).gone()
                        view?.findViewById<View>(R.id.recycler_view_room)!!.visible()
                    } else {
                        view?.findViewById<View>(R.id.search_room_ll).gone()
                        view?.findViewById<View>(R.id.recycler_view_room).gone()
                    }
                    if (searchModel.homeSearchVO.homeList.isNotEmpty()) {
                        roomAdapter.setNewData(searchModel.homeSearchVO.homeList)
                    } else {
                        roomAdapter.setNewData(null)
                    }
                }
                // User-only mode uses the same visibility rule as the combined mode's user
                // section, but the header and count stay hidden and every record is listed.
                2 -> {
                    view?.findViewById<View>(R.id.search_user_count).gone()

                    if (searchModel.homeSearchVO.total != 0 && searchModel.userSearchVO.total == 0) {
                        view?.findViewById<View>(R.id.search_user_tv).gone()
                        view?.findViewById<View>(R.id.recycler_view_user).gone()
                    } else {
                        view?.findViewById<View>(R.id.search_user_tv).gone()
                        view?.findViewById<View>(R.id.recycler_view_user)!!.visible()
                    }
                    if (searchModel.userSearchVO.records.isNotEmpty()) {
                        userAdapter.setNewData(searchModel.userSearchVO.records)
                    } else {
                        userAdapter.setNewData(null)
                    }
                }
            }

        } else {
            // Pages after the first append users only; their room data is ignored in every mode.
            if (searchModel.userSearchVO.records.isNotEmpty()) {
                userAdapter.addData(searchModel.userSearchVO.records)
            }
        }

    }

    /**
     * Implemented by the host and passed into setData; type is 1 for the room count label and 2
     * for the user one.
     */
    interface ClickExplainListener {
        fun clickedToExplain(
            type:Int
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(isFans: Int): SearchFragment {
            val fragment = SearchFragment()
            val args = Bundle()
            args.putInt("is_search", isFans)
            fragment.arguments = args
            return fragment
        }
    }


}
