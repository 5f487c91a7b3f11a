/*
 * Binds each report type to a tag view whose checked state follows the item's isCheck flag (a null
 * item counts as unchecked) and whose text shows the item's label.
 */
package com.pelvotec.cn.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvotec.cn.R
import com.pelvotec.cn.model.common.ReportTypeModel

class TypeAdapter(list: ArrayList<ReportTypeModel>) :
    BaseQuickAdapter<ReportTypeModel, BaseViewHolder>(R.layout.adapter_anchor_tag_item, list) {

    override fun convert(helper: BaseViewHolder, item: ReportTypeModel?) {
        helper.setChecked(R.id.tv_tag, item?.isCheck ?: false)
            .setText(R.id.tv_tag, "${item?.label}")


    }

}
