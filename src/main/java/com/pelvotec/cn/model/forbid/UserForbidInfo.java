/*
 * Holds two independent restrictions, one on saying and one on the microphone, each as a boolean
 * flag plus an int time. The flag and its time are set separately, so clearing a flag leaves its
 * time unchanged and a time can be non-zero while its flag is false. No method checks or converts
 * the times, which read 0 when never set.
 */
package com.pelvotec.cn.model.forbid;

public class UserForbidInfo {

    private boolean allPlatformForbidSay;
    /**
     * Plain int with no unit or range enforced here; it is not reset by setAllPlatformForbidSay.
     */
    private int allPlatformForbidSayTime;
    private boolean allPlatformForbidMicrophone;
    /**
     * Like the say time, it is independent of its flag and 0 by default.
     */
    private int allPlatformForbidMicrophoneTime;

    public boolean isAllPlatformForbidSay() {
        return allPlatformForbidSay;
    }

    public void setAllPlatformForbidSay(boolean allPlatformForbidSay) {
        this.allPlatformForbidSay = allPlatformForbidSay;
    }

    public int getAllPlatformForbidSayTime() {
        return allPlatformForbidSayTime;
    }

    public void setAllPlatformForbidSayTime(int allPlatformForbidSayTime) {
        this.allPlatformForbidSayTime = allPlatformForbidSayTime;
    }

    public boolean isAllPlatformForbidMicrophone() {
        return allPlatformForbidMicrophone;
    }

    public void setAllPlatformForbidMicrophone(boolean allPlatformForbidMicrophone) {
        this.allPlatformForbidMicrophone = allPlatformForbidMicrophone;
    }

    public int getAllPlatformForbidMicrophoneTime() {
        return allPlatformForbidMicrophoneTime;
    }

    public void setAllPlatformForbidMicrophoneTime(int allPlatformForbidMicrophoneTime) {
        this.allPlatformForbidMicrophoneTime = allPlatformForbidMicrophoneTime;
    }
}
