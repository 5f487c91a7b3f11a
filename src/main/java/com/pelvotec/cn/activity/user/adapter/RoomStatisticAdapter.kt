/*
 * Fills one row per room gift record: time, sender avatar and name, gift image, title and count,
 * diamonds and the room admin's income. Each value is shown exactly as the model's string, and
 * both images load through CommonUtils with the adapter's context.
 */
package com.pelvotec.cn.activity.user.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.img.CircleImageView
import com.pelvotec.cn.R
import com.pelvotec.cn.model.room.statistic.RoomStatisticDetailItemModel

class RoomStatisticAdapter(data: ArrayList<RoomStatisticDetailItemModel>) :
    BaseQuickAdapter<RoomStatisticDetailItemModel, BaseViewHolder>(R.layout.view_item_room_statistic_detail, data) {
    override fun convert(helper: BaseViewHolder, itemModel: RoomStatisticDetailItemModel) {
        val tvTime: TextView = helper.getView(R.id.tv_time)
        val civHead: CircleImageView = helper.getView(R.id.civ_head)
        val tvName: TextView = helper.getView(R.id.tv_name)
        val ivGiftIcon: ImageView = helper.getView(R.id.iv_gift_icon)
        val tvGiftNum: TextView = helper.getView(R.id.tv_gift_num)
        val tvGiftNum1: TextView = helper.getView(R.id.tv_gift_num_1)
        val tvDiamond: TextView = helper.getView(R.id.tv_diamond)
        val tvIncome: TextView = helper.getView(R.id.tv_income)

        val createTime: String = itemModel.createTime
        val avator: String = itemModel.avator
        val nickname: String = itemModel.nickname
        val giftImg: String = itemModel.giftImg
        val giftTitle: String = itemModel.giftTitle
        val giftCount: String = itemModel.giftCount
        val diamonds: String = itemModel.diamonds
        val homeAdminIncome: String = itemModel.homeAdminIncome
        tvTime.setText(createTime)
        CommonUtils.loadImage(mContext, avator, civHead)
        tvName.setText(nickname)
        CommonUtils.loadImage(mContext, giftImg, ivGiftIcon)
        // The view with id tv_gift_num shows the gift title, while the count goes to
        // tv_gift_num_1.
        tvGiftNum.setText(giftTitle)
        tvGiftNum1.setText(giftCount)
        tvDiamond.setText(diamonds)
        tvIncome.setText(homeAdminIncome)
        // Registers the row's root view id as a child-click target, so taps on it can reach the
        // adapter's item-child click listener.
        helper.addOnClickListener(helper.itemView.id)
    }
}
