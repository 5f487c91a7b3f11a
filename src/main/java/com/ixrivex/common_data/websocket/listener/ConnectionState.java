/*
 * Lifecycle states for a WebSocket connection, from unconnected through reconnecting and error.
 */
package com.ixrivex.common_data.websocket.listener;

public enum ConnectionState {
    NONE, CONNECTED, CONNECTING, CONNECTING_FAIL, DISCONNECTED, CLOSE, RECONNECTION,ERROR,NOT_LOGIN
}
