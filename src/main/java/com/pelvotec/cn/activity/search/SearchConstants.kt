/*
 * Declares a file-private constant holding the search-mode argument key string.
 */
package com.pelvotec.cn.activity.search

private const val IS_FANS = "is_search"
