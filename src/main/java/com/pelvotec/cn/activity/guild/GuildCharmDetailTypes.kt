/*
 * Integer codes for guild charm detail kinds, plus the extra key that carries one.
 */
package com.pelvotec.cn.activity.guild

const val GUILD_CHARM_DETAIL_TYPE = "guild_charm_detail_type"

const val GUILD_CHARM_DETAIL_DIAMOND_INCOME = 1
const val GUILD_CHARM_DETAIL_DIAMOND_OUTCOME = 2
