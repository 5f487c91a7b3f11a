/*
 * Declares string keys for the report upload id, report type and user id, plus five report type
 * codes numbered 0 to 4.
 */
package com.pelvotec.cn.activity.report

const val REPORT_UPLOAD_ID = "report_upload_id"
const val REPORT_TYPE = "report_type"
const val REPORT_USER_ID = "report_userId"

const val REPORT_TYPE_CODE_0 = 0
const val REPORT_TYPE_CODE_1 = 1
const val REPORT_TYPE_CODE_2 = 2
const val REPORT_TYPE_CODE_3 = 3
const val REPORT_TYPE_CODE_4 = 4
