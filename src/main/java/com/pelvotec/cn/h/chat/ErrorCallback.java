/*
 * Callback that receives an error message as a string.
 */
package com.pelvotec.cn.h.chat;

public interface ErrorCallback {
    void error(String error);
}
