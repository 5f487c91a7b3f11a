/*
 * Binds join and quit guild application rows into item_guild_management_apply, choosing which
 * views show from the item's status and operateUserName. There are three row shapes. Pending rows
 * (status 0) show the agree and refuse buttons. Handled rows with no operator put the time and
 * content in likaitime. Handled rows with an operator put that text in item_user_id and add an
 * operator line. Every branch registers the same three child click ids, so the host's child-click
 * listener tells rows apart only by view id and position.
 */
package com.pelvotec.cn.activity.common.guild.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixrivex.common_data.utils.CommonUtils
import com.pelvotec.cn.R
import com.pelvotec.cn.model.guild.JoinQuitGuildApplyItemModel

class GuildManagementApplyAdapter(data: ArrayList<JoinQuitGuildApplyItemModel>, private val type: Int) : BaseQuickAdapter<JoinQuitGuildApplyItemModel, BaseViewHolder>(
        R.layout.item_guild_management_apply, data) {

    /**
     * Each branch sets the visibility of all five text views, because BaseQuickAdapter recycles
     * holders and a row would otherwise keep the previous row's layout.
     */
    override fun convert(helper: BaseViewHolder, item: JoinQuitGuildApplyItemModel) {
        // Any non-zero status counts as handled; status 1 and status 2 alike end up with the agree
        // and refuse buttons gone.
        if (item.status!=0){

            // A null operator name selects the compact shape, where the time and content go into
            // likaitime rather than item_user_id.
            if (item.operateUserName==null){
                CommonUtils.loadImage(
                    mContext,
                    item.avator,
                    helper.getView<ImageView>(R.id.item_user_img)
                )
                helper.setText(R.id.item_user_name, item.nickname)
                        .setText(R.id.likaitime, "${item.updateTime}   ${item.content}")

                helper.getView<TextView>(R.id.likaitime).visibility= View.VISIBLE
                helper.getView<TextView>(R.id.caozuor).visibility= View.GONE
                helper.getView<TextView>(R.id.item_refuse).visibility= View.GONE
                helper.getView<TextView>(R.id.item_user_id).visibility= View.GONE
                helper.getView<TextView>(R.id.item_agree).visibility= View.GONE
                helper.addOnClickListener(R.id.item_agree).addOnClickListener(R.id.item_refuse).addOnClickListener(R.id.item_user_img)


            }else{

                CommonUtils.loadImage(
                    mContext,
                    item.avator,
                    helper.getView<ImageView>(R.id.item_user_img)
                )
                // For example, updateTime "10:00" and content "joined" give "10:00   joined", with
                // three spaces between them.
                helper.setText(R.id.item_user_name, item.nickname)
                    .setText(R.id.item_user_id, "${item.updateTime}   ${item.content}")
                    .setText(R.id.caozuor,"操作人：${item.operateUserName}")

                helper.getView<TextView>(R.id.caozuor).visibility= View.VISIBLE
                helper.getView<TextView>(R.id.item_user_id).visibility= View.VISIBLE
                helper.getView<TextView>(R.id.item_refuse).visibility= View.GONE
                helper.getView<TextView>(R.id.item_agree).visibility= View.GONE
                helper.getView<TextView>(R.id.likaitime).visibility= View.GONE
                helper.addOnClickListener(R.id.item_agree)
                    .addOnClickListener(R.id.item_refuse)
                    .addOnClickListener(R.id.item_user_img)
            }





        }else{
            // Pending row: the avatar, name and time line are bound the same way as for handled
            // rows.
            CommonUtils.loadImage(
                mContext,
                item.avator,
                helper.getView<ImageView>(R.id.item_user_img)
            )
            // caozuor is filled here but hidden just below, so the operator label only ever
            // appears on handled rows.
            helper.setText(R.id.item_user_name, item.nickname)
                .setText(R.id.item_user_id, "${item.updateTime}   ${item.content}")
                .setText(R.id.caozuor,"操作人：${item.operateUserName}")

            helper.getView<TextView>(R.id.caozuor).visibility= View.GONE
            helper.getView<TextView>(R.id.likaitime).visibility= View.GONE
            helper.getView<TextView>(R.id.item_user_id).visibility= View.VISIBLE
            // Only pending rows expose agree and refuse, so only they can produce those button
            // clicks.
            helper.getView<TextView>(R.id.item_refuse).visibility= View.VISIBLE
            helper.getView<TextView>(R.id.item_agree).visibility= View.VISIBLE
            helper.addOnClickListener(R.id.item_agree)
                .addOnClickListener(R.id.item_refuse)
                .addOnClickListener(R.id.item_user_img)

        }
    }
}
