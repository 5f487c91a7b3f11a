/*
 * Bean with five independent effect strings: plane, gift, banner, enter and lucky. Each has its
 * own getter and setter, and none has a default. A reader gets null for any effect whose setter
 * was never called.
 */
package com.pelvotec.cn.common.event;

public class EffectEvent {

    /**
     * Nothing links the five fields; setting one leaves the others unchanged.
     */
    private String planeEffect;
    private String giftEffect;
    private String bannerEffect;
    private String enterEffect;
    private String luckyEffect;

    public String getPlaneEffect() {
        return planeEffect;
    }

    public void setPlaneEffect(String planeEffect) {
        this.planeEffect = planeEffect;
    }

    public String getGiftEffect() {
        return giftEffect;
    }

    public void setGiftEffect(String giftEffect) {
        this.giftEffect = giftEffect;
    }

    public String getBannerEffect() {
        return bannerEffect;
    }

    public void setBannerEffect(String bannerEffect) {
        this.bannerEffect = bannerEffect;
    }

    public String getEnterEffect() {
        return enterEffect;
    }

    public void setEnterEffect(String enterEffect) {
        this.enterEffect = enterEffect;
    }

    public String getLuckyEffect() {
        return luckyEffect;
    }

    public void setLuckyEffect(String luckyEffect) {
        this.luckyEffect = luckyEffect;
    }
}
