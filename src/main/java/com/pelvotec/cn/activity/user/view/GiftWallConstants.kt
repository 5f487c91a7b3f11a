/*
 * Defines the key "user_id", matching the extra key FansFollowAdapter puts on the
 * PersonHomeActivity intent.
 */
package com.pelvotec.cn.activity.user.view

const val GIFT_WALL_USER_ID: String = "user_id"
