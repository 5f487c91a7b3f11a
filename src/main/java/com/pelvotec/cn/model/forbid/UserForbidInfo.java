package com.pelvotec.cn.model.forbid;

public class UserForbidInfo {

    private boolean allPlatformForbidSay;
    private String allPlatformForbidSayTime;
    private boolean allPlatformForbidMicrophone;
    private String allPlatformForbidMicrophoneTime;

    public boolean isAllPlatformForbidSay() {
        return allPlatformForbidSay;
    }

    public void setAllPlatformForbidSay(boolean allPlatformForbidSay) {
        this.allPlatformForbidSay = allPlatformForbidSay;
    }

    public String getAllPlatformForbidSayTime() {
        return allPlatformForbidSayTime;
    }

    public void setAllPlatformForbidSayTime(String allPlatformForbidSayTime) {
        this.allPlatformForbidSayTime = allPlatformForbidSayTime;
    }

    public boolean isAllPlatformForbidMicrophone() {
        return allPlatformForbidMicrophone;
    }

    public void setAllPlatformForbidMicrophone(boolean allPlatformForbidMicrophone) {
        this.allPlatformForbidMicrophone = allPlatformForbidMicrophone;
    }

    public String getAllPlatformForbidMicrophoneTime() {
        return allPlatformForbidMicrophoneTime;
    }

    public void setAllPlatformForbidMicrophoneTime(String allPlatformForbidMicrophoneTime) {
        this.allPlatformForbidMicrophoneTime = allPlatformForbidMicrophoneTime;
    }
}
