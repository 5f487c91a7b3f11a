/*
 * Binds AnchorItem rows of a fans or follow list: convert copies each item's fields into showView,
 * which fills the name, ID, avatar and labels and makes the row open PersonHomeActivity. The
 * tv_remove button is either a follow toggle or, after setFriendList(true), a private-chat button.
 * A follow request's callback flips the toggle and writes isMutual back into the item, so a rebind
 * keeps the new state. Items of other types get no binding.
 */
package com.pelvotec.cn.activity.user.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixrivex.common_data.ext.loadDefault
import com.ixrivex.common_data.ext.subscribeResult
import com.ixrivex.common_data.utils.CommonUtils
import com.pelvotec.cn.R
import com.pelvotec.cn.activity.PersonHomeActivity
import com.pelvotec.cn.api.ApiHolder
import com.pelvotec.cn.db.DbHelper
import com.pelvotec.cn.helper.ImHelper
import com.pelvotec.cn.user.profile.AnchorItem
import com.pelvotec.cn.tools.view.user.UserLabelView

/**
 * isFans == 1 takes each row's first state from item.isMutual; any other value shows every row as
 * followed.
 */
class FansFollowAdapter<T>(data: List<T>, private val isFans: Int) : BaseQuickAdapter<T, BaseViewHolder>(
    R.layout.adapter_fans_follow_item,
    data
) {
    /**
     * Read on each bind, so it changes only rows bound after setFriendList is called.
     */
    private var isFriendList = false
    override fun convert(helper: BaseViewHolder, item: T) {
        val focusView: CheckedTextView = helper.getView(R.id.tv_remove)
        if (item is AnchorItem) {
            val nickName = item.nickname
            val number = item.number
            val sex = item.sex
            val age = item.age
            val avator = item.avator
            val gradeIcon = item.gradeIcon
            val userId = item.userId
            val isMutual: Boolean = item.isMutual
            val nobleId = item.nobleId
            showView(
                helper,
                nickName,
                number,
                sex,
                age,
                avator,
                gradeIcon,
                userId,
                isMutual,
                focusView,
                nobleId,
                item
            )
        }
    }

    fun setFriendList(isFriendList: Boolean) {
        this.isFriendList = isFriendList
    }

    private fun showView(
        helper: BaseViewHolder,
        nickName: String?,
        number: String?,
        sex: Int,
        age: Int,
        avator: String?,
        gradeIcon: String?,
        userId: String,
        isMutual: Boolean,
        focusView: CheckedTextView,
        nobleId: String,
        item: AnchorItem
    ) {
        // A stored remark for this user takes priority over the nickname; an empty remark means
        // none is set.
        val remark: String = DbHelper.getRemarkByUserId(userId)
        if (remark.isEmpty()) {
            helper.setText(com.bobmiyu.kjnet.R.id.tv_name, nickName.toString())
        } else {
            helper.setText(com.bobmiyu.kjnet.R.id.tv_name, DbHelper.getRemarkByUserId(userId))
        }
        // For number "1234" the row shows "ID:1234".
        helper.setText(com.bobmiyu.kjnet.R.id.tv_id, "ID:$number")
        val iv_head: ImageView = helper.getView(R.id.iv_head)
        iv_head.loadDefault(avator.toString())

        helper.getView<UserLabelView>(R.id.user_label_view).bindLabelsAll(sex, age, gradeIcon, nobleId)
        // A row with an empty userId does nothing on tap; otherwise the id goes to
        // PersonHomeActivity under the "user_id" extra.
        helper.itemView.setOnClickListener { v: View? ->
            if (TextUtils.isEmpty(userId)) return@setOnClickListener
            val intent = Intent(
                mContext,
                PersonHomeActivity::class.java
            )
            intent.putExtra("user_id", userId)
            mContext.startActivity(intent)
        }
        // 设置关注状态
        if (isFans == 1) {
            // 是否是相互关注
            if (isMutual) {
                // The checked state set here decides the click branch below: checked calls
                // unfollowUser, unchecked calls followUser.
                focusView.isChecked = true
                focusView.text = "已关注"
                focusView.setTextColor(mContext.getColor(R.color.white))
            } else {
                focusView.isChecked = false
                focusView.setTextColor(mContext.getColor(R.color.white))
                focusView.text = "关注"
            }
        } else {
            // Outside the fans case each row starts as already followed, whatever isMutual holds.
            focusView.isChecked = true
            focusView.setTextColor(mContext.getColor(R.color.white))
            focusView.text = "已关注"
        }
        // Same view id from the same holder, so focusView1 and focusView are one button and
        // settings on either add up.
        val focusView1: CheckedTextView = helper.getView(R.id.tv_remove)
        // In friend-list mode the button reads "私聊", is left unchecked and opens a one-to-one chat
        // with userId through ImHelper.
        if (isFriendList) {
            focusView1.text = "私聊"
            focusView.setBackgroundResource(R.drawable.bg_all_radius_15_main)
            focusView.setPadding(
                CommonUtils.dpToPxInt(8),
                CommonUtils.dpToPxInt(4),
                CommonUtils.dpToPxInt(8),
                CommonUtils.dpToPxInt(4)
            )
            focusView.setTextColor(mContext.getColor(R.color.white))
            focusView1.isChecked = false
            focusView1.setOnClickListener { v: View? ->
                ImHelper.getInstance()
                    .openP2pChat(focusView1.context, userId)
            }
        } else {
            // 关注
            focusView1.setOnClickListener { v: View ->
                if (focusView1.isChecked) {
                    // The branch follows the checked state at click time, which each callback
                    // below flips after its request.
                    ApiHolder.getSharedApi().unfollowUser(userId)
                        .subscribeResult {
                            // Writing isMutual into the item keeps the change when this row is
                            // rebound with isFans == 1.
                            focusView1.isChecked = !focusView1.isChecked
                            item.isMutual = false
                            focusView.text = "关注"
                            focusView.setTextColor(mContext.getColor(R.color.white))
                        }
                } else {
                    ApiHolder.getSharedApi().followUser(userId)
                        .subscribeResult {
                            focusView1.isChecked = !focusView1.isChecked
                            item.isMutual = true
                            focusView.text = "已关注"
                            focusView.setTextColor(mContext.getColor(R.color.white))
                        }
                }
            }
        }
    }
}
