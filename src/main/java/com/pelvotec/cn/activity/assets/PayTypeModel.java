/*
 * One pay option row: its label, the code sent when ordering, and whether it is checked.
 */
package com.pelvotec.cn.activity.assets;

public class PayTypeModel {

    private String name;
    /**
     * DiamondFragment stores the pay type code here, 0 for WeChat and 1 for Alipay, not a count of
     * anything.
     */
    private int count;
    private boolean is_check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean getIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
