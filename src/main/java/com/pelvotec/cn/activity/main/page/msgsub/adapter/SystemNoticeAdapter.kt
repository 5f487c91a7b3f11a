/*
 * Binds each OfficialNewsModel to a row showing its title, send time, summary and image. Tapping a
 * row opens the item's url as a web page when it has one; otherwise it navigates through
 * RouterBaseManager with the title, the code 25 and the item itself.
 */
package com.pelvotec.cn.activity.main.page.msgsub.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixrivex.common_data.router.RouterBaseManager
import com.ixrivex.common_data.utils.CommonUtils
import com.pelvotec.cn.R
import com.pelvotec.cn.model.im.OfficialNewsModel

class SystemNoticeAdapter(data: List<OfficialNewsModel>) :
    BaseQuickAdapter<OfficialNewsModel, BaseViewHolder>(R.layout.adapter_system_notice, data) {
    override fun convert(helper: BaseViewHolder, item: OfficialNewsModel) {
        // If title is null, toString() yields the text "null", which is then shown and passed on.
        val title = item.title.toString()
        helper.setText(R.id.tv_title, title)
            .setText(com.bobmiyu.kjnet.R.id.tv_time, item.sendTime.toString())
            .setText(R.id.tv_des, item.resume.toString())
        CommonUtils.loadImage(mContext, item.img, helper.getView<ImageView>(com.bobmiyu.kjnet.R.id.iv_img))
        helper.itemView.setOnClickListener {
            val url = item.url
            // Both a null and an empty url take the router path.
            if (url.isNullOrEmpty()) {
                RouterBaseManager.navigateWithObjectNoContext(title, 25, item)
            } else {
                RouterBaseManager.openWebPage(mContext, title, url)
            }
        }
    }
}
