package com.pelvotec.cn.common.text;

/**
 * Length and trimming of message text typed in the chat input.
 */
public class TextLengthUtil {

    /** Number of characters in text; 0 for null. */
    public static int getLength(String text) {
        return text == null ? 0 : text.length();
    }

    /** Text without leading and trailing whitespace; "" for null. */
    public static String trimText(String text) {
        return text == null ? "" : text.trim();
    }
}
