/*
 * Binds payment-method rows, taking the title from name and choosing the icon by count, which is
 * used as a type code from 0 to 3. Only type 3 can show the iv_tjhd badge, and only while the list
 * holds three or fewer entries. The selected state comes from is_check, but it is not set here for
 * type 3 rows.
 */
package com.pelvotec.cn.activity.assets.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.assets.PayTypeModel

class PayTypedAdapter(datas: List<PayTypeModel?>?) : BaseQuickAdapter<PayTypeModel?, BaseViewHolder>(R.layout.wallet_pay_item, datas) {


    override fun convert(holder: BaseViewHolder, item: PayTypeModel?) {
        // For a null item the title becomes the text "null", because toString is called on the
        // nullable name.
        holder.setText(R.id.pay_title, item?.name.toString())
        // A null item, or a count outside 0 to 3, matches no branch, so the icon and badge keep
        // whatever a recycled row last held.
        when {
            (item?.count == 0) -> {
                holder.getView<ImageView>(R.id.iv_tjhd).visibility = View.GONE
                holder.getView<ImageView>(R.id.pay_iv).setBackgroundResource(R.mipmap.ic_pay_wechat)
            }
            (item?.count == 1) -> {
                holder.getView<ImageView>(R.id.iv_tjhd).visibility = View.GONE
                holder.getView<ImageView>(R.id.pay_iv).setBackgroundResource(R.mipmap.external_icon83)
            }
            (item?.count == 2) -> {
                holder.getView<ImageView>(R.id.iv_tjhd).visibility = View.GONE
                holder.getView<ImageView>(R.id.pay_iv).setBackgroundResource(R.mipmap.external_icon85)
            }
            (item?.count == 3) -> {
                // The badge is made visible first and then hidden again when the list has more
                // than three rows, so a four-row list shows no badge.
                holder.getView<ImageView>(R.id.iv_tjhd).visibility = View.VISIBLE
                // the badge is only shown when there are at most three pay types
                if (data.size > 3) {
                    holder.getView<ImageView>(R.id.iv_tjhd).visibility = View.GONE
                }
                holder.getView<ImageView>(R.id.pay_iv).setBackgroundResource(R.mipmap.increase_icon1)
            }
        }

        // When is_check is null, the row's selected state is left as it was.
        if (item?.count != 3 && item?.is_check != null) {
            holder.getView<View>(R.id.linear_pay_type).isSelected = item?.is_check == true
        }
    }
}
