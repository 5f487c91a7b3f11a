package com.pelvotec.cn.common

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.ixrivex.common_data.dialog.ConfirmDialogFragment
import com.ixrivex.common_data.ext.DensityUtils
import com.pelvotec.cn.activity.web.WebDialogFragment

/**
 * Confirm and web dialogs shown from an activity. Nothing is shown when the activity is not a
 * FragmentActivity. Widths and heights are in dp; a height of 0 keeps the dialog's own height.
 */
object DialogHelper {

    /** Shows the page at url in the bottom web dialog. */
    @JvmStatic
    fun showUrlDialog(activity: Activity?, url: String) {
        val fm = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        val dialog = WebDialogFragment()
        dialog.showPage(activity, url) { }
        dialog.show(fm, "url_dialog")
    }

    /**
     * Title and content make up the message, content on its own line. Cancel dismisses and runs
     * onCancel.
     */
    @JvmStatic
    @JvmOverloads
    fun showConfirmDialog(
        activity: Activity?,
        title: CharSequence = "提示",
        content: CharSequence = "请先完成实名认证",
        width: Int = 300,
        height: Int = 0,
        confirmText: String = "确定",
        onClickConfirm: () -> Unit = {},
        onCancel: () -> Unit = {}
    ) {
        show(activity, joinLines(title, content), Gravity.NO_GRAVITY, width, height, "取消", confirmText, onClickConfirm, onCancel)
    }

    /** Content above the smaller tip line; the gravity places the message text. */
    @JvmStatic
    fun showConfirm(
        activity: Activity?, content: String, tip: String, width: Int, gravity: Int,
        confirmText: String, cancelText: String, onConfirm: () -> Unit
    ) {
        show(activity, joinLines(content, tip), gravity, width, 0, cancelText, confirmText, onConfirm) { }
    }

    /**
     * Asks to exchange charm for the diff diamonds missing; charm × rate gives diamonds, so the
     * charm needed is diff / rate rounded up.
     */
    @JvmStatic
    fun showExchangeDialog(
        activity: Activity?, diff: Int, rate: Double, width: Int, height: Int,
        confirmText: String, cancelText: String, onConfirm: () -> Unit
    ) {
        val charm = if (rate > 0) Math.ceil(diff / rate).toLong() else 0L
        val message = "钻石余额不足，是否使用${charm}魅力值兑换${diff}钻石？"
        show(activity, SpannableStringBuilder(message), Gravity.NO_GRAVITY, width, height, cancelText, confirmText, onConfirm) { }
    }

    /** A tip with cancel and confirm; onConfirm runs only on confirm. */
    @JvmStatic
    fun showTipDialog(context: Context?, tip: String, onConfirm: () -> Unit) {
        show(context as? Activity, SpannableStringBuilder(tip), Gravity.NO_GRAVITY, 300, 0, "取消", "确定", onConfirm) { }
    }

    private fun joinLines(first: CharSequence, second: CharSequence?): SpannableStringBuilder {
        val message = SpannableStringBuilder(first)
        if (!second.isNullOrEmpty()) {
            message.append("\n").append(second)
        }
        return message
    }

    private fun show(
        activity: Activity?, message: SpannableStringBuilder, gravity: Int, width: Int, height: Int,
        cancelText: String, confirmText: String, onConfirm: () -> Unit, onCancel: () -> Unit
    ) {
        val fm = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        val dialog = ConfirmDialogFragment()
        dialog.setWidth(DensityUtils.dp2px(width))
        if (height > 0) {
            dialog.setHeight(DensityUtils.dp2px(height))
        }
        if (gravity == Gravity.NO_GRAVITY) {
            dialog.setRichMessage(message)
        } else {
            dialog.setRichMessageWithGravity(message, gravity)
        }
        dialog.setCancelButton(cancelText)
        dialog.setConfirmButton(confirmText)
        dialog.setConfirmListener(object : ConfirmDialogFragment.ConfirmListenerAdapter() {
            override fun onConfirm(fragment: ConfirmDialogFragment) {
                onConfirm()
            }

            override fun onCancel(fragment: ConfirmDialogFragment) {
                onCancel()
            }
        })
        dialog.show(fm, "confirm_dialog_helper")
    }
}

/** Confirm dialog over this activity; clickCallback runs on confirm only. */
fun Activity.showConfirmDialog(content: String, clickCallback: () -> Unit) {
    DialogHelper.showConfirmDialog(this, content, "", onClickConfirm = clickCallback)
}
