/*
 * Bottom-anchored dialog that shares a ShareDetailPageModel to social platforms through a lazily
 * built UmengShare instance, or copies its link. show checks the current activity's permissions
 * first and calls super.show only after the relevant permission callback reports success.
 * onViewCreated wires each option to onClick, reveals the copy option for some share types and
 * compacts the grid. onClick refreshes the share image from a screenshot of the card, reports a
 * share task to the server based on shareType, shares to the chosen platform and then dismisses.
 */
package com.pelvotec.cn.noble.share

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.GridLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.base2.PermissionAware
import com.ixrivex.common_data.dialog.BaseDialogFragment
import com.ixrivex.common_data.ext.UmengShare
import com.ixrivex.common_data.ext.copyToClipboard
import com.ixrivex.common_data.ext.printScreen
import com.ixrivex.common_data.ext.visible
import com.ixrivex.common_data.rx.ResponseTransformers
import com.ixrivex.common_data.utils.CommonUtils
import com.pelvotec.cn.R
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.tools.event.LuckLabelEvent
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.helper.LifeCycleHelper
import com.pelvotec.cn.model.common.ShareDetailPageModel
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.EventBus

class ShareDialog(private val shareModel: ShareDetailPageModel) : BaseDialogFragment(),
    View.OnClickListener {

    private val shareType by lazy { shareModel.shareType }
    private val shareUrl by lazy { shareModel.share_url }
    /**
     * Built on first access, so the fragment must be attached to an activity by then; onClick may
     * replace its image with a fresh bitmap before sharing.
     */
    private val shareBuilder by lazy {
        UmengShare.Builder(requireActivity()) {}
            .setShareTitle(shareModel.share_title.toString())
            .setShareDes(shareModel.share_content.toString())
            .setShareUrl(shareModel.share_url.toString())
            .setShareImage(shareModel.share_imageUrl.toString())
            .build()
    }

    /**
     * The framework re-creates fragments through a no-argument constructor, and the UNKNOW type
     * set here makes onViewCreated dismiss the dialog at once.
     */
    constructor() : this(ShareDetailPageModel(ShareType.UNKNOW))


    /**
     * Drops GONE children so the GridLayout keeps no cells for them. Children are collected first
     * and removed afterwards, because removing inside the index loop would shift later indices and
     * skip views.
     */
    private fun removeGoneViews(layout: GridLayout) {
        val deleteList = mutableListOf<View>()
        val count = layout.childCount
        if (count > 0) {
            (0 until count).onEach {
                val child = layout.getChildAt(it)
                if (child == null || child.visibility == View.GONE) {
                    deleteList.add(child)
                }
            }
            deleteList.onEach {
                layout.removeView(it)
            }
        }
    }

    private fun setClicks(vararg views: View?) {
        views.forEach { it?.setOnClickListener(this) }
    }

    /**
     * Pins the window to the bottom edge at full screen width and dims what lies behind it to 35
     * percent.
     */
    override fun applyLayoutParams(lp: WindowManager.LayoutParams) {
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.dimAmount = 0.35f
    }

    @SuppressLint("CheckResult")
    override fun onClick(view: View) {
        // Captures the card view as a bitmap at click time, so an image share sends what is
        // currently on screen.
        if (shareBuilder.isShareImage()) {
            val bitmap = requireView().findViewById<View>(R.id.cl_iv).printScreen()
            shareBuilder.setShareImage(bitmap)
        }
        // These task calls fire for every click except cancel and the card, before the clicked
        // view is identified.
        if (view.id == R.id.fl_card || view.id == R.id.tv_cancel) {
            // Nothing is shared, so no task is reported.
        } else if (shareType == ShareType.INVITE_PRIZE) {
            ApiHolder.getSharedApi().reportShareCount().compose(ResponseTransformers.defaultTransformer()).subscribe{ it : Any -> onInvitePrizeResult(
                it
            ) }
        } else if (shareType == ShareType.ROOM_SHARE) {
            ApiHolder.getSharedApi().completeSignTask(DbHelper.getUserId2().toInt(), shareModel.roomId.toInt()).compose(ResponseTransformers.defaultTransformer()).subscribe()
        } else if (shareType == ShareType.NEW_YEAR_SHARE) {
            ApiHolder.getSharedApi().completeDailyShareTask().compose(ResponseTransformers.defaultTransformer()).subscribe { it: Any -> postShareEvent(
                it
            ) }
        }
        // Matches the clicked view by identity against views looked up in this dialog's own
        // layout.
        when (view) {
            this.view?.findViewById<View>(R.id.fl_card) -> {
                dismissAllowingStateLoss()
            }
            this.view?.findViewById<View>(R.id.tv_wx) -> {
                shareBuilder.share(SHARE_MEDIA.WEIXIN)
            }
            this.view?.findViewById<View>(R.id.tv_wx_circle) -> {
                shareBuilder.share(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
            this.view?.findViewById<View>(R.id.tv_qq) -> {
                shareBuilder.share(SHARE_MEDIA.QQ)
            }
            this.view?.findViewById<View>(R.id.tv_sina) -> {
                shareBuilder.share(SHARE_MEDIA.SINA)
            }
            this.view?.findViewById<View>(R.id.tv_copy) -> {
                // A null or empty link shows a toast and returns before dismiss, leaving the
                // dialog open.
                if (shareUrl.isNullOrEmpty()) {
                    showToast3("复制链接失败")
                    return
                }
                shareUrl!!.copyToClipboard()
            }
            this.view?.findViewById<View>(R.id.tv_cancel) -> {
            }
        }
        // Reached by every branch except the failed copy, so each option closes the dialog once
        // its action has started.
        dismiss()
    }

    private fun onInvitePrizeResult(it: Any) {
    }

    private fun postShareEvent(it: Any) {
        // Posts on the default EventBus after the daily share task call emits a result, which only
        // happens for NEW_YEAR_SHARE.
        EventBus.getDefault().post(LuckLabelEvent(1))
    }

    override fun getLayoutId2(): Int {
        return R.layout.dialog_share_detail_page
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPickerAnim(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClicks(
            requireView().findViewById(R.id.fl_card),
            requireView().findViewById(R.id.tv_wx),
            requireView().findViewById(R.id.tv_wx_circle),
            requireView().findViewById(R.id.tv_qq),
            requireView().findViewById(R.id.tv_sina),
            requireView().findViewById(R.id.tv_cancel),
            requireView().findViewById(R.id.tv_copy)
        )
        // In Android, setting even a null listener makes the view clickable, so touches on the
        // card are consumed here instead of passing to a clickable parent.
        requireView().findViewById<CardView>(R.id.cl_iv).setOnClickListener(null)

        when (shareType) {
            ShareType.INVITE_PRIZE, ShareType.NEW_YEAR_SHARE -> {
                // Only these two types reveal the copy option; other types keep the visibility set
                // in the layout.
                requireView().findViewById<View>(R.id.tv_copy).visible()
            }
            ShareType.UNKNOW -> {
                dismissAllowingStateLoss()
            }
        }
        // Runs after the visibility changes above, so views hidden for this share type leave no
        // empty cells.
        removeGoneViews(requireView().findViewById(R.id.grid_layout))

    }

    override fun show(manager: FragmentManager?, tag: String?) {
        //是否需要申请权限
        val currentActivity = LifeCycleHelper.getInstance2().currentActivity
        // BaseActivity hosts go through requestBasicPermissions unless the share flag is set, in
        // which case the dialog shows directly. PermissionAware hosts show it only when their
        // listener reports success, and any other activity shows nothing.
        if (currentActivity is BaseActivity) {
            if (!CommonUtils.getInstance().isShareNeedPermissions) {
                currentActivity.requestBasicPermissions { result ->
                    requestPermissionsThenShow(
                        manager,
                        tag,
                        currentActivity,
                        result
                    )
                }
            } else {
                super.show(manager, tag)
            }
        } else if (currentActivity is PermissionAware) {
            currentActivity.setPermissionListener { result ->
                onStatePermissionResult(
                    manager,
                    tag,
                    result
                )
            }
        }
    }

    private fun onStatePermissionResult(
        manager: FragmentManager?,
        tag: String?,
        result: Boolean
    ) {
        if (result) {
            super.show(manager, tag)
        } else {
            showToast3("手机状态权限获取失败,请开启后重试")
        }
    }

    private fun requestPermissionsThenShow(
        manager: FragmentManager?,
        tag: String?,
        currentActivity: Activity,
        result: Boolean
    ) {
        // The storage request below runs whatever this result was. A denial also calls
        // setShareNeedPermissions on the same CommonUtils instance whose isShareNeedPermissions
        // show checks.
        if (result) {
            super.show(manager, tag)
        } else {
            CommonUtils.getInstance().setShareNeedPermissions()
            //没权限就不弹框
            showToast3("手机状态权限获取失败,请开启后重试")
        }
        (currentActivity as BaseActivity).requestStorageWithListener { result ->
            onReadWritePermissionResult(
                result
            )
        }
    }

    private fun onReadWritePermissionResult(result: Boolean) {
        // Only a denial is acted on, because the earlier permission result has already decided
        // whether the dialog shows.
        if (!result) {
            CommonUtils.getInstance().setShareNeedPermissions()
            //没权限就不弹框
            showToast3("手机读写获取失败,请开启后重试")
        }
    }
}
