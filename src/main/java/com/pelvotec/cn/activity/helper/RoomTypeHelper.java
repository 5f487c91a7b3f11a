/*
 * Answers questions about the current room and the viewer. setRoomTypeInfo stores the room's type
 * numbers and its HomeInfo; the template checks read pid, template id and game-start state from
 * that HomeInfo, and most of them log a warning and return false until it is set. setViewer
 * separately stores the viewer's roles for the role checks. The static dispatch does not use any
 * stored state: it reads pid and template id from the HomeInfo it is given and calls the matching
 * RoomTypeListener callbacks.
 */
package com.pelvotec.cn.activity.helper;

import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.message.RoomInfo;

/**
 * 计算房间相关的信息
 */
public class RoomTypeHelper {
    private static final String TAG = "RoomTypeHelper";
    private int roomType;
    private int seatType;

    private int subType;

    private boolean isOwner;
    private RoomInfo.HomeInfo homeInfo;

    /**
     * 根据房间信息对不同房间类型执行指定任务
     * @param homeInfo 房间信息对象
     * @param param    附加参数，author 权限标识
     * @param listener 房间类型监听器，用于处理不同类型房间的具体任务
     */
    public static void dispatch(RoomInfo.HomeInfo homeInfo, int param,
                                    RoomTypeListener listener) {
        // A null listener only logs and returns; homeInfo is read without a check, so callers must
        // pass a non-null one.
        if (listener == null) {
            LogUtils.info(TAG, "process() called with: homeInfoBean = [" + homeInfo + "], author = [" + param + "], roomTypeListener = [" + listener + "]");
            return;
        }
        int pid = homeInfo.getPid();
        int templateId = homeInfo.getHomeTypeId();
        // onAnyHome runs first for every room, then at most one pid-specific callback; pids 1 and
        // 3 share one, and any other pid gets only onAnyHome.
        listener.onAnyHome(param, pid, templateId);
        switch (pid) {
            case 1:
            case 3:
                listener.onPid1Or3Home(param, pid, templateId);
                break;
            case 18:
                listener.onPid18Home(param, pid, templateId);
                break;
            case 16:
                listener.onPid16Home(param, pid, templateId);
                break;
            case 2://FM
                listener.onPid2Home(param, pid, templateId);
                break;
            case 20:
                listener.onPid20Home(param, pid, templateId);
                break;
            case 22:
                listener.onPid22Home(param, pid, templateId);
                break;
            default:
                break;
        }
    }

    public boolean isFeiChengWuRao() {
        if(this.homeInfo == null){
            LogUtils.warn(TAG, "isFeiChengWuRao");
            return false;
        }
        return this.homeInfo.getTemplateId() == 8;
    }

    /**
     * True for pid 2 with template 6 or 7, which is exactly when isFmGuard12 or isFmGuard14 is
     * true.
     */
    public boolean isFmGuard() {
        if(this.homeInfo == null){
            LogUtils.warn(TAG, "isFmGuard: homeInfo == null");
            return false;
        }
        return this.homeInfo.getPid() == 2
                && (this.homeInfo.getTemplateId() == 6
                || this.homeInfo.getTemplateId() == 7);
    }
    public boolean isFmGuard12() {
        if(this.homeInfo == null){
            LogUtils.warn(TAG, "isFmGuard12");
            return false;
        }
        return this.homeInfo.getPid() == 2
                && this.homeInfo.getTemplateId() == 6;
    }
    public boolean isFmGuard14() {
        if(this.homeInfo == null){
            LogUtils.warn(TAG, "isFmGuard: homeInfo == null");
            return false;
        }
        return this.homeInfo.getPid() == 2
                && this.homeInfo.getTemplateId() == 7;
    }
    /**
     * The game-start checks below each need isGameStart and test one template id (2, 1, 3, 6 and 7
     * in order); none of them looks at pid.
     */
    public boolean isGameStartAnd17() {
        if(this.homeInfo == null){
            LogUtils.warn(TAG, "isGameStartAnd17");
            return false;
        }
        return this.homeInfo.isGameStart()
                && this.homeInfo.getTemplateId() == 2;
    }

    public boolean isGameStartAnd18() {
        if(this.homeInfo == null){
            LogUtils.warn(TAG, "isGameStartAnd18");
            return false;
        }
        return this.homeInfo.isGameStart()
                && this.homeInfo.getTemplateId() == 1;
    }

    public boolean isGameStartAndFM14() {
        if(this.homeInfo == null){
            LogUtils.warn(TAG, "isGameStartAndFM14");
            return false;
        }
        return this.homeInfo.isGameStart()
                && this.homeInfo.getTemplateId() == 3;
    }

    public boolean isGameStartAndFmGuard12() {
        if(this.homeInfo == null){
            LogUtils.warn(TAG, "isGameStartAndFmGuard12");
            return false;
        }
        return this.homeInfo.isGameStart()
                && this.homeInfo.getTemplateId() == 6;
    }

    public boolean isGameStartAndFmGuard142() {
        if(this.homeInfo == null){
            LogUtils.warn(TAG, "isGameStartAndFmGuard142");
            return false;
        }
        return this.homeInfo.isGameStart()
                && this.homeInfo.getTemplateId() == 7;
    }

    /**
     * Reads the roomType given to setRoomTypeInfo, not the HomeInfo pid, so it is false before
     * that call.
     */
    public boolean isType16() {
        return  this.roomType == 16;
    }

    public boolean isInsidePk() {
        if(this.homeInfo != null){
            return this.homeInfo.isInsidePkType();
        }
        return false;
    }
    /**
     * False until setRoomTypeInfo has given the room's info.
     */
    public boolean isValid() {
        return this.homeInfo != null;
    }

    /**
     * Whether the owner has switched K-song on for this room.
     */
    public boolean isKSongEnable() {
        return this.homeInfo != null && this.homeInfo.isKsongState();
    }

    /**
     * Reads the subType given to setRoomTypeInfo; it is 0 before that call.
     */
    public boolean isSubType5() {
        return this.subType == 5;
    }



    /** The viewer's place in the room, which decides the leading entries of the seat list. */
    private boolean admin, host, onMic;

    /**
     * Roles are independent of setRoomTypeInfo; all three start false, so before this call isGuest
     * is true and every other role check is false.
     */
    public void setViewer(boolean admin, boolean host, boolean onMic) {
        this.admin = admin;
        this.host = host;
        this.onMic = onMic;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isHost() {
        return host;
    }

    /**
     * A host is off mic whenever onMic is false; admin plays no part.
     */
    public boolean isHostOffMic() {
        return host && !onMic;
    }

    /**
     * Guest means neither admin nor host; onMic does not matter here.
     */
    public boolean isGuest() {
        return !admin && !host;
    }

    public boolean isGuestOnMic() {
        return isGuest() && onMic;
    }

    /** SeatManager.addTemplatePlaces: template 1 puts the host and guest seats in front. */
    public boolean hasTwoLeadingSeats() {
        return isGameStartAnd18();
    }

    /**
     * Seat-layout checks delegate to the game-start template checks: a waiter seat for template 2,
     * an owner seat for template 3 or 6.
     */
    public boolean hasWaiterSeat() {
        return isGameStartAnd17();
    }

    public boolean hasOwnerSeat() {
        return isGameStartAndFM14() || isGameStartAndFmGuard12();
    }

    /**
     * Replaces all five values together; passing a null homeInfo makes isValid false again and the
     * template checks return false.
     */
    public final void setRoomTypeInfo(int roomType,
                                   int seatType,
                                   int subType,
                                   boolean isOwner,
                                   RoomInfo.HomeInfo homeInfo) {
        this.roomType = roomType;
        this.seatType = seatType;
        this.subType = subType;
        this.isOwner = isOwner;
        this.homeInfo = homeInfo;
    }
}
