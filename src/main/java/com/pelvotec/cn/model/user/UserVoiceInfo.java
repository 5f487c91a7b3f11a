/*
 * Holds a user's voice clip: voiceUrl, a long voiceTime, an int voiceType and an int number, each
 * a plain stored value with a getter and setter.
 */
package com.pelvotec.cn.model.user;

public class UserVoiceInfo {

    private String voiceUrl;
    /**
     * voiceTime is a long while the other numbers are ints; this class fixes no unit for it.
     */
    private long voiceTime;
    private int voiceType;
    private int number;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
