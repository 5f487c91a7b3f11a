package com.ixrivex.common_data.view.expandable.state;

/**
 * <p>
 * 文本的超链接
 */
public enum TextSpanType {

    /**
     * hyper link: URL link
     */
    LINK_TYPE,

    /**
     * hyper link: @specific member
     */
    MENTION_TYPE,

    /**
     * the text itself
     */
    SELF
}
