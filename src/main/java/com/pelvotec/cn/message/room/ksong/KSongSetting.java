package com.pelvotec.cn.message.room.ksong;

public class KSongSetting {

    private boolean original;
    private boolean back;
    private String micVolume;
    private String accompanyVolume;
    private String soundEffects;
    private String themeId;

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public String getMicVolume() {
        return micVolume;
    }

    public void setMicVolume(String micVolume) {
        this.micVolume = micVolume;
    }

    public String getAccompanyVolume() {
        return accompanyVolume;
    }

    public void setAccompanyVolume(String accompanyVolume) {
        this.accompanyVolume = accompanyVolume;
    }

    public String getSoundEffects() {
        return soundEffects;
    }

    public void setSoundEffects(String soundEffects) {
        this.soundEffects = soundEffects;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
}
