package com.pelvotec.cn.activity.room.view.ksong

/**
 * 选歌列表主类型参数 key
 */
const val K_SONG_CHOOSE_TYPE = "k_song_choose_type"

/**
 * 选歌列表 - 选择
 */
const val K_SONG_CHOOSE_TYPE_ADD = "k_song_choose_type_add"

/**
 * 选歌列表 - 已点
 */
const val K_SONG_CHOOSE_TYPE_ALREADY = "k_song_choose_type_already"


/**
 * homeId 参数 key
 */
const val K_SONG_CHOOSE_HOME_ID = "k_song_choose_home_id"

/**
 * 用户类型参数 key
 */
const val K_SONG_USER_TYPE = "k_song_choose_user_type"
