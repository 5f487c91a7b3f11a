/*
 * Persists a chat note about another user as a Realm object: a remark, that user's description and
 * image, and the target user id. Extending RealmObject lets Realm store and manage instances.
 */
package com.pelvotec.cn.db.model;

import io.realm.RealmObject;

public class ChatNoteModel extends RealmObject {

    private String remark;
    private String friendUserDescribe;
    private String friendUserImg;
    /**
     * Nothing here marks toUserId as a key, so this class does not reject two notes for the same
     * user.
     */
    private String toUserId;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFriendUserDescribe() {
        return friendUserDescribe;
    }

    public void setFriendUserDescribe(String friendUserDescribe) {
        this.friendUserDescribe = friendUserDescribe;
    }

    public String getFriendUserImg() {
        return friendUserImg;
    }

    public void setFriendUserImg(String friendUserImg) {
        this.friendUserImg = friendUserImg;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
