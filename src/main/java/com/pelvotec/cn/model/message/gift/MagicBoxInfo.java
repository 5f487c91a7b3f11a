/*
 * Carries one magic-box result as strings: the user, the box name, a text line, the gift won, its
 * count and a screen image.
 */
package com.pelvotec.cn.model.message.gift;

public class MagicBoxInfo {

    /**
     * The field names keep their underscores and the accessor names follow them, so a rename must
     * change both to keep them matched.
     */
    private String user_id;
    private String username;
    private String magical_box_name;
    private String copywriting;
    private String gift_name;
    /**
     * A string, so the count must be parsed before arithmetic; Integer.parseInt throws
     * NumberFormatException on a non-numeric value, and on null.
     */
    private String num;
    private String screen_img;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMagical_box_name() {
        return magical_box_name;
    }

    public void setMagical_box_name(String magical_box_name) {
        this.magical_box_name = magical_box_name;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getScreen_img() {
        return screen_img;
    }

    public void setScreen_img(String screen_img) {
        this.screen_img = screen_img;
    }
}
