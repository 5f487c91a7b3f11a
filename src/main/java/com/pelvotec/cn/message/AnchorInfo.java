/*
 * Holds a single string, birthdaySvga, that is set and read back as given with no checking.
 */
package com.pelvotec.cn.message;

public class AnchorInfo {

    private String birthdaySvga;

    public String getBirthdaySvga() {
        return birthdaySvga;
    }

    public void setBirthdaySvga(String birthdaySvga) {
        this.birthdaySvga = birthdaySvga;
    }
}
