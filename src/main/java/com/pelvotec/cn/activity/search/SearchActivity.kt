/*
 * Drives a search screen for rooms and users: a search box, saved search history shown as chips,
 * three result pages in a tabbed pager, and a grid of recommended rooms. A search can start from
 * the box, the keyboard's search action, a history chip, a tab switch or a pull-to-refresh. Each
 * of these calls searchData, which asks the API for 20 results per page and hands the same model
 * to all three SearchFragment pages. Paging state lives in pageNum and userHasNextPage, which the
 * box, keyboard, tab and refresh triggers reset before searching. History is one comma-separated
 * string per user in CommonUtils storage, newest first, and is read back into the flow layout
 * adapter.
 */
package com.pelvotec.cn.activity.search

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.sysavia.common_lib.j.SimpleObserver
import com.google.android.material.tabs.TabLayout
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.j.a.PagingResponse
import com.ixrivex.common_data.dialog.ConfirmDialogFragment
import com.ixrivex.common_data.ext.bindViewpager2ToActivity
import com.ixrivex.common_data.rx.ResponseTransformers
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.SearchView
import com.ixrivex.common_data.view.flowlayout.FlowLayout2
import com.ixrivex.common_data.view.flowlayout.base.BaseFlowLayout2Adapter
import com.ixrivex.common_data.view.flowlayout.base.BaseFlowLayout2ViewHolder
import com.ixrivex.common_data.view.list.adapter.CommonAdapter
import com.ixrivex.common_data.view.list.holder.SparseViewHolder
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.room.dialog.roomlist.RoomPartAdapter
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.dialog.DialogManager
import com.pelvotec.cn.message.RoomItem
import com.pelvotec.cn.model.search.SearchRoomAndUserModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Registered as an ARouter destination under this path, so other screens can open it by route
 * string.
 */
@Route(path = "/module/SearchActivity")
class SearchActivity : BaseActivity() {
    /**
     * Page number sent to searchAll. Each new search from the box, keyboard or refresh resets it
     * to 1, and load-more raises it by one.
     */
    var pageNum = 1
    var searText = ""
    private var searchContent: SearchRoomAndUserModel? = null

    private var flowLayout2Adapter: FlowLayout2Adapter? = null
    private val titles by lazy {
        arrayListOf<String>(
            "全部",
            "房间",
            "用户"
        )
    }

    // 创建Fragment列表
    private val fragments by lazy {
        arrayListOf<Fragment>(
            SearchFragment.newInstance(0),
            SearchFragment.newInstance(1),
            SearchFragment.newInstance(2),
        )
    }

    /**
     * Storage key for the history string. It is read from DbHelper.getUserId2() once, when the
     * activity object is built, so each user id keeps its own history.
     */
    private val saveSearchHisKey = DbHelper.getUserId2()

    override fun getLayoutId2(): Int {
        return R.layout.activity_search
    }

    /**
     * The order here matters. initFlowLayoutAdapter must create the adapter before initSearchHis
     * runs, because initSearchHis dereferences it with !!. Tab custom views are set before any
     * search can restyle them. The recommended-room request in getData starts last.
     */
    override fun initView() {
        super.initView()
        applyStatusBar(true, 0)
        CommonUtils.applyStatusBarPadding(this, findViewById<LinearLayout>(R.id.search_view_ll))
        findViewById<RelativeLayout>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Focuses the search field and opens the soft keyboard, so typing can start as soon as the
        // screen shows.
        if (findViewById<SearchView>(R.id.search_view).editText != null) {
            //可获取焦点
            findViewById<SearchView>(R.id.search_view).editText.setFocusableInTouchMode(true);
            //设置成焦点
            findViewById<SearchView>(R.id.search_view).editText.setFocusable(true);
            //获取焦点
            findViewById<SearchView>(R.id.search_view).editText.requestFocus();
            findViewById<SearchView>(R.id.search_view).editText.setInputType(InputType.TYPE_CLASS_TEXT);
            //设置光标
            findViewById<SearchView>(R.id.search_view).editText.setCursorVisible(true);
            CommonUtils.showSoftInput(findViewById<SearchView>(R.id.search_view).editText, this)
        }
        findViewById<ImageView>(R.id.close_history_img).setOnClickListener {
            DialogManager.showConfirmRoomSimple(
                supportFragmentManager,
                "确认删除全部搜索记录？",
                "取消",
                "确定",
                R.drawable.shape_dialog_ensure,
                object : ConfirmDialogFragment.ConfirmListenerAdapter() {
                    // After the user confirms, the stored history is removed and the panel hidden.
                    // initSearchHis then reloads the chips from whatever getSearchHistory now
                    // reads.
                    override fun onConfirm(confirmDialogFragment: ConfirmDialogFragment) {
                        super.onConfirm(confirmDialogFragment)
                        CommonUtils.getInstance().removeKey(saveSearchHisKey)
                        findViewById<LinearLayout>(R.id.search_history_ll).visibility = View.GONE
                        initSearchHis()
                    }
                })
        }
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        val viewPager2 = findViewById<ViewPager2>(R.id.view_pager)
        // titles and fragments are paired by index ("全部" with the all-results fragment, "房间" with
        // the room fragment, "用户" with the user fragment). getTabView also indexes titles by tab position, so both lists must
        // keep the same length and order.
        bindViewpager2ToActivity(tabLayout, this, fragments, viewPager2, titles)
        // All pages are made with the pager, so each has its view when a search's results come.
        viewPager2.offscreenPageLimit = fragments.size - 1
        viewPager2.setCurrentItem(0)
        viewPager2.registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })

        // 设置 TabLayout 的选中状态监听器
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Selecting a tab restyles it and calls autoRefresh, which goes through the refresh
            // listener. That restarts the search from page 1 with the current box text.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    updateTabTextView(tab, true)
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    updateTabTextView(tab, false)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        //设置自定义TAB
        val tabLayoutCount: Int = findViewById<TabLayout>(R.id.tab_layout).tabCount
        if (tabLayoutCount > 0) {
            for (i in 0 until tabLayoutCount) {
                val tabAt = findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)
                if (tabAt != null) {
                    tabAt.customView = getTabView(i)
                }
            }
        }
        initSmartRefresh()
        initSearch()
        initFlowLayoutAdapter()
        getData()
    }

    /**
     * Loads recommended rooms in two steps: it fetches the rank list, then fetches the paged rooms
     * of the first rank's id and shows them in the rl_tuijian grid.
     */
    private fun getData() {
        ApiHolder.getApi()
            .ranks
            .compose(ResponseTransformers.defaultTransformer())
            .subscribe(object : SimpleObserver<List<JSONObject>>() {
                @SuppressLint("CheckResult")
                override fun onNext(jsonObjects: List<JSONObject>) {
                    // An empty rank list leaves the grid empty, and any ranks after the first are
                    // ignored.
                    if (jsonObjects.isEmpty()) return
                    val id = jsonObjects[0].getIntValue("id")
                    ApiHolder.getApi().getRanksById(id)
                        .compose(
                            ResponseTransformers.transformPagedListWithDialog(this@SearchActivity)
                        )
                        .subscribe { models: PagingResponse<RoomItem> ->
                            val commonAdapter = CommonAdapter.createList(
                                this@SearchActivity,
                                R.layout.item_part_room8,
                                RoomItem::class.java
                            ) { holder: SparseViewHolder, item: RoomItem, position: Int ->
                                RoomPartAdapter.bindItem(holder, item, true)
                            }
                            // A fresh adapter and a three-column vertical grid are attached on
                            // every response, so a later call replaces the list instead of adding
                            // to it.
                            findViewById<RecyclerView>(R.id.rl_tuijian).layoutManager =
                                GridLayoutManager(this@SearchActivity, 3, RecyclerView.VERTICAL, false)
                            findViewById<RecyclerView>(R.id.rl_tuijian).adapter = commonAdapter
                            commonAdapter.updateItems(models.list)
                            commonAdapter.refreshItems()
                        }
                }
            })
    }

    /**
     * Refills the chips from stored history and sets the chip click action, which puts the chip
     * text into the box and searches. pageNum is not reset here, so it keeps the value from the
     * last search.
     */
    private fun initSearchHis() {
        if (flowLayout2Adapter != null) {
            flowLayout2Adapter!!.setItems(getSearchHistory())
        }
        flowLayout2Adapter!!.setOnItemClickListener { parent, view, position ->
            userHasNextPage = true
            findViewById<SearchView>(R.id.search_view).setViewText(flowLayout2Adapter!!.items[position])
            searchData()
        }
    }


    /**
     * Load-more is switched off on this layout, so a pull only refreshes, which restarts from page
     * 1.
     */
    private fun initSmartRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            pageNum = 1
            userHasNextPage = true
            searchData()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Advances pageNum and searches again. onRefresh restarts from page 1 with paging
                // re-enabled.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNum++
                    searchData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    userHasNextPage = true
                    searchData()
                }
            })
    }

    /**
     * Set false when a response reports no next page of users, or when the response is null. While
     * it is false, searchData only stops the refresh animations. Every new search sets it back to
     * true.
     */
    private var userHasNextPage = true
    @SuppressLint("CheckResult")
    private fun searchData() {
        // Empty box text shows a toast, ends the refresh spinner and sends no request.
        if (findViewById<SearchView>(R.id.search_view).content.isEmpty()) {
            showToast("搜索内容不能为空")
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            return
        }
        if (!userHasNextPage) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            return
        }

        // Requests page pageNum with 20 items for the current box text.
        ApiHolder.getApi().searchAll(
            20, pageNum, findViewById<SearchView>(R.id.search_view).content
        )
            .compose(
                (ResponseTransformers.transformPagedListWithDialog(this@SearchActivity))
            )
            .subscribe { searchModel: SearchRoomAndUserModel? ->
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                // Both spinners are stopped before the result is read, whatever it holds.
                // searchContent keeps the latest model.
                searchContent = searchModel
                if (searchModel != null) {
                    // The text is saved to history when users or rooms came back. For example, 0
                    // users and 3 rooms saves it, while 0 and 0 does not.
                    if (searchModel.userSearchVO.records.isEmpty()) {
                        if (searchModel.homeSearchVO.homeList.isNotEmpty()) {
                            setSearchHistory(findViewById<SearchView>(R.id.search_view).content)
                        }
                    } else {
                        setSearchHistory(findViewById<SearchView>(R.id.search_view).content)
                    }
                    // Only when both lists are empty and history exists does the history panel
                    // replace the tabs. In every other case, including an empty result with no
                    // history, the tabs show and the panel hides.
                    if (searchModel.userSearchVO.records.isEmpty() && searchModel.homeSearchVO.homeList.isEmpty() && getSearchHistory() != null) {
                        findViewById<LinearLayout>(R.id.search_history_ll).visibility = View.VISIBLE
                        findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.search_history_ll).visibility = View.GONE
                        findViewById<TabLayout>(R.id.tab_layout).visibility = View.VISIBLE
                    }
                    // The next-page state follows the user list only; the room list's paging is
                    // not checked.
                    userHasNextPage = searchModel.userSearchVO.isHasNextPage
                    val searchLatestFragment: SearchFragment? =
                        fragments[0] as SearchFragment?
                    val searchFateFragment: SearchFragment =
                        fragments[1] as SearchFragment
                    // All fragments receive the same model and page number. The listener lets
                    // any fragment switch the pager to another page.
                    searchLatestFragment?.setData(searchModel, pageNum, object : SearchFragment.ClickExplainListener {
                        override fun clickedToExplain(index: Int) {
                            findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(index)
                        }
                    })
                    searchFateFragment.setData(searchModel, pageNum, object : SearchFragment.ClickExplainListener {
                        override fun clickedToExplain(index: Int) {
                            findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(index)
                        }
                    })
                    (fragments[2] as SearchFragment).setData(searchModel, pageNum, object : SearchFragment.ClickExplainListener {
                        override fun clickedToExplain(index: Int) {
                            findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(index)
                        }
                    })
                } else {
                    // A null model stops further paging until the next new search resets the flag.
                    userHasNextPage = false
                    showToast("无搜索结果")
                }
            }
    }

    /**
     * Returns the stored entries split on commas, newest first. It returns null when the stored
     * string is null or empty, and callers treat null as "no history" and hide the panel.
     */
    private fun getSearchHistory(): MutableList<String>? {
        val storedHistory = CommonUtils.getInstance().getString(saveSearchHisKey)
        return if (!TextUtils.isEmpty(storedHistory)) {
            storedHistory.split(",".toRegex()).toMutableList()
        } else null
    }


    /**
     * Index 0 is styled as selected from the start, matching the pager's first item. Other tabs
     * keep the layout's default style until updateTabTextView restyles them.
     */
    private fun getTabView(index: Int): View {
        val tabView = LayoutInflater.from(this).inflate(R.layout.item_tag_search, null)
        val tabItemTextview: TextView = tabView.findViewById(R.id.tab_item_textview)
        if (index == 0) {
            tabItemTextview.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tabItemTextview.setTextColor(getColor(R.color.theme_text_color))
            tabItemTextview.textSize = 16f
        }
        tabItemTextview.text = titles[index]
        return tabView
    }

    /**
     * A selected tab gets bold 16sp text in the theme color; an unselected one gets normal 14sp
     * text in the other color. Both reset the text from tab.text.
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelected: Boolean) {
        val customView = tab.customView
        val tabItemTextview = customView!!.findViewById<TextView>(R.id.tab_item_textview)

        if (isSelected) {
            tabItemTextview.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tabItemTextview.textSize = 16f
            tabItemTextview.setTextColor(getColor(R.color.theme_text_color))
            tabItemTextview.text = tab.text
        } else {
            tabItemTextview.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tabItemTextview.textSize = 14f
            tabItemTextview.setTextColor(getColor(R.color.theme_color_7d7a80))
            tabItemTextview.text = tab.text
        }
    }

    /**
     * Puts searchTag at the front of the stored list. Empty text, or text with characters
     * CommonUtils rejects for XML, is not saved.
     */
    private fun setSearchHistory(searchTag: String) {
        if (TextUtils.isEmpty(searchTag) || CommonUtils.containsInvalidXmlChar(searchTag)) {
            return
        }
        val storedHistory = CommonUtils.getInstance().getString(saveSearchHisKey)
        if (TextUtils.isEmpty(storedHistory)) {
            CommonUtils.getInstance().putString(saveSearchHisKey, searchTag)
        } else {
            var tagExists = false
            var existingIndex = 0
            val historyList = storedHistory.split(",".toRegex())
                .toMutableList()
            //先从list集合中找出以后，然后删除
            if (historyList.isNotEmpty()) {
                // Only the first equal entry is found and removed, so a repeated search moves the
                // tag to the front instead of duplicating it. For example, stored "b,a" with
                // search "a" leaves "b" after removal and saves "a,b".
                for (index in historyList.indices) {
                    if (historyList[index] == searchTag) {
                        existingIndex = index
                        tagExists = true
                        break
                    }
                }
            }
            if (tagExists) {
                historyList.removeAt(existingIndex)
            }
            //将list数组变成标准的String格式
            val historyString = CommonUtils.joinList(historyList, ",")
            var trimmedHistory = historyString
            // When more than 7 entries remain, only the last one is cut before the new tag is
            // added. For example, 8 stored entries a..h plus new tag x gives "x,a,b,c,d,e,f,g",
            // still 8 entries.
            if (historyString.split(",".toRegex())
                    .size > 7) {
                val index = historyString.lastIndexOf(",")
                trimmedHistory = historyString.substring(0, index)
            }
            val needSaveSearchHis: String
            // If removal left nothing, for example stored "a" and a search for "a", the tag is
            // saved alone with no trailing comma.
            needSaveSearchHis =
                if (trimmedHistory.isNotEmpty()) {
                    "$searchTag,$trimmedHistory"
                } else {
                    "$searchTag"
                }
            CommonUtils.getInstance().putString(saveSearchHisKey, needSaveSearchHis)
        }
    }

    /**
     * Creates and attaches the chip adapter. The history panel shows and the chips fill only when
     * some history is stored.
     */
    private fun initFlowLayoutAdapter() {
        flowLayout2Adapter = FlowLayout2Adapter()
        findViewById<FlowLayout2>(R.id.flow_layout).adapter = flowLayout2Adapter
        if (getSearchHistory() != null) {
            findViewById<LinearLayout>(R.id.search_history_ll).visibility = View.VISIBLE
            initSearchHis()
        } else {
            findViewById<LinearLayout>(R.id.search_history_ll).visibility = View.GONE
        }
    }


    /**
     * Limits the box to 15 characters. The search button and the keyboard's search action both
     * restart paging from page 1 before searching.
     */
    private fun initSearch() {
        findViewById<SearchView>(R.id.search_view).setSearchHeight(CommonUtils.dpToPxInt(35))
        findViewById<SearchView>(R.id.search_view).setEditTextMaxLength(15)
        findViewById<SearchView>(R.id.search_view).setSearchTvClickListener {
            pageNum = 1
            userHasNextPage = true
            searchData()
        }
        findViewById<SearchView>(R.id.search_view).setImSearchListener {
            pageNum = 1
            userHasNextPage = true
            searchData()
        }
        // Clearing the box shows the history panel again if history exists and reloads the chips,
        // so entries saved by the last search appear.
        findViewById<SearchView>(R.id.search_view).setClearListener {
            if (getSearchHistory() != null) {
                findViewById<LinearLayout>(R.id.search_history_ll).visibility = View.VISIBLE
            }
            initSearchHis()
        }
    }

    /**
     * Chips longer than 6 characters show the first 6 plus "...": "abcdefgh" becomes "abcdef...".
     * Shorter text is shown as is.
     */
    private class FlowLayout2Adapter : BaseFlowLayout2Adapter<String, BaseFlowLayout2ViewHolder>(R.layout.search_his_flow_layout) {
        override fun convert(holder: BaseFlowLayout2ViewHolder, position: Int, item: String?) {
            if (item!!.length > 6) {
                val desc = item.substring(0, 6) + "..."
                holder.setText3(R.id.flow_layout_2_item_text, desc)
            } else {
                holder.setText3(R.id.flow_layout_2_item_text, item)
            }

        }
    }
}
