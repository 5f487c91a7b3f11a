/*
 * Holds one user's state in a room: seat, speaking, mute, roles, score and named flags. Most
 * setters only store values. The place and speaking setters also tell the listener registered for
 * KEY_PLACE or KEY_SPEAK through notifyKeyChange, and the place setters additionally switch the
 * voice client role and end mixed music when the user leaves the seat. Listeners are kept one per
 * key, so adding a second for a key replaces the first. reset clears listeners and flags and
 * returns the seat, speaking and role fields to their defaults.
 */
package com.pelvotec.cn.activity.helper;

import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.message.RoomInfo;
import io.agora.rtc.Constants;

import java.util.HashMap;

public class RoomUserStateHelper {
    private static final String TAG = "RoomUserStateHelper";

    public static final int KEY_DEFAULT = 0;
    public static final int KEY_ALTERNATE = 1;

    /**
     * Keys for addListener; this class calls notifyKeyChange only with KEY_SPEAK and KEY_PLACE.
     */
    public static final int KEY_SPEAK = 3;
    /**
     * @see RoomUserStateHelper#onPlace
     */
    public static final int KEY_PLACE = 4;
    public static final String KEY_NEW_CONNECT = "fm_new_connect";


    /**
     * One listener per key; HashMap.put replaces any earlier listener for the same key.
     */
    private HashMap<Integer, Listener> listeners;

    private int status;
    /**
     * Written by setBlindOrderCount and read back by getPrimaryMicCount.
     */
    private int state;
    private RoomInfo.CurrentUser userInfo;

    private final RoomInfo.HomeInfo roomInfo;

    private boolean isOwner;

    private boolean muted;

    /**
     * 0 until set; setOnPlace stores -1, and 88 marks the special seat.
     */
    private int micSeat = 0;

    private boolean onPlace = false;

    private RoomInfo.SeatUser currentSeatUser;

    private boolean blocked;

    private boolean isInvited;


    private boolean speaking = false;

    private boolean disabled = false;

    private boolean watching;

    private boolean admin = false;

    /**
     * Created on the first putFlag; a key that was never set reads as not flagged.
     */
    private HashMap<String, Boolean> situations;
    private int score;
    private boolean voiceOn;

    public RoomUserStateHelper(RoomInfo.HomeInfo roomInfo, RoomInfo.CurrentUser userInfo) {
        this.roomInfo = roomInfo;
        this.userInfo = userInfo;
        listeners = new HashMap<>();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBlindOrderCount(int state) {
        this.state = state;
    }

    public void setOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setWatching(boolean watching) {
        this.watching = watching;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setOnPlace(boolean onPlace) {
        setOnPlaceWithSeat(onPlace, -1);
    }

    public void setOnPlaceWithSeat(boolean onPlace, int micSeat) {
        // Changes are computed before the fields are overwritten, so the listener fires only when
        // place or seat really differs. Example: on seat 3, then setOnPlace(true) stores seat -1,
        // so it still fires.
        boolean placeChanged = this.onPlace != onPlace;
        boolean seatChanged = this.micSeat != micSeat;
        this.onPlace = onPlace;
        this.micSeat = micSeat;
        try {
            // The client role follows onPlace only for pid 16, K-song rooms or seat 88; micSeat is
            // already updated, so isSpecialSeat sees the new seat.
            if (this.roomInfo != null &&
                    (this.roomInfo.getPid() == 16
                            || this.roomInfo.isKsongState()
                            || isSpecialSeat())) {
                RoomVoiceHelper.getInstance().setClientRole2(onPlace ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
            }
            if (placeChanged || seatChanged) {
                notifyKeyChange(KEY_PLACE);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "setOnPlace: ", e);
        }
        // Kept outside the try, so leaving the seat always ends mixed music and clears the invite
        // even if the role switch threw.
        if (!onPlace) {
            RoomVoiceHelper.getInstance().setMixMusicStateEnded();
            setInvited(false);
        }
    }

    public void setOnPlaceWithUser(boolean onPlace, RoomInfo.SeatUser seatUser) {
        // A null seatUser keeps the previous currentSeatUser and micSeat, so only the place flag
        // can change.
        if (seatUser != null) {
            currentSeatUser = seatUser;
        }
        setOnPlaceWithSeat(onPlace, seatUser != null ? seatUser.getMic_seat() : micSeat);
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setInvited(boolean isInvited) {
        this.isInvited = isInvited;
    }

    /**
     * Notifies KEY_SPEAK on every call, changed or not; stopping speaking also clears isOwner.
     */
    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
        notifyKeyChange(KEY_SPEAK);
        if (!speaking) {
            setOwner(false);
        }
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void clearFlag(String key) {
        putFlag(key, false);
    }

    public void setFlag(String key) {
        putFlag(key, true);
    }

    private void notifyKeyChange(int... keys) {
        if (keys == null ||
                keys.length <= 0) {
            return;
        }
        // Each key's listener receives the whole helper; an exception from one is logged and the
        // remaining keys are still notified.
        for (int key : keys) {
            Listener listener = this.listeners.get(key);
            if (listener != null) {
                try {
                    listener.onStateChanged(this);
                } catch (Exception e) {
                    LogUtils.error(TAG, "notifyKeyChange: ", e);
                }
            }
        }
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setVoiceOn(boolean isVoiceOn) {
        this.voiceOn = isVoiceOn;
    }
    public void addListener(int key, Listener listener) {
        if (listener != null) {
            this.listeners.put(key, listener);
        }
    }
    private void putFlag(String key, boolean flag) {
        if (situations == null) {
            situations = new HashMap<>();
        }
        situations.put(key, flag);
    }

    void clearListeners() {
        if (this.listeners != null) {
            this.listeners.clear();
        }
    }
    /**
     * Clears listeners and flags but keeps seat and role fields; reset does both.
     */
    void clear() {
        clearListeners();
        if (this.situations != null) {
            this.situations.clear();
        }
    }

    public void reset() {
        clear();
        micSeat = 0;
        onPlace = false;
        speaking = false;
        isOwner = false;
        admin = false;
        disabled = false;
    }

    // 88 号为特殊麦位
    public boolean isSpecialSeat() {
        return micSeat == 88;
    }
    public int getStatus() {
        return status;
    }

    public int getPrimaryMicCount() {
        return state;
    }

    public RoomInfo.SeatUser getCurrentSeatUser() {
        return currentSeatUser;
    }
    public int getMicSeat() {
        return micSeat;
    }
    public String getCurrentUid() {
        // An empty string, not null, when there is no seat user.
        return currentSeatUser!=null?currentSeatUser.getUid():"";
    }

    public int getScore() {
        return score;
    }
    public boolean hasSeatUser() {
        return currentSeatUser != null;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public boolean isOwner() {
        return isOwner;
    }
    public boolean isMuted() {
        return muted;
    }

    /**
     * Tests author 3 on the seat user, independent of the isOwner flag.
     */
    public boolean isOwnerSeat() {
        return this.currentSeatUser != null && this.currentSeatUser.getAuthor() == 3;
    }
    public boolean isWatching() {
        return watching;
    }
    public boolean isAdmin() {
        return admin;
    }

    /**
     * @see #onPlace
     */
    public boolean isOnPlace() {
        return onPlace;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isInvited() {
        return isInvited;
    }

    /**
     * True while speaking, or for a seat user with author 2 on seat number 1; onPlace is not
     * checked.
     */
    public boolean isGuestOnMic() {
        return speaking || (this.currentSeatUser != null &&
                this.currentSeatUser.getAuthor() == 2 && this.currentSeatUser.getSeatNum() == 1);
    }
    public boolean isBlocked() {
        return blocked;
    }

    public boolean isAuthor8() {
        return userInfo != null && userInfo.getAuthor() == 8;
    }

    /**
     * 未设置过或标记为 false 时返回 true
     * @see #putFlag(String, boolean)
     */
    public boolean isNotFlagged(String key) {
        boolean flag;
        if (situations != null) {
            Boolean temp = situations.get(key);
            flag = temp == null || !temp;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Unlike isGuestOnMic this requires onPlace and tests mic_seat instead of seat number; author
     * 1 on the place qualifies on any seat.
     */
    public boolean canSpeak() {
        return speaking || (onPlace && this.currentSeatUser != null &&
                (this.currentSeatUser.getAuthor() == 1 ||
                        (this.currentSeatUser.getAuthor() == 2 && this.currentSeatUser.getMic_seat() == 1)));

    }
    public boolean isAuthor2() {
        return userInfo != null && userInfo.getAuthor() == 2;
    }

    public boolean isVoiceOn() {
        return voiceOn;
    }

    /**
     * Receives the helper itself so the listener can read current state; the key that fired is not
     * passed.
     */
    public interface Listener {
        void onStateChanged(RoomUserStateHelper info);
    }

}
