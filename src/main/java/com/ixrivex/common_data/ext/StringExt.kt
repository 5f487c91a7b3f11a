/*
 * Small helpers for joining a list, copying text to the clipboard, reading URL query parameters
 * and choosing between two values by a Boolean. getParamsFromUrl relies on splitUrl to trim the
 * URL and take the text after its last '?', then splits that text into key-value pairs.
 */
package com.ixrivex.common_data.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.sysavia.common_lib.AppBase
import com.sysavia.common_lib.CommonConfig
import com.ixrivex.common_data.utils.SensitiveWordFilter

fun ArrayList<String>.append(split: String, needSuffix: Boolean = false): String {
    if (isEmpty()) return ""
    val stringBuilder = StringBuilder()
    forEach {
        stringBuilder.append(it + split)
    }
    val str = stringBuilder.toString()
    // Example: ["a","b"] with "," builds "a,b,", and needSuffix false returns "a,b".
    return if (needSuffix) str else str.removeSuffix(split)
}

fun String.copyToClipboard() {
    val cm: ClipboardManager =
        AppBase.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clipData = ClipData.newPlainText("Label", this)
    cm.setPrimaryClip(clipData)
    debugToast("复制成功")
}

/**
 * 从url中解析到参数
 */
fun getParamsFromUrl(url: String?): Map<String, String>? {
    if (url.isNullOrEmpty()) return null
    val maps = HashMap<String, String>()
    // A URL without '?' gives an empty map; only a null or empty url gives null.
    val splitUrlStr = splitUrl(url) ?: return maps
    val splitLabel = splitUrlStr.split("[&]".toRegex())
    splitLabel.forEach {
        // Example: "a=1&b&c=2=3" gives a→1, b→"" and c→2, because text after a second '=' is
        // dropped; a repeated key keeps its last value, and empty segments are skipped.
        val params = it.split("[=]".toRegex())
        if (params.size > 1) {
            maps[params[0]] = params[1]
        } else {
            if (params[0] != "") {
                maps[params[0]] = ""
            }
        }
    }
    return maps
}

fun String.hasSensitiveWords(): Boolean = SensitiveWordFilter.detainIfSensitive(this)

fun String?.isSelf(): Boolean {
    return CommonConfig.isCurrentUserId(this)
}

//截取url
private fun splitUrl(strUrl: String): String? {
    var start = 0
    var end = strUrl.length - 1
    var startEnd = false
    // Trims characters at or below a space from both ends: start moves right until a visible
    // character, then end moves left past the trailing ones.
    while (start <= end) {
        val c = if (!startEnd) strUrl[start] else strUrl[end]
        if (!startEnd && c > ' ') {
            startEnd = true
            continue
        } else if (!startEnd) {
            start++
            continue
        } else if (c <= ' ') {
            end--
            continue
        }
        break
    }
    val result = strUrl.subSequence(start, end + 1).toString()
    val arr = result.split("[?]".toRegex())
    if (result.length > 1 && arr.size > 1) {
        for (i in 1 until arr.size) {
            // Only the last segment is returned, so "x?a=1?b=2" gives "b=2" and "x?" gives an
            // empty string.
            if (i + 1 < arr.size) continue
            return arr[i]
        }
    }
    return null
}

fun uid() = CommonConfig.getCurrentUserId()

fun Boolean.case(ifTrue: Int, ifFalse: Int): Int {
    if (this) {
        return ifTrue
    }
    return ifFalse
}

/**
 * Same choice for any non-null type, e.g. true.case("on", "off") is "on".
 */
fun <T : Any> Boolean.case(ifTrue: T, ifFalse: T): T {
    if (this) {
        return ifTrue
    }
    return ifFalse
}

fun Boolean.case(ifTrue: String, ifFalse: String): String {
    if (this) {
        return ifTrue
    }
    return ifFalse
}
