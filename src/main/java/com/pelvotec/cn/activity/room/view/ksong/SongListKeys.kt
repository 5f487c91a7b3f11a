package com.pelvotec.cn.activity.room.view.ksong

/**
 * 选歌主类型参数 key
 */
const val K_SONG_CHOOSE_LIST_TYPE = "k_song_choose_list_type"

/**
 * 选歌界面选择 - 推荐
 */
const val K_SONG_LIST_TYPE_ADD_RECOMMEND = "k_song_list_type_add_recommend"

/**
 * 选歌界面选择 - 排行
 */
const val K_SONG_LIST_TYPE_ADD_RANK = "k_song_list_type_add_rank"

/**
 * 选歌界面选择 - 我的
 */
const val K_SONG_LIST_TYPE_ADD_MINE = "k_song_list_type_add_mine"

/**
 * 选歌界面选择 - 已点
 */
const val K_SONG_LIST_TYPE_ALREADY_ADD = "k_song_list_type_already_add"

/**
 * 选歌界面选择 - 搜索
 */
const val K_SONG_LIST_TYPE_SEARCH = "k_song_list_type_search"
