/*
 * Shows one dynamic post with its author header, comment list and a bottom entry for writing
 * comments, loaded by the id passed in the launching intent. initView sets up the top bar and
 * pull-to-refresh, then calls requestDynamicDetail. That call either closes the screen when the
 * server answers with code 1, or binds the header, follow button, more menu and comments. The
 * loaded model is kept in dynamicInfo, so a later comment post can say through EventBus which
 * dynamic changed. The more menu offers deletion to the author and reporting to anyone else, and
 * back presses go first to the video player.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import cn.jzvd.Jzvd
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.sysavia.common_lib.j.SimpleObserver
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.dialog.ConfirmDialogFragment
import com.ixrivex.common_data.dialog.DialogManager
import com.ixrivex.common_data.dialog.ListDialogFragment
import com.ixrivex.common_data.rx.ResponseTransformers
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.utils.LogUtils
import com.ixrivex.common_data.utils.SensitiveWordFilter
import com.ixrivex.common_data.utils.hook.BrightnessUtil
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.report.ReportActivity
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.common.DialogHelper
import com.pelvotec.cn.helper.VideoPlaybackManager
import com.pelvotec.cn.model.common.DynamicDetailModel
import com.pelvotec.cn.common.event.DynamicChangedEvent
import com.pelvotec.cn.tools.event.DynamicRefreshEvent
import com.pelvotec.cn.noble.share.ShareDialog
import com.pelvotec.cn.tools.view.user.UserLabelView
import com.ixrivex.common_data.view.topbar.TopbarView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.socialize.UMShareAPI
import org.greenrobot.eventbus.EventBus

@Route(path = "/module/DynamicDetailActivity")
class DynamicDetailActivity : BaseActivity(){

    /**
     * Read once from the intent on first use, and -1 when the extra is missing; every request on
     * this screen uses this value.
     */
    private val dynamicID: Int by lazy { intent.getIntExtra(DYNAMIC_ID, -1) }
    // The more-menu listener is bound only on the first successful load
    private var moreMenuUnbound: Boolean = true
    private var shareDialog: ShareDialog? = null
    /**
     * Holds the latest successfully loaded detail and stays null until the first load succeeds.
     */
    private var dynamicInfo: DynamicDetailModel? = null
    /**
     * The views below are looked up on first access and asserted non-null, so none of them may be
     * touched before the layout is inflated.
     */
    private val top_person_view by lazy { findViewById<DynamicDetailTopView>(R.id.top_person_view)!! }
    private val iv_rd_dj by lazy { findViewById<ImageView>(R.id.iv_rd_dj)!! }
    private val top_head_img by lazy { findViewById<ImageView>(R.id.top_head_img)!! }
    private val top_user_label_view by lazy { findViewById<UserLabelView>(R.id.top_user_label_view)!! }
    private val item_search_user_name by lazy { findViewById<TextView>(R.id.item_search_user_name)!! }
    private val comment_list by lazy { findViewById<CommentListView>(R.id.comment_list)!! }
    private val top_focus_dynamic by lazy { findViewById<View>(R.id.top_focus_dynamic)!! }
    private val bottom_sub_view by lazy { findViewById<View>(R.id.bottom_sub_view)!! }
    private val top_bar by lazy { findViewById<TopbarView>(R.id.top_bar)!! }
    private val tv_diss by lazy { findViewById<View>(R.id.tv_diss)!! }
    private val refresh_layout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout)!! }

    override fun getLayoutId2(): Int = R.layout.activity_dynamic_detail

    @SuppressLint("CheckResult")
    private fun requestDynamicDetail() {
        // On a pull-to-refresh this runs again, which re-binds the header and reloads the comments
        // each time.
        ApiHolder.getApi().getDynamicDetail(dynamicID)
            .compose(ResponseTransformers.transformPagedListWithDialog(this))
            .subscribe({ detail ->
                if (detail.code == 1) {
                    EventBus.getDefault().post(DynamicRefreshEvent())
                    showToast(detail.msg)
                    finish()
                } else {
                    top_person_view.bind(supportFragmentManager, dynamicID, detail)
                    if (moreMenuUnbound) {
                        iv_rd_dj.setOnClickListener {
                            clickMoreDialog(supportFragmentManager, this,
                                detail.userId.toString(),
                                dynamicID.toString(),
                                object : SimpleObserver<Any>() {
                                    // Reached after a delete request succeeds, so the screen
                                    // showing the removed dynamic closes.
                                    override fun onNext(data: Any) {
                                        finish()
                                    }
                                })
                        }
                        moreMenuUnbound = false
                    }
                    dynamicInfo = detail
                    CommonUtils.loadImage(this, detail.avator, top_head_img)
                    top_user_label_view.bindWithNameplate(detail.sex, detail.age,
                        detail.gradeIcon, detail.nobleId, detail.nameplate )
                    top_user_label_view.setMedal( detail.androidMedalImg )

                    item_search_user_name.text = detail.nickname
                    // Gives the list the ownership flag, header view and comment count before
                    // loading, so the comments load against the current detail.
                    comment_list.setDetail(detail.isOwn, top_person_view, detail.commentCount)
                    comment_list.loadComments(detail.id)
                    // Re-registered on every load, so the click always follows the most recently
                    // loaded model.
                    top_focus_dynamic.setOnClickListener {
                        addFollows(detail)
                    }
                }
            }, {e ->
                LogUtils.error("DynamicDetailActivity", "requestDynamicDetail: ", e)
            })
    }

    @SuppressLint("CheckResult")
    fun addFollows(item: DynamicDetailModel) {
        // Only on success is the model marked as followed and the follow button hidden; the button
        // stays visible otherwise.
        ApiHolder.getApi().followUser(item.userId)
            .compose(ResponseTransformers.transformPagedListWithDialog(this))
            .subscribe { _ ->
                item.isFollow = true
                top_focus_dynamic.visibility = View.GONE
            }

    }

    @SuppressLint("CheckResult")
    private fun initBottomBar() {
        bottom_sub_view.setOnClickListener {
            // The callback receives the dialog and the entered text; the text is checked before
            // anything is sent.
            com.pelvotec.cn.dialog.DialogManager.showCommentDialogDefault(supportFragmentManager, 100, "快来评论吧", "123") { commentDialog, result ->

                if (SensitiveWordFilter.getInstance().matchesPattern(result)) {
                    showToast("您输入的内容违反了《社区规则》，请更换发布内容")
                } else {
                    val id = dynamicID.toString()
                    CommonUtils.hideSoftInput(top_bar)
                    // The keyboard is hidden first, and the send starts 200 ms later.
                    Handler().postDelayed({
                        ApiHolder.getApi().commentDynamic(id.toInt(), result, "", "")
                            .compose(ResponseTransformers.transformPagedListWithDialog(this))
                            .subscribe({
                                comment_list.refreshLayout = refresh_layout
                                showToast("已发送")

                                val event = DynamicChangedEvent()
                                event.type = 0
                                // Null when no detail has loaded yet, so the event then carries no
                                // dynamic id.
                                event.dynamicId = dynamicInfo?.id
                                EventBus.getDefault().post(event)
                            })
                    }, 200)
                }
            }
        }
    }

    /**
     * Order matters: routing injection and top-bar setup come first, then the first detail request
     * and the comment-entry listener.
     */
    override fun initView() {
        super.initView()
        ARouter.getInstance().inject(this)
        applyStatusBar(true, Color.TRANSPARENT)
        adjustTopBarPadding(top_bar)
        top_bar.addLeftIconNoTag(R.mipmap.ic_arrow_back_black) { finish() }
        tv_diss.setOnClickListener { finish() }
        requestDynamicDetail()
        initBottomBar()
        // Only pull-down refresh is used here; paging is turned off.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            requestDynamicDetail()
            comment_list.refreshLayout = refresh_layout
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the Umeng share SDK so its share callbacks are delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Offers the current user only a delete option guarded by a confirm dialog. Anyone else gets
     * only a report option, which opens ReportActivity.
     */
    fun clickMoreDialog(fragmentManager: FragmentManager, mContext: Context, userId: String?, id: String, simpleObserver: SimpleObserver<Any>) {
        if (DbHelper.isCurrentUser(userId)) {
            DialogManager.showBottomListArray(fragmentManager, object : ListDialogFragment.MListener() {
                override fun onItemClick(label: String) {
                    com.pelvotec.cn.dialog.DialogManager.showConfirmRoomSimple(fragmentManager, "删除该条动态", "取消", "删除",
                        R.drawable.shape_dialog_ensure, object : ConfirmDialogFragment.ConfirmListenerAdapter() {
                            override fun onConfirm(confirmDialogFragment: ConfirmDialogFragment) {
                                super.onConfirm(confirmDialogFragment)
                                // The caller's observer receives the delete result, and in this
                                // activity it closes the screen.
                                ApiHolder.getApi().deleteDynamic(id)
                                    .compose(ResponseTransformers.defaultTransformer())
                                    .subscribe(simpleObserver)
                            }
                        })
                }
            }, "删除")
        } else {
            DialogManager.showBottomListArray(fragmentManager, object : ListDialogFragment.MListener() {
                override fun onItemClick(label: String) {
                    // A dynamic id or user id that is not numeric, including a null userId, throws
                    // NumberFormatException. The report screen then simply does not open.
                    try {
                        val intent = Intent(mContext, ReportActivity::class.java)
                        intent.putExtra("report_upload_id", id.toInt())
                        intent.putExtra("report_type", 3)
                        intent.putExtra("report_userId", Integer.valueOf(userId))
                        mContext.startActivity(intent)
                    } catch (e: NumberFormatException) {
                        //Do nothing
                    }
                }
            }, "举报")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any playing video so playback does not continue after the screen is gone.
        VideoPlaybackManager.INSTANCE.stop()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When Jzvd.backPress() returns true, the back press is consumed and system brightness
            // restored instead of closing.
            if (Jzvd.backPress()) {
                BrightnessUtil.showSystemBrightness(this)
                return true
            }
            // When the player does not consume the press, normal back handling closes the
            // activity.
            super.onKeyDown(keyCode, event)
        } else super.onKeyDown(keyCode, event)
    }
}
