/*
 * Wraps the home part and the current-user part of a RoomInfo in two RoomInfoObservable instances
 * that callers reach through the getters.
 */
package com.pelvotec.cn.activity.helper;

import com.pelvotec.cn.activity.room.observer.RoomInfoObservable;
import com.pelvotec.cn.message.RoomInfo;

public class RoomInfoHolder {

    private RoomInfoObservable<RoomInfo.HomeInfo> homeInfoHolder;
    private RoomInfoObservable<RoomInfo.CurrentUser> userInfoHolder;

    public RoomInfoHolder(RoomInfo info) {
        update(info);
    }

    /**
     * Relies on update having run, which the constructor does; it clears observers only on the
     * instances held right now.
     */
    public void release() {
        userInfoHolder.deleteObservers();
        homeInfoHolder.deleteObservers();
    }

    public RoomInfoObservable<RoomInfo.HomeInfo> getHomeInfoHolder() {
        return homeInfoHolder;
    }

    public RoomInfoObservable<RoomInfo.CurrentUser> getUserInfoHolder() {
        return userInfoHolder;
    }

    /**
     * Reassigns both fields from RoomInfoObservable.of, so anyone holding an earlier holder keeps
     * that reference and must fetch again through the getters; a null info throws here.
     */
    public void update(RoomInfo info) {
        homeInfoHolder = RoomInfoObservable.of(info.getHomeInfoBean());
        userInfoHolder = RoomInfoObservable.of(info.getUserInfo());
    }
}
