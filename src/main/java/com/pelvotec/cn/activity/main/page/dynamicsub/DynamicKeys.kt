/*
 * Intent extra keys; DYNAMIC_ID carries the id into DynamicDetailActivity.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub

const val DYNAMIC_ID = "dynamic_id"
const val DYNAMIC_TAG = "dynamic_tag"
