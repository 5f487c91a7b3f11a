/*
 * Receives error, close and connect notifications about a WebSocket connection.
 */
package com.ixrivex.common_data.websocket.listener;

public interface ConnectionListener {
    void onError(Exception error);
    void close();
    void connection();
}
