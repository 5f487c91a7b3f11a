/*
 * Text helpers for EditText: an input filter that strips Han characters, and a watcher that hands
 * on the text after each change.
 */
package com.ixrivex.common_data.ext

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText

/**
 * Drops Chinese (CJK) characters from typed or pasted text.
 */
fun getChineseFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
    val kept = StringBuilder()
    for (i in start until end) {
        val c = source[i]
        if (Character.UnicodeScript.of(c.code) != Character.UnicodeScript.HAN) {
            kept.append(c)
        }
    }
    // Null keeps the input as typed; otherwise the filtered text replaces it, so pasting "a中b"
    // inserts "ab".
    if (kept.length == end - start) null else kept
}

/**
 * Calls afterChanged with the new text after every change.
 */
fun EditText.afterTextChanged2(afterChanged: (String) -> Unit) {
    // Only afterTextChanged does anything; the other two callbacks are left empty.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            afterChanged(s.toString())
        }
    })
}
