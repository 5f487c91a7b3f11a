package com.pelvotec.cn.net.msg.list.adapter;

/**
 * A list adapter whose rows item click callbacks report on: the header rows it puts before its
 * data, so that a row position can be turned into a data position.
 */
public interface MsgItemHolder {
    int getHeaderLayoutCount();
}
