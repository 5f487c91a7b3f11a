/*
 * Binds each tag entry to one grid item. The checked state of tv_tag follows isCheck, with a null
 * item shown unchecked, and its text is the label's string form.
 */
package com.pelvotec.cn.activity.auth

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvotec.cn.R
import com.pelvotec.cn.model.anchor.AnchorAuthStatusModel

class TagAdapter(data: java.util.ArrayList<AnchorAuthStatusModel.Dict>) :
    BaseQuickAdapter<AnchorAuthStatusModel.Dict, BaseViewHolder>(R.layout.adapter_anchor_tag_item, data) {

    override fun convert(helper: BaseViewHolder, item: AnchorAuthStatusModel.Dict?) {
        helper.setChecked(R.id.tv_tag, item?.isCheck ?: false)
        helper.setText(R.id.tv_tag, item?.label.toString())
    }

}
