/*
 * Holds the argument key for the is_diamond flag of money detail.
 */
package com.pelvotec.cn.activity.guild

const val MONEY_DETAIL_IS_DIAMOND = "is_diamond"
