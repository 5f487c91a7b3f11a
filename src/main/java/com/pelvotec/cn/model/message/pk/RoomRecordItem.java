/*
 * Holds one room match record: a time and a serial number as strings, and a long score for each of
 * blue and red.
 */
package com.pelvotec.cn.model.message.pk;

public class RoomRecordItem {

    private String createTime;
    private String serialNumber;
    /**
     * Longs that read 0 when unset, so a missing score looks the same as a score of zero.
     */
    private long blue;
    private long red;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public long getBlue() {
        return blue;
    }

    public void setBlue(long blue) {
        this.blue = blue;
    }

    public long getRed() {
        return red;
    }

    public void setRed(long red) {
        this.red = red;
    }
}
