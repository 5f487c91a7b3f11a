/*
 * Binds room member records to rows that show avatar, grade icon, display name, gender with age,
 * and the member's role. Tapping the avatar opens that user's home page through the router. Taps
 * on the set button go to the adapter's item-child click listener, so the hosting screen decides
 * what happens.
 */
package com.pelvotec.cn.activity.user.adapter

import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixrivex.common_data.router.RouterBaseManager
import com.ixrivex.common_data.utils.CommonUtils
import com.ixrivex.common_data.view.GenderView
import com.ixrivex.common_data.view.img.CircleImageView
import com.pelvotec.cn.R
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.common.AppConstants
import com.pelvotec.cn.model.room.user.RoomUserItemModel

class RoomUserAdapter(data: ArrayList<RoomUserItemModel>) :
    BaseQuickAdapter<RoomUserItemModel, BaseViewHolder>(R.layout.view_item_room_author_list, data) {

    override fun convert(holder: BaseViewHolder, itemModel: RoomUserItemModel) {
        val civHeadPortrait: CircleImageView = holder.getView(R.id.civ_head_portrait)
        val tvName: TextView = holder.getView(R.id.tv_name)
        val genderView: GenderView = holder.getView(R.id.gender_view)
        val tvAuthor: TextView = holder.getView(R.id.tv_author)
        val tvSet: TextView = holder.getView(R.id.tv_set)
        val levelIcon: ImageView = holder.getView(R.id.level_icon)

        CommonUtils.loadImage(mContext, itemModel.avator, civHeadPortrait)
        CommonUtils.loadImage(mContext, itemModel.gradeIcon, levelIcon)
        tvName.setTextColor(mContext.getColor(R.color.white))
        // A stored remark for the user takes precedence, and the nickname is shown only when the
        // remark is empty.
        tvName.setText(
            if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(itemModel.userId.toString())))
                itemModel.nickname else
                    DbHelper.getRemarkByUserId(itemModel.userId.toString())
        )
        genderView.setCheckedByValue(itemModel.sex, itemModel.age)

        val author = itemModel.author
        // A role value of 1 hides the set button, so members with that role offer no set action.
        // Every other role shows the button.
        if (author == 1) {
            tvSet.setVisibility(View.GONE)
        } else {
            tvSet.setVisibility(View.VISIBLE)
        }
        tvAuthor.setText(AppConstants.RoomRoles.getRoleTitle(author))
        tvAuthor.setBackgroundResource(R.drawable.bg_select_myroom_user)
        tvAuthor.setBackgroundTintMode(null)
        civHeadPortrait.setOnClickListener { v -> navigateToPersonHome(itemModel, v) }
        holder.addOnClickListener(R.id.tv_set)
    }

    private fun navigateToPersonHome(itemModel: RoomUserItemModel, v: View) {
        // The target activity receives the user id under the key user_id.
        RouterBaseManager.navigateAndGetWithPairs(
            "/module/PersonHomeActivity",
            Pair.create("user_id", itemModel.userId)
        )
    }
}
