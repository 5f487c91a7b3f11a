package com.pelvotec.cn.activity.helper;

/**
 * RoomTypeHelper.dispatch calls onAnyHome first, then at most one pid method.
 */
public interface RoomTypeListener {
    void onPid18Home(int param, int pid, int templateId);
    void onPid16Home(int param, int pid, int templateId);
    void onPid1Or3Home(int param, int pid, int templateId);
    void onPid20Home(int param, int pid, int templateId);
    void onAnyHome(int param, int pid, int templateId);
    void onPid2Home(int param, int pid, int templateId);
    void onPid22Home(int param, int pid, int templateId);
}
