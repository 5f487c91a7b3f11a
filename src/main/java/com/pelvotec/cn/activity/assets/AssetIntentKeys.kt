/*
 * Declares three file-private string keys whose values match those in AssetFlagKeys.
 */
package com.pelvotec.cn.activity.assets

private const val guildKey = "is_guild"
private const val buyKey = "is_buy"
private const val accountInfoModelKey = "account_info_model"
