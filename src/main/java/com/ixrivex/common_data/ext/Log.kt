/*
 * showLog accepts a message and discards it for every receiver.
 */
package com.ixrivex.common_data.ext

fun Any.showLog(msg: String) {
    // 不输出任何内容
}
