/*
 * Declares a file-private string key; being private, it cannot clash with the same-named key in
 * IsFansKeys.kt.
 */
package com.pelvotec.cn.activity.user

private const val IS_FANS="is_fans"
