package com.pelvotec.cn.activity.room.main.gift;

/**
 * Where the room's effect layer starts its flying notices: the listener gives the top offset, in
 * pixels, that the room page works out from its own layout.
 */
public class EffectLocationProvider {

    private LocationListener listener;

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * 0 until the room page has set its listener.
     */
    public int getInitLocation() {
        return listener == null ? 0 : listener.getInitLocation();
    }

    public interface LocationListener {
        int getInitLocation();
    }
}
