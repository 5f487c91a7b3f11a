/*
 * Binds blocked-user records to rows and lets each row unblock its user. A row shows the stored
 * remark for the user when one exists, otherwise the nickname. A row is removed only after the
 * unblock request reports success.
 */
package com.pelvotec.cn.activity.user.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixrivex.common_data.ext.loadDefault
import com.ixrivex.common_data.ext.subscribeResult
import com.pelvotec.cn.R
import com.pelvotec.cn.api.request
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.model.im.BlackListModel
import com.pelvotec.cn.tools.view.user.UserLabelView

class BlackListAdapter(data: List<BlackListModel.Record?>) :
    BaseQuickAdapter<BlackListModel.Record?, BaseViewHolder>(R.layout.adapter_black_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: BlackListModel.Record?) {

        helper.setText(
            R.id.tv_name,
            (if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(item?.userId.toString())))
                item?.nickname else DbHelper.getRemarkByUserId(item?.userId.toString())).toString()
        )
            .setText(R.id.tv_id, "ID：${item?.number}")


        helper.getView<ImageView>(R.id.iv_head).loadDefault(item?.avator.toString())

        helper.getView<View>(R.id.tv_remove).setOnClickListener {
            val cancelRequest = request().unblockUser("${item?.userId}")
            // The record's index is looked up when the request succeeds, so it reflects the row's position
            // at that moment.
            cancelRequest.subscribeResult {
                // Matching by reference finds the exact record bound to this row. If that record
                // is already gone, the index is -1 and the list is left unchanged.
                val index = data.indexOfFirst { it === item }
                if (index >= 0) remove(index)
            }
        }

        // sex and age must be non-null here, because a null in either throws before the labels are
        // bound.
        helper.getView<UserLabelView>(R.id.user_label_view).bindBasicLabels(item?.sex!!, item.age!!, item.gradeIcon)

    }

}
