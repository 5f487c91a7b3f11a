package com.pelvotec.cn.activity.guild

/**
 * Codes are not sequential: success is 4 and no constant uses 3.
 */
const val REALNAME_NULL = -1 //-1未提交
const val REALNAME_NOT = 0 //0未实名
const val REALNAME_SUCCESS = 4 //4实名成功
const val REALNAME_ING = 1 //1实名中
const val REALNAME_REJECT = 2 //2实名失败
