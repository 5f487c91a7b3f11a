/*
 * No-op ConnectionListener for callers that need a listener but ignore every notification it
 * receives.
 */
package com.ixrivex.common_data.websocket.listener;

public class EmptyConnectionListener implements ConnectionListener {
    @Override
    public void onError(Exception error) {
    }

    @Override
    public void close() {
    }

    @Override
    public void connection() {

    }
}
