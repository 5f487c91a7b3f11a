package com.pelvotec.cn.tools.at_edittext;

import android.text.Editable;
import android.text.Spanned;

/**
 * Builds mentions and puts them into an AtEditText.
 */
public class AtEditHelper {

    /**
     * 在光标处插入 "@昵称 "，并以 AtUser 作为这段文字的 span
     */
    public static AtUser createAtUser(AtEditText editText, String userId, String nickname) {
        AtUser atUser = new AtUser();
        atUser.setUserId(userId);
        atUser.setNickname(nickname);
        atUser.setDisplayText(new AtUser.DisplayText(String.format("@%s ", nickname)));
        insertAtSpan(editText, atUser);
        return atUser;
    }

    public static void insertAtSpan(AtEditText editText, AtSpan span) {
        Editable editable = editText.getText();
        if (editable == null) {
            return;
        }
        CharSequence text = span.getSpanText();
        int start = Math.max(editText.getSelectionStart(), 0);
        // The input filters (length, @) would cut or drop the inserted mention, so they are off
        // for this insert.
        android.text.InputFilter[] filters = editable.getFilters();
        editable.setFilters(new android.text.InputFilter[0]);
        editable.insert(start, text);
        editable.setFilters(filters);
        editable.setSpan(span, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setSelection(start + text.length());
    }
}
