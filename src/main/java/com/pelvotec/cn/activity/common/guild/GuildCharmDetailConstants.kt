/*
 * Holds the diamond income and outcome codes and the key that carries them between guild charm
 * screens.
 */
package com.pelvotec.cn.activity.common.guild

const val GUILD_CHARM_DETAIL_DIAMOND_INCOME = 1
const val GUILD_CHARM_DETAIL_DIAMOND_OUTCOME = 2

/**
 * 1收益，2支出
 */
const val GUILD_CHARM_DETAIL_TYPE = "guild_charm_detail_type"
