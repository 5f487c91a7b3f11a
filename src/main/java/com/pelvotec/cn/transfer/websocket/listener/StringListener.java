/*
 * Fixes the key type of StringResultListener to String.
 */
package com.pelvotec.cn.transfer.websocket.listener;

import com.ixrivex.common_data.response.listener.StringResultListener;

public interface StringListener extends StringResultListener<String> {
}
