/*
 * Paces WebSocket reconnects. throttle counts calls that arrive less than a second after the
 * previous one, and from the third such call on it arms 15 retries and pauses for a second.
 * shouldRetry spends one armed retry per call, pausing a second each time, and reset clears all
 * counters. The three methods share these fields.
 */
package com.ixrivex.common_data.websocket.retry;

import com.ixrivex.common_data.utils.LogUtils;

public class WsInspectorHelper {

    private static final String TAG = "WsInspectorHelper";

    private final int maxRetries = 15;
    private long lastCallTime;
    private int failCount;

    private int retriesLeft;

    public WsInspectorHelper() {
    }

    public void throttle() throws InterruptedException {
        long now = System.currentTimeMillis();
        // Worked example: with lastCallTime at 0 the first call never counts. Calls 200 ms apart
        // then raise failCount to 1, 2 and 3, and the third fast call arms the retries. Since
        // failCount is only cleared by reset, every later fast call re-arms them.
        if (Math.abs(lastCallTime - now) < 1000) {
            failCount++;
            if (failCount > 2) {
                retriesLeft = maxRetries;
                lastCallTime = 0;
                Thread.sleep(1000);
            }
        }
        lastCallTime = System.currentTimeMillis();
    }

    public boolean shouldRetry() {
        if (retriesLeft > 0) {
            retriesLeft--;
            try {
                LogUtils.info(TAG, String.format("run: 恢复剩余次数 %s", retriesLeft));
                // If the sleep is interrupted, the interruption is logged and the method still
                // returns true.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtils.error(TAG, "run: ", e);
            }
            return true;
        } else {
            return false;
        }
    }

    public void reset() {
        lastCallTime = 0;
        failCount = 0;
        retriesLeft = 0;
    }

}
