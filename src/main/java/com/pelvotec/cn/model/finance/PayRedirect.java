/*
 * Holds a return URL and an integer type. The getters return exactly what was set, with no
 * defaults.
 */
package com.pelvotec.cn.model.finance;

public class PayRedirect {

    private String returnUrl;

    private int type;

    public String getReturnUrl() {
        return returnUrl;
    }

    public int getType() {
        return type;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
