/*
 * Persists, as a Realm object, five string references to a user's Android decoration assets: chat
 * bubble, medal image, taillight, avatar frame and card image. Each field has only a plain getter
 * and setter, so any field left unset reads back as null.
 */
package com.pelvotec.cn.db.model;

import io.realm.RealmObject;

public class UserDecorInfo extends RealmObject {

    /**
     * Every field is a String, and the code does not check whether a value is a URL, a key or
     * empty.
     */
    private String androidBubble;
    private String androidMedalImg;
    private String androidTaillight;
    private String androidAvatarFrame;
    private String androidCardImg;

    public String getAndroidBubble() {
        return androidBubble;
    }

    public void setAndroidBubble(String androidBubble) {
        this.androidBubble = androidBubble;
    }

    public String getAndroidMedalImg() {
        return androidMedalImg;
    }

    public void setAndroidMedalImg(String androidMedalImg) {
        this.androidMedalImg = androidMedalImg;
    }

    public String getAndroidTaillight() {
        return androidTaillight;
    }

    public void setAndroidTaillight(String androidTaillight) {
        this.androidTaillight = androidTaillight;
    }

    public String getAndroidAvatarFrame() {
        return androidAvatarFrame;
    }

    public void setAndroidAvatarFrame(String androidAvatarFrame) {
        this.androidAvatarFrame = androidAvatarFrame;
    }

    public String getAndroidCardImg() {
        return androidCardImg;
    }

    public void setAndroidCardImg(String androidCardImg) {
        this.androidCardImg = androidCardImg;
    }
}
