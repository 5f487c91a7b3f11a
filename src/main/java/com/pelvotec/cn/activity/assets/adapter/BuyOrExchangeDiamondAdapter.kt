/*
 * Binds diamond purchase or exchange entries, choosing the price text by the buyMode flag fixed at
 * construction. A null entry, or one whose itemId is 0, is drawn as a placeholder with a fixed
 * background and its texts hidden. The view's original background is kept in a tag so that a
 * recycled view can get it back when it later shows a real entry.
 */
package com.pelvotec.cn.activity.assets.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixrivex.common_data.ext.setDrawableLeftSize
import com.pelvotec.cn.R
import com.pelvotec.cn.model.assets.MyAccountModel

class BuyOrExchangeDiamondAdapter(list: List<MyAccountModel.Item?>?, private val buyMode: Boolean) : BaseQuickAdapter<MyAccountModel.Item?, BaseViewHolder>(R.layout.adapter_buy_exchange_diamond_item, list) {
    override fun convert(holder: BaseViewHolder, item: MyAccountModel.Item?) {
        if (item != null && item.itemId != 0) {
            // Visibility is reset here because a recycled holder may last have shown a
            // placeholder, with these views gone.
            holder.getView<TextView>(R.id.tv_cost).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.tv_hind).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_count).visibility = View.VISIBLE
            holder.setText(R.id.tv_count, item.diamondValue.toString())
            // Buy mode shows the money value with a ¥ prefix, so a moneyValue of 6 gives "¥6";
            // otherwise the charm value is shown as a plain number.
            holder.getView<TextView>(R.id.tv_cost).text = if (buyMode) "¥${item.moneyValue}" else item.charmValue.toString()
            if(!buyMode){
                holder.getView<TextView>(R.id.tv_cost).setDrawableLeftSize(R.mipmap.awj_red_heart,17, 15)
            }
            val diamond = holder.getView<View>(R.id.cl_diamond)
            (diamond.getTag(R.id.cl_diamond) as? Drawable)?.let { diamond.background = it }
            diamond.isSelected = item.isSelect
        } else {
            val diamond = holder.getView<View>(R.id.cl_diamond)
            // The original background is saved only the first time, so a later placeholder bind
            // does not overwrite it with the placeholder image.
            if (diamond.getTag(R.id.cl_diamond) == null) diamond.setTag(R.id.cl_diamond, diamond.background)
            diamond.setBackgroundResource(R.mipmap.diamand_qbyh)
            holder.getView<TextView>(R.id.tv_cost).visibility = View.GONE
            holder.getView<ImageView>(R.id.tv_hind).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_count).visibility = View.GONE
        }
    }

}
