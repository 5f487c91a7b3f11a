/*
 * Holds one set of song settings: a soundEffects code, accompaniment and mic volumes, and the back
 * and original switches.
 */
package com.pelvotec.cn.bean.room.ksong;

public class KSongSetDetailModel {

    /**
     * The three int values have no range check, so any value, including a negative one, is stored
     * as given.
     */
    private int soundEffects;
    private int accompanyVolume;
    private int micVolume;
    /**
     * Both switches are primitive booleans and read false when never set.
     */
    private boolean back;
    private boolean original;

    public int getSoundEffects() {
        return soundEffects;
    }

    public void setSoundEffects(int soundEffects) {
        this.soundEffects = soundEffects;
    }

    public int getAccompanyVolume() {
        return accompanyVolume;
    }

    public void setAccompanyVolume(int accompanyVolume) {
        this.accompanyVolume = accompanyVolume;
    }

    public int getMicVolume() {
        return micVolume;
    }

    public void setMicVolume(int micVolume) {
        this.micVolume = micVolume;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }
}
