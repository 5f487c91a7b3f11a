/*
 * Holds one income entry as three strings, remark, createTime and charm. Charm is kept as text, so
 * any sum or comparison needs parsing first.
 */
package com.pelvotec.cn.model.guild;

public class CdrIncomeItem {

    private String remark;
    private String createTime;
    private String charm;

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

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }
}
