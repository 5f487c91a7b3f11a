/*
 * Holds earnings and frozen earnings as doubles, plus a claimed flag. It is Serializable, so it
 * can be passed in a Bundle or Intent extra. The getters apply no defaults or checks.
 */
package com.pelvotec.cn.model.finance;

import java.io.Serializable;

public class EarningsInfo implements Serializable {

    private double earnings;

    private double freezeEarnings;

    private boolean claimed;

    public double getEarnings() {
        return earnings;
    }

    public double getFreezeEarnings() {
        return freezeEarnings;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public void setFreezeEarnings(double freezeEarnings) {
        this.freezeEarnings = freezeEarnings;
    }
}
