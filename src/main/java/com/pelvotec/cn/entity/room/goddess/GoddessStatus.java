/*
 * Holds a progress state made of two pairs of values, each a current value and the value at which
 * it opens. It also has a boolean status, an integer current time and an h5Url string, each a
 * plain property.
 */
package com.pelvotec.cn.entity.room.goddess;

public class GoddessStatus {

    /**
     * openValue pairs with currentValue, and dynamicOpenValue pairs with currentDynamicValue. This
     * class never compares them, so a caller must compute any progress, such as 30 of 100.
     */
    private int openValue;
    private int currentValue;
    private int dynamicOpenValue;
    private int currentDynamicValue;
    /**
     * status is stored on its own and is not derived from whether currentValue has reached
     * openValue.
     */
    private boolean status;
    /**
     * currentTime is an int whose unit is not fixed here.
     */
    private int currentTime;
    private String h5Url;

    public int getOpenValue() {
        return openValue;
    }

    public void setOpenValue(int openValue) {
        this.openValue = openValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getDynamicOpenValue() {
        return dynamicOpenValue;
    }

    public void setDynamicOpenValue(int dynamicOpenValue) {
        this.dynamicOpenValue = dynamicOpenValue;
    }

    public int getCurrentDynamicValue() {
        return currentDynamicValue;
    }

    public void setCurrentDynamicValue(int currentDynamicValue) {
        this.currentDynamicValue = currentDynamicValue;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
