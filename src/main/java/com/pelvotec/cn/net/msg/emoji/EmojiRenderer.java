package com.pelvotec.cn.net.msg.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Puts chat text on screen. Emoji are Unicode characters and draw as text; web links in the text
 * become clickable spans (callers set a LinkMovementMethod).
 */
public class EmojiRenderer {

    private static CharSequence linkify(String text) {
        SpannableString spannable = new SpannableString(TextUtils.isEmpty(text) ? "" : text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS);
        return spannable;
    }

    /**
     * Typed text: count characters from start were just inserted. Unicode emoji need no span, so
     * the text stays as typed.
     */
    public static void render(Context context, Editable editable, int start, int count) {
    }

    public static void render(Context context, TextView textView, String text, int align) {
        textView.setText(linkify(text));
    }

    public static void showMessageText(Context context, TextView textView, String text, int align) {
        textView.setText(linkify(text));
    }

    public static void showNotificationText(Context context, TextView textView, String text, int align) {
        textView.setText(linkify(text));
    }

    public static void showSpecialNotificationText(Context context, TextView textView, String text, int align) {
        textView.setText(linkify(text));
    }
}
