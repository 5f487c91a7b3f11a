/*
 * No-op RoomTypeListener: every callback has an empty body, so a caller can extend it and override
 * only the room kinds it cares about, while RoomTypeHelper.dispatch calls for the rest do nothing.
 */
package com.pelvotec.cn.activity.helper;

public class EmptyRoomTypeListener implements RoomTypeListener {
    @Override
    public void onPid18Home(int param, int pid, int templateId) {

    }

    @Override
    public void onPid16Home(int param, int pid, int templateId) {
    }

    @Override
    public void onPid1Or3Home(int param, int pid, int templateId) {
    }

    @Override
    public void onPid20Home(int param, int pid, int templateId) {
    }

    @Override
    public void onAnyHome(int param, int pid, int templateId) {
    }

    @Override
    public void onPid2Home(int param, int pid, int templateId) {
    }

    @Override
    public void onPid22Home(int param, int pid, int templateId) {
    }
}
