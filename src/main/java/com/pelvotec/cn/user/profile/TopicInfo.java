/*
 * Mutable record for one topic: two image strings, a title, a remark, a count held as text and an
 * attention flag, all with plain unchecked accessors.
 */
package com.pelvotec.cn.user.profile;

public class TopicInfo {

    private String bigImgUrl;
    private String imgUrl;
    private String title;
    /**
     * The count is a string, so sorting or incrementing it needs parsing first; as text, "10"
     * sorts before "9".
     */
    private String dynamicNum;
    private String remark;
    /**
     * Defaults to false until setAttention is called.
     */
    private boolean attention;

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(String dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
