/*
 * Callbacks for RoomTypeHelper.dispatch: onAnyHome runs for every room, then at most one
 * pid-specific method, each getting author, pid and template id.
 */
package com.pelvotec.cn.activity.helper;

public interface RoomTypeListener {
    void onPid18Home(int author, int pid, int templateId);
    void onPid16Home(int author, int pid, int templateId);
    void onPid1Or3Home(int author, int pid, int templateId);
    void onPid20Home(int author, int pid, int templateId);
    void onAnyHome(int author, int pid, int templateId);
    void onPid2Home(int author, int pid, int templateId);
    void onPid22Home(int author, int pid, int templateId);
}
