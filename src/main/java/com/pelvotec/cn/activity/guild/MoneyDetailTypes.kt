/*
 * Integer codes for charm and diamond detail lists, and the argument key that carries one.
 */
package com.pelvotec.cn.activity.guild

const val MONEY_DETAIL_CHARM_INCOME = 1
const val MONEY_DETAIL_CHARM_OUTCOME = 2
const val MONEY_DETAIL_DIAMOND_INCOME = 3
const val MONEY_DETAIL_DIAMOND_OUTCOME = 4
const val MONEY_DETAIL_TYPE = "money_detail_type"
