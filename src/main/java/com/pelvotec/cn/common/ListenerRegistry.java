/*
 * Keeps at most one UpdateListener per integer key; notifyListener calls that listener with its
 * key, and an unknown key is ignored.
 */
package com.pelvotec.cn.common;

import java.util.HashMap;

public class ListenerRegistry {
    public final static int defaultKey = 1;
    public static interface UpdateListener {
        void update(int key);
    }
    HashMap<Integer, UpdateListener> listeners = new HashMap<>();

    public void addListener(int key, UpdateListener listener) {
        // Adding under an existing key replaces the earlier listener.
        listeners.put(key, listener);
    }

    public void notifyListener(int key) {
        UpdateListener listener = listeners.get(key);
        if (listener != null) {
            listener.update(key);
        }
    }

    public void removeListener(int key) {
        listeners.remove(key);
    }

}
