package com.pelvotec.cn.model.user;

/** The user's real-name check: name, ID card number and the reason for a refusal. */
public class RealnameAuthInfo {

    private String name;
    private String cardNo;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
