/*
 * Shows the user's normal chat sessions, newest first, and lets the user select them for bulk
 * deletion. Sessions are read from the database as detached copies into mList, and each row tap
 * flips that item's isSelect flag. The bottom bar's "全选" label and the clear button's colour are
 * then recomputed from mList. Confirmed deletions run in one database transaction and clear the IM
 * chat history, then the list is reloaded and a MsgUpdateEvent is posted so other screens refresh.
 */
package com.pelvotec.cn.activity.main.page.msgsub

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.initLinearLayout
import com.ixrivex.common_data.ext.postEvent
import com.ixrivex.common_data.utils.LogUtils
import com.ixrivex.common_data.view.TitleBar
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.main.page.msgsub.adapter.DeleteMsgAdapter
import com.pelvotec.cn.common.event.MsgUpdateEvent
import com.pelvotec.cn.common.showConfirmDialog
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.helper.ImHelper
import com.pelvotec.cn.model.message.SessionItemModel

class DeleteMsgRecordActivity : BaseActivity() {

    private val mList by lazy { arrayListOf<SessionItemModel>() }
    private val mAdapter by lazy { DeleteMsgAdapter(mList) }
    private val TAG = "DeleteMsgRecordActivity"

    /**
     * True when at least one session is unselected. On an empty list it is false, so the label
     * reads "取消全选".
     */
    private val hasNoSelect get() = mList.any { !it.isSelect }
    private val hasSelect get() = mList.any { it.isSelect }
    private fun updateBottom() {
        findViewById<TextView>(R.id.tv_clear).setTextColor(if (hasSelect) Color.parseColor("#FF2D2D") else Color.parseColor("#4DFF2D2D"))
        findViewById<TextView>(R.id.tv_select_all).text = if (hasNoSelect) "全选" else "取消全选"
    }


    /**
     * A selected session is deleted, and its chat history cleared, only if getSessionByOtherId
     * still finds it. The reset afterwards rebuilds mList from the database, so deleted rows
     * disappear.
     */
    private fun deleteSelectMsg() {
        DbHelper.executeInTransaction {
            mList.filter { it.isSelect }.forEach { sessionItem ->
                val storedSession = DbHelper.getSessionByOtherId(sessionItem.otherId)

                if (storedSession != null) {
                    storedSession.deleteFromRealm()
                    ImHelper.getInstance().clearChatHistory(sessionItem.otherId)
                }

            }
        }
        reset()
    }


    private fun loadSessions() {
        mList.clear()
        val sessions = DbHelper.queryNormalSessions()
        // copyFromRealm yields unmanaged objects, so toggling isSelect never writes to Realm.
        mList.addAll(DbHelper.getRealm().copyFromRealm(sessions))
        sort(mList)

        findViewById<RecyclerView>(R.id.recycler_view).initLinearLayout { r ->
            r.adapter = mAdapter
        }
        // The click listener is set again on every reload. The tapped row is refreshed and the
        // bottom bar is recomputed.
        mAdapter.setOnItemClickListener { _, _, position ->
            mList[position].isSelect = !mList[position].isSelect
            mAdapter.notifyItemChanged(position)
            updateBottom()
        }
    }

    /**
     * Puts both bottom controls into the no-selection look before reloading.
     */
    private fun reset() {
        findViewById<TextView>(R.id.tv_select_all).text = "全选"
        findViewById<TextView>(R.id.tv_clear).setTextColor(Color.parseColor("#4DFF2D2D"))
        loadSessions()
    }

    // 冒泡排序
    private fun sort(sortedReceivedMessageList: MutableList<SessionItemModel>) {
        try {
            val i = 1
            val length = sortedReceivedMessageList.size
            if (1 < length) {
                var j: Int
                var i0 = i // 标记 移位的值
                do {
                    j = i0
                    do {
                        if (sortedReceivedMessageList[j].timeStamp > sortedReceivedMessageList[j - 1].timeStamp) {
                            //相邻元素交换
                            val temp = sortedReceivedMessageList[j - 1]
                            sortedReceivedMessageList[j - 1] = sortedReceivedMessageList[j]
                            sortedReceivedMessageList[j] = temp
                        }
                        j -= 1
                    } while (j >= 1) //最后一步到位
                } while (++i0 < length)
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, "sort: ", e)
        }
    }

    override fun initView() {
        super.initView()
        applyStatusBar(true,0)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<TitleBar>(R.id.title_bar)
            .click({}, {
                // After confirmation this deletes old messages, reloads the list and notifies
                // listeners.
                showConfirmDialog(
                    "即将自动筛选删除7天前\n的聊天记录！",
                    clickCallback = {
                        //点击回调
                        DbHelper.deleteOldMessages()
                        reset()
                        postEvent(MsgUpdateEvent())
                        showToast("操作完成")
                    })
            })
        loadSessions()


        findViewById<TextView>(R.id.tv_clear).setOnClickListener {
            // Ignores taps while nothing is selected.
            if (!hasSelect) return@setOnClickListener
            showConfirmDialog("确认选中的聊天记录？", clickCallback = {
                deleteSelectMsg()
                postEvent(MsgUpdateEvent())
                showToast("操作完成")
            })
        }
        findViewById<TextView>(R.id.tv_select_all).setOnClickListener {
            // The current label picks the action. "全选" selects every row, and any other label
            // deselects every row.
            mList.forEach() { it.isSelect = findViewById<TextView>(R.id.tv_select_all).text == "全选" }
            mAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_select_all).text = if (hasNoSelect) "全选" else "取消全选"
            findViewById<TextView>(R.id.tv_clear).setTextColor(if (hasSelect) Color.parseColor("#FF2D2D") else Color.parseColor("#4DFF2D2D"))
        }

    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_delete_msg_record
    }
}
