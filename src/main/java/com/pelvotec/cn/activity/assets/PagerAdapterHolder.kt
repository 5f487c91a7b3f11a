/*
 * Declares a public string key and a file-private lateinit MyPagerAdapter slot.
 */
package com.pelvotec.cn.activity.assets

import com.pelvotec.cn.activity.base.MyPagerAdapter

const val diamondKey = "is_diamond"
private lateinit var pagerAdapter: MyPagerAdapter
