/*
 * Returns the icon of the first noble entry in stored base info whose id equals nobleId, or an
 * empty string when none matches.
 */
package com.pelvotec.cn.common

import com.pelvotec.cn.db.DbHelper

fun getNobleIconById(nobleId: String?): String {
    val nobleList = DbHelper.getBaseInfoOrCreate().nobleList
    if (nobleList.isNullOrEmpty()) {
        return ""
    }
    val nobleList1 = DbHelper.getBaseInfoOrCreate().nobleList

    nobleList1.forEach {
        if(it.id == nobleId){
            return it.icon
        }
    }
    return ""
}
