package com.pelvotec.cn.common.ui;

/**
 * Marks the room screen, whose chat panel hosts the message list; there the list leads with an
 * official entry row in place of the official-notice header.
 */
public interface MainPageHost {
}
