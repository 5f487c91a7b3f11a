package com.pelvotec.cn.tools.at_edittext;

/**
 * A mention placed on the input's text as a span; AtEditText deletes its text as one piece.
 */
public interface AtSpan {

    /**
     * 显示在输入框中的文字，如 "@昵称 "
     */
    CharSequence getSpanText();
}
