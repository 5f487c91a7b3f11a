/*
 * Holds one set of singing options: original-track and back toggles, microphone and accompaniment
 * volumes, a sound-effect choice and a theme id, all plain fields with setters.
 */
package com.pelvotec.cn.message.room.ksong;

public class KSongSetting {

    private boolean original;
    private boolean back;
    /**
     * Both volumes are raw ints and the setters clamp nothing, so any int, negative ones included,
     * is stored as given.
     */
    private int micVolume;
    private int accompanyVolume;
    /**
     * soundEffects and themeId are bare int codes with no mapping here; both read 0 until set.
     */
    private int soundEffects;
    private int themeId;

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

    public int getMicVolume() {
        return micVolume;
    }

    public void setMicVolume(int micVolume) {
        this.micVolume = micVolume;
    }

    public int getAccompanyVolume() {
        return accompanyVolume;
    }

    public void setAccompanyVolume(int accompanyVolume) {
        this.accompanyVolume = accompanyVolume;
    }

    public int getSoundEffects() {
        return soundEffects;
    }

    public void setSoundEffects(int soundEffects) {
        this.soundEffects = soundEffects;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }
}
