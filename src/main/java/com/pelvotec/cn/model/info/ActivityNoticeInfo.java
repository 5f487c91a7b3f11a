/*
 * Holds the data of one activity notice as a mutable bean with a getter and setter per field. The
 * fields mix strings, two ints and one boolean, each keeping its Java default until set.
 */
package com.pelvotec.cn.model.info;

public class ActivityNoticeInfo {

    /**
     * Kept as a String, so no true or false meaning is enforced here.
     */
    private String openSpecial;
    /**
     * Primitive int that reads 0 when unset; no range is checked.
     */
    private int state;
    private String nickName;
    private String title;
    /**
     * An int here, while ChatMessage stores nobleId as a String.
     */
    private int nobleId;
    private String svgaBannerKey;
    /**
     * Read through isRadioHall and false until set.
     */
    private boolean radioHall;

    public String getOpenSpecial() {
        return openSpecial;
    }

    public void setOpenSpecial(String openSpecial) {
        this.openSpecial = openSpecial;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNobleId() {
        return nobleId;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public String getSvgaBannerKey() {
        return svgaBannerKey;
    }

    public void setSvgaBannerKey(String svgaBannerKey) {
        this.svgaBannerKey = svgaBannerKey;
    }

    public boolean isRadioHall() {
        return radioHall;
    }

    public void setRadioHall(boolean radioHall) {
        this.radioHall = radioHall;
    }
}
