package com.ixrivex.common_data.j.d;

/**
 * A tapped push notification's payload (intent data or the "JMessageExtra" extra), parsed with
 * fastjson.
 */
public class NotificationMessage {

    /**
     * Which phone maker's push channel delivered it.
     */
    private int rom_type;

    public int getRom_type() {
        return rom_type;
    }

    public void setRom_type(int rom_type) {
        this.rom_type = rom_type;
    }
}
