/*
 * Pairs a tips string with a charm amount held as a double, which reads 0.0 until set.
 */
package com.pelvotec.cn.model.assets;

public class CharmExchangeDetailModel {

    private String tips;
    private double charm;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public double getCharm() {
        return charm;
    }

    public void setCharm(double charm) {
        this.charm = charm;
    }
}
