/*
 * Pairs an int value with a text label and a check flag, and the flag can be changed on an
 * instance after the value and label are set.
 */
package com.pelvotec.cn.model.common;

public class ReportTypeModel {

    private boolean check;
    private int value;
    private String label;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
