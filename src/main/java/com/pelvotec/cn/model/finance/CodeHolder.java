/*
 * Holds one string value under the property name HM, with no default or check.
 */
package com.pelvotec.cn.model.finance;

public class CodeHolder {

    private String HM;

    public String getHM() {
        return HM;
    }

    public void setHM(String HM) {
        this.HM = HM;
    }
}
