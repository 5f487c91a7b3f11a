/*
 * A bottom-anchored dialog lets the user pick a start and an end value on a DateTimePicker and
 * reports both as strings. Tapping the start or end label sets selectedTab, which decides whether
 * each picker change goes into startMillis and the start label or into endMillis and the end
 * label. isCurrentDay chooses between an HH:mm and a yyyy-MM-dd label format. On confirm, both
 * label texts get day-boundary suffixes, are ordered by their stored millis and are passed to
 * selectListener before the dialog closes.
 */
package com.pelvotec.cn.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixrivex.common_data.dialog.BaseDialogFragment
import com.loper7.date_time_picker.DateTimePicker
import com.pelvotec.cn.R
import java.text.SimpleDateFormat

class TimeDialog : BaseDialogFragment() {
    /**
     * Both values stay 0 until the picker fires while the matching tab is active, so an untouched
     * start keeps 0.
     */
    private var startMillis: Long = 0
    private var endMillis: Long = 0

    private var blockedImg: ImageView? = null
    var touchOutsideCancel: kotlin.Boolean = false
    private var tvStartTime: TextView? = null
    private var tvEndTime: TextView? = null
    private var blockedEnsure: TextView? = null
    private var dateTimePicker: DateTimePicker? = null
    private var vwStartTime: View? = null
    private var vwEndTime: View? = null
    var isCurrentDay: kotlin.Boolean = false
    private val TAG = "TimeDialog"
    var selectListener: SelectListener? = null
    /**
     * This is read only once in onViewCreated, so changing it after the view exists has no effect
     * on the picker.
     */
    var displayType: IntArray = intArrayOf(0, 1, 2)
    /**
     * 0 routes picker changes to the start fields. Any other value routes them to the end fields.
     */
    private var selectedTab = 0
    override fun isCancelableOnTouchOutside(): kotlin.Boolean {
        return touchOutsideCancel
    }

    override fun isCancelable(): kotlin.Boolean {
        return super.isCancelable()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var mDialog = super.onCreateDialog(savedInstanceState)
        val window = mDialog.window
        mDialog.setCanceledOnTouchOutside(true)//点击窗口外可关闭
        window!!.setWindowAnimations(R.style.dialogWindowAnimBottomToTop)
        return mDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvStartTime= view.findViewById<TextView>(R.id.tv_starttime)
        tvEndTime =view.findViewById<TextView>(R.id.tv_endtime)
        blockedEnsure = view.findViewById<TextView>(R.id.blocked_ensure)
        vwStartTime = view.findViewById<View>(R.id.vw_starttime)
        vwEndTime = view.findViewById<View>(R.id.vw_endtime)
        dateTimePicker = view.findViewById<DateTimePicker>(R.id.dateTimePicker)
        dateTimePicker?.setDisplayType(displayType)
        // The picker's upper limit is the time at view creation, so later times cannot be chosen.
        dateTimePicker?.maxMillisecond = System.currentTimeMillis()
        // isCurrentDay is read on every change rather than once. For example, with it false and
        // selectedTab 1, a change stores the timestamp in endMillis and writes its yyyy-MM-dd form
        // to the end label.
        dateTimePicker?.setOnDateTimeChangedListener { timestamp ->
            timestamp.toString()
            if (isCurrentDay) {
                val dateFormat = SimpleDateFormat("HH:mm")
                val timeText = dateFormat.format(timestamp)
                if (selectedTab == 0) {
                    startMillis = timestamp
                    tvStartTime?.setText(timeText)
                } else {
                    endMillis = timestamp
                    tvEndTime?.setText(timeText)
                }
            } else {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                val timeText = dateFormat.format(timestamp)
                if (selectedTab == 0) {
                    startMillis = timestamp
                    tvStartTime?.setText(timeText)
                } else {
                    endMillis = timestamp
                    tvEndTime?.setText(timeText)
                }
            }
        }
        blockedEnsure?.setOnClickListener { v ->
            if (tvEndTime?.getText().toString().isEmpty()) {
                showToast3("请选择结束时间")
                return@setOnClickListener
            }

            // 开始时间晚于结束时间时交换两者
            if (startMillis > endMillis) {
                selectListener?.selectItem(
                    tvEndTime?.getText().toString() + " 00:00:00",
                    tvStartTime?.getText().toString() + " 23:59:59"
                )
            } else {
                selectListener?.selectItem(
                    tvStartTime?.getText().toString() + " 00:00:00",
                    tvEndTime?.getText().toString() + " 23:59:59"
                )
            }
            // The state-loss variant avoids the IllegalStateException that dismiss throws after
            // the host has saved its state.
            dismissAllowingStateLoss()
        }
        if (getDialog() != null) {
            // Returning true consumes every key event, including Back, so keys never close the
            // dialog.
            getDialog()?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                true
            })
        }
        tvStartTime?.setOnClickListener{v->
            selectedTab = 0
            // The underline under the active label gets the main color, and the other underline
            // gets the split-line color.
            vwStartTime?.setBackgroundColor(resources.getColor(R.color.main_color))
            vwEndTime?.setBackgroundColor(resources.getColor(R.color.color_split_line_cccccc))
        }
        tvEndTime?.setOnClickListener{v->
            selectedTab = 1
            vwEndTime?.setBackgroundColor(resources.getColor(R.color.main_color))
            vwStartTime?.setBackgroundColor(resources.getColor(R.color.color_split_line_cccccc))
        }
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutId2(): Int {
        return R.layout.dialog_time_money
    }

    /**
     * The listener receives the two strings already suffixed and ordered, not raw millis.
     */
    interface SelectListener {
        fun selectItem(startTime: String, endTime: String)
    }
}
