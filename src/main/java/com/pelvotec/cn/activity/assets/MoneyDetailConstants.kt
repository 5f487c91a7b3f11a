/*
 * Integer codes for the four income and outcome detail lists, and the bundle key that carries one.
 */
package com.pelvotec.cn.activity.assets

/**
 * 流水明细类型
 */
const val MONEY_DETAIL_CHARM_INCOME: Int = 1 // 魅值收入
const val MONEY_DETAIL_CHARM_OUTCOME: Int = 2 // 魅值支出
const val MONEY_DETAIL_DIAMOND_INCOME: Int = 3 // 钻石收入
const val MONEY_DETAIL_DIAMOND_OUTCOME: Int = 4 // 钻石支出

const val MONEY_DETAIL_TYPE = "money_detail_type"
