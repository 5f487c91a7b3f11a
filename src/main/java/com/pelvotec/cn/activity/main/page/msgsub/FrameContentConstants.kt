/*
 * Intent extra keys and type values that select FrameContentActivity's screen; OFFICIAL_SKIP_TAB
 * is also reused as a fragment argument key.
 */
package com.pelvotec.cn.activity.main.page.msgsub

const val FRAME_CONTENT_TYPE = "frame_content_type"
const val FRAME_CONTENT_OFFICIAL = "frame_content_official"
const val FRAME_CONTENT_INTERACT = "frame_content_interact"
const val FRAME_CONTENT_STRANGER = "frame_content_stranger"
const val FRAME_CONTENT_PAPER = "frame_content_paper"
const val OFFICIAL_SKIP_TAB = "official_tab"
