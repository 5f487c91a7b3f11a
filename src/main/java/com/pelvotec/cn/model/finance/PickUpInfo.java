/*
 * Holds a claimed amount as a double and a pick-up time kept as an unparsed string. There are no
 * defaults.
 */
package com.pelvotec.cn.model.finance;

public class PickUpInfo {

    private double claimAmount;

    private String pickUpTime;

    public double getClaimAmount() {
        return claimAmount;
    }

    public String getPickUpTime() {
        return pickUpTime;
    }

    public void setClaimAmount(double claimAmount) {
        this.claimAmount = claimAmount;
    }

    public void setPickUpTime(String pickUpTime) {
        this.pickUpTime = pickUpTime;
    }
}
