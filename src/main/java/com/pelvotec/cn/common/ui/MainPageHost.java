package com.pelvotec.cn.common.ui;

/**
 * Marks the main screen that hosts the tab pages; pages check for it to leave out what the main
 * screen shows elsewhere.
 */
public interface MainPageHost {
}
