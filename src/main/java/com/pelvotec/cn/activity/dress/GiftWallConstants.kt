/*
 * Key naming the user id argument for gift wall screens.
 */
package com.pelvotec.cn.activity.dress

const val GIFT_WALL_USER_ID = "user_id"
