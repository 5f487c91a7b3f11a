/*
 * Holds one income or expense entry: a remark, a creation time and an amount, all as Strings.
 */
package com.pelvotec.cn.model.assets;

public class OutIncomeDetailItemModel {

    private String remark;
    private String createTime;
    /**
     * amount is text, so any sign or decimal format is kept as received and must be parsed before
     * arithmetic.
     */
    private String amount;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
