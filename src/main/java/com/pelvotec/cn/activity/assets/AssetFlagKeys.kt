/*
 * Declares four file-private string key constants, readable only within this file.
 */
package com.pelvotec.cn.activity.assets

private const val guildKey = "is_guild"
private const val buyKey = "is_buy"
private const val fansKey = "is_fans"
private const val accountInfoModelKey = "account_info_model"
