/*
 * Searches K-song entries for one home and shows the results in a refreshable list. A caller sets
 * the home id and mic role with setHomeId, then calls doSearch. doSearch stores the key and
 * triggers an auto-refresh, so the base class calls getNetRequest with its current page and limit.
 * clearList resets the key and the rows.
 */
package com.pelvotec.cn.activity.room.view.ksong

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.j.a.ApiResponse
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.main.page.msgsub.BaseRefreshFragment
import com.pelvotec.cn.activity.room.view.ksong2.KSongChooseAdapter
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.common.AppConstants.MicOperation
import com.pelvotec.cn.model.PageData
import com.pelvotec.cn.model.room.ksong.KSongInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable

class KSongSearchListFragment : BaseRefreshFragment<KSongInfo>() {
  private var homeId = 0

  private var searchKey = ""
  override val layoutId: Int = R.layout.include_refresh_recyclerview
  /**
   * The adapter is lazy, so initView and clearList share one instance built over the base class's
   * list.
   */
  private val chooseAdapterLazy: Lazy<KSongChooseAdapter> = lazy {
    KSongChooseAdapter(list, "k_song_list_type_search")
  }


  /**
   * This stays DOWN_MIC unless setHomeId runs before initView.
   */
  private var userType: MicOperation = MicOperation.DOWN_MIC

  override fun getNetRequest(): Observable<ApiResponse<PageData<KSongInfo>>> {
    // The home id is sent as text, and page and limit come from the base class paging state.
    return ApiHolder.getGuildDetailApi().searchKSong(homeId.toString(), page, limit, searchKey)
  }

  override fun initView() {
    super.initView()
    // The adapter gets homeId and userType only here, so setHomeId must run before the view is
    // built. Later calls change only the request in getNetRequest.
    getKSongChooseAdapter().let {
      it.setHomeId(homeId)
      it.setUserType(userType)
      it.setFragmentManager(childFragmentManager)
    }

    setViews(
      view?.findViewById<RecyclerView>(R.id.recycler_view),
      view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout),
      getKSongChooseAdapter(),
      R.mipmap.awj_ic_box_status
    )
    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
      ?.setBackgroundColor(Color.WHITE)
  }

  /**
   * The adapter was built over list, so clearing it and notifying empties the shown list.
   */
  fun clearList() {

    searchKey = ""
    list.clear()
    getKSongChooseAdapter().notifyDataSetChanged()

  }

  fun doSearch(key: String) {
    this.searchKey = key
    // This needs a live view, because view!! throws before the view is created or after it is
    // destroyed.
    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
      ?.autoRefresh()
  }

  fun onDataReady() {

  }

  fun setHomeId(homeId: Int, userType: MicOperation) {
    this.homeId = homeId;
    this.userType = userType;
  }

  private fun getKSongChooseAdapter(): KSongChooseAdapter {
    return chooseAdapterLazy.value
  }

}
