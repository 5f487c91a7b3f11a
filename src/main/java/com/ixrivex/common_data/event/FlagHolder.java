/*
 * Mutable boolean holder that code can share and read or change through getFlag and setFlag.
 */
package com.ixrivex.common_data.event;

public class FlagHolder {
    private boolean flag;
    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
    public boolean getFlag() {
        return flag;
    }
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
