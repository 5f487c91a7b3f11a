/*
 * Shows one paged karaoke song list inside a room, with its source chosen by the type passed in
 * through the fragment arguments. Each request picks an endpoint for that type and asks for twenty
 * songs at the current page. For the already-added type, the list also reloads on resume and on
 * song events. After each successful load, it puts a synthetic "playing" row at the top, built
 * from the room's current song. The type, homeId, userType and playingModel fields are shared
 * between the request, the event handlers and the adapter.
 */
package com.pelvotec.cn.activity.room.view.ksong

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrivex.common_data.lifecycle.EventBusObserver
import com.ixrivex.common_data.model.common.Resp
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.main.page.msgsub.BaseRefreshFragment
import com.pelvotec.cn.activity.room.service.RoomService
import com.pelvotec.cn.activity.room.view.ksong2.KSongChooseAdapter
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.model.PageData as BasePagingResp
import com.pelvotec.cn.model.room.ksong.KSongInfo as KSongMusicModel
import com.pelvotec.cn.user.profile.UserProfile
import com.pelvotec.cn.common.AppConstants.MicOperation
import com.pelvotec.cn.common.event.KSongOptEvent
import com.pelvotec.cn.common.event.UpdateKSongUIEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KSongChooseListFragment : BaseRefreshFragment<KSongMusicModel>() {

    private var homeId = 0
    private var type: String = K_SONG_LIST_TYPE_ADD_RECOMMEND
    /**
     * The row this fragment inserted last, kept so the next update can remove it; null when no
     * such row is in the list.
     */
    private var playingModel: KSongMusicModel? = null
    /**
     * Built on first access with the current type, so a later change to type does not reach the
     * adapter.
     */
    private val kSongChooseAdapter: KSongChooseAdapter by lazy {
        KSongChooseAdapter(
            list,
            type
        )
    }
    private var userType: MicOperation =
        MicOperation.DOWN_MIC
    /**
     * Page size sent with every list request.
     */
    private val pageLimit = 20


    companion object {

        /**
         * Fills all three argument keys that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(type: String, homeId: Int, userType: MicOperation) =
            KSongChooseListFragment().apply {
                arguments = Bundle().apply {
                    putString(K_SONG_CHOOSE_LIST_TYPE, type)
                    putSerializable(K_SONG_USER_TYPE, userType)
                    putInt(K_SONG_CHOOSE_HOME_ID, homeId)
                }
            }

        /**
         * Leaves out the homeId key, so homeId stays 0 from Bundle.getInt unless updateKSongUi
         * later sets it.
         */
        @JvmStatic
        fun newInstance(type: String, userType: MicOperation) =
            KSongChooseListFragment().apply {
                arguments = Bundle().apply {
                    putString(K_SONG_CHOOSE_LIST_TYPE, type)
                    putSerializable(K_SONG_USER_TYPE, userType)
                }
            }
    }

    fun updateUserType(userType: MicOperation) {
        this.userType = userType
        kSongChooseAdapter.setUserType(userType)
        // Only the already-added list rebinds its rows when the user becomes owner or host; other
        // changes only hand the type to the adapter.
        if (type == K_SONG_LIST_TYPE_ALREADY_ADD && userType == MicOperation.OWNER_OR_HOST) {
            kSongChooseAdapter.notifyDataSetChanged()
        }
    }

    override fun initView() {
        super.initView()
        // Pushes the fields read in onCreate into the adapter before it is attached to the list.
        with(kSongChooseAdapter) {
            setHomeId(this@KSongChooseListFragment.homeId)
            setUserType(this@KSongChooseListFragment.userType)
            setFragmentManager(childFragmentManager)
        }

        setViews(
            view?.findViewById<RecyclerView>(R.id.recycler_view),
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            kSongChooseAdapter,
            R.mipmap.default_no_data, ""
        )
        // A reload replaces the list contents, so each successful request re-runs updateKSongUi to
        // put the playing row back.
        setRequestListener(object : BaseRefreshFragment.RequestListener<KSongMusicModel> {
            override fun onRequestSuccess(response: BasePagingResp<KSongMusicModel>) {
                updateKSongUi(UpdateKSongUIEvent())
            }
        })
    }

    /**
     * Recommend, mine and rank send homeId as a string, while the order list sends it as an Int;
     * an unknown type falls back to recommend.
     */
    override fun getNetRequest(): Observable<Resp<BasePagingResp<KSongMusicModel>>> {
        return when (type) {
            K_SONG_LIST_TYPE_ALREADY_ADD -> ApiHolder.getGuildDetailApi()
                .getKSongOrderList(homeId, pageLimit, page)
            K_SONG_LIST_TYPE_ADD_RECOMMEND -> ApiHolder.getGuildDetailApi()
                .getKSongRecommend(homeId.toString(), pageLimit, page)
            K_SONG_LIST_TYPE_ADD_MINE -> ApiHolder.getGuildDetailApi()
                .getKSongHistory(homeId.toString(), pageLimit, page)
            K_SONG_LIST_TYPE_ADD_RANK -> ApiHolder.getGuildDetailApi()
                .getKSongRank(homeId.toString(), pageLimit, page)
            else -> ApiHolder.getGuildDetailApi().getKSongRecommend(homeId.toString(), pageLimit, page)
        }
    }

    override val layoutId: Int = R.layout.include_refresh_recyclerview

    fun onDataReady() {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing type falls back to the recommend list, matching the field default.
            type = it.getString(K_SONG_CHOOSE_LIST_TYPE) ?: K_SONG_LIST_TYPE_ADD_RECOMMEND
            homeId = it.getInt(K_SONG_CHOOSE_HOME_ID)
            userType =
                it.getSerializable(K_SONG_USER_TYPE) as MicOperation
        }
        // The @Subscribe handlers below receive events through the observer added here.
        lifecycle.addObserver(EventBusObserver(this))
    }

    override fun onResume() {
        super.onResume()
        // The already-added list reloads from its first page on every resume.
        if (type == K_SONG_LIST_TYPE_ALREADY_ADD) {
            page = 1
            initData(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateKSongUi(event: UpdateKSongUIEvent) {
        if (type != K_SONG_LIST_TYPE_ALREADY_ADD) return
        val roomService = ARouter.getInstance()
            .build("/module/IRoomService")
            .navigation() as RoomService
        // Without seat info the method stops before touching the list or the fields.
        val roomInfo = roomService.seatInfo ?: return
        homeId = roomInfo.homeId.toInt()
        // Page index 1 or owner status counts as OWNER_OR_HOST; otherwise a user with the mic on
        // is UP_MIC. For example, a non-owner with the mic on at page index 2 becomes UP_MIC.
        userType =
            if (roomInfo.pageIndex == 1 || roomInfo.isOwner) MicOperation.OWNER_OR_HOST
            else if (roomInfo.isMicOn) MicOperation.UP_MIC
            else MicOperation.DOWN_MIC
        val roomData = roomInfo.roomData ?: return
        val model = roomData.kSongModel ?: return
        try {
            // Removes the row inserted last time so the list holds at most one playing row at the
            // top. The `contains` check skips `remove` when a reload has already dropped that
            // row.
            playingModel?.let {
                if (list.contains(it)) {
                    val index = list.indexOf(it)
                    kSongChooseAdapter.remove(index)
                    playingModel = null
                }
            }
            // Only states 2 and 4 add a playing row; any other state leaves the list without one,
            // since the old row was already removed above.
            when (model.stateInfo.state) {
                2, 4 -> {
                    // Drops the first queued entry with the same songCode, so the current song
                    // does not show both as queued and as playing.
                    val kSongInfo = kSongChooseAdapter
                        .data
                        .firstOrNull { (it as KSongMusicModel).songCode == model.musicModel.songCode }
                    kSongInfo?.let {
                        val index = kSongChooseAdapter.data.indexOf(it)
                        if (index != -1) {
                            kSongChooseAdapter.remove(index)
                        }
                    }
                    // A fresh model is filled from the room's song and singer data and inserted at
                    // index 0. It is stored in playingModel so the next call can find it and
                    // remove it.
                    val playingModel = KSongMusicModel()
                    this.playingModel = playingModel
                    playingModel.singer = model.musicModel.singer
                    playingModel.poster = model.musicModel.poster
                    playingModel.setPlaying(true)
                    playingModel.name = model.musicModel.name
                    // A new UserProfile is set first so that the avatar and nickname writes have
                    // an object to land on.
                    playingModel.setUserInfo(UserProfile())
                    playingModel.userInfo.avator = model.userInfo.avator
                    playingModel.userInfo.nickname = model.userInfo.nickname
                    kSongChooseAdapter.addData(0, playingModel)
                }
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateList(event: KSongOptEvent) {
        // Add and remove events reload every list from its first page. Queue changes reload only
        // the already-added list.
        if (event.type == KSongOptEvent.TYPE_SONG_ADDED || event.type == KSongOptEvent.TYPE_SONG_REMOVED) {
            // Resetting page to 1 before initData makes the reload start from the first page
            // rather than appending the next one.
            page = 1
            initData()
        }
        if (event.type == KSongOptEvent.TYPE_QUEUE_CHANGED) {
            if (type == K_SONG_LIST_TYPE_ALREADY_ADD) {
                page = 1
                initData()
            }
        }
    }
}
