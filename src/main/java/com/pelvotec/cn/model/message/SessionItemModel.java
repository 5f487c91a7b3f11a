/*
 * Stores one row per chat partner in a Realm database, keyed by otherId, with the last message's
 * id, text, type, revoke flag and sequence, an unread count and the partner's profile fields.
 * Screens read it through getters. isCommonType sorts a row using otherId and three type flags,
 * and convertToIMMessage copies the session id onto a ChatMessage. The setters run no checks, so
 * callers must keep the fields consistent.
 */
package com.pelvotec.cn.model.message;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SessionItemModel extends RealmObject {

    private long messageId;
    private String content;
    private int msgType;
    private boolean revoke;
    private long sequenceId;
    /**
     * Primary key: Realm keeps at most one row per otherId, so an update-style save of a second
     * session for the same partner replaces the first row instead of adding another. Realm also
     * refuses to change this value once the object is managed.
     */
    @PrimaryKey
    private String otherId;
    private long timeStamp;
    /**
     * Stored as given: nothing here clamps it, so a negative or stale count stays until a setter
     * overwrites it.
     */
    private int unread;
    private int age;
    private String gradeIcon;
    private String nobleId;
    private int gradeId;
    private int sex;
    private boolean officialType;
    private boolean strangerType;
    private boolean paperType;
    private String avator;
    private boolean isStranger;
    private boolean isSmallNotes;
    private String nickName;
    private boolean select;
    private int location;
    private String ownerId;
    private int localType;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isRevoke() {
        return revoke;
    }

    public void setRevoke(boolean revoke) {
        this.revoke = revoke;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    /**
     * Reads the field declared near the end of the class; it is null until setSessionId is called.
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public void setNobleId(String nobleId) {
        this.nobleId = nobleId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isOfficialType() {
        return officialType;
    }

    public void setOfficialType(boolean officialType) {
        this.officialType = officialType;
    }

    public boolean isStrangerType() {
        return strangerType;
    }

    public void setStrangerType(boolean strangerType) {
        this.strangerType = strangerType;
    }

    public boolean isPaperType() {
        return paperType;
    }

    public void setPaperType(boolean paperType) {
        this.paperType = paperType;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setStranger(boolean stranger) {
        this.isStranger = stranger;
    }

    public void setSmallNotes(boolean smallNotes) {
        this.isSmallNotes = smallNotes;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** A person-to-person chat: a stored session, not the official, stranger or note entry. */
    public boolean isCommonType() {
        // All four tests must pass. otherId "u1" with every flag false gives true; the same row
        // with officialType true gives false; a null otherId gives false whatever the flags are.
        return otherId != null && !officialType && !strangerType && !paperType;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    /**
     * Declared after the methods, which Java allows; it is still a persisted column, and
     * convertToIMMessage copies it.
     */
    private String sessionId;

    /** localType of the customer-service placeholder session. */
    public static final int LOCAL_TYPE_KEFU = 1;

    /** Fills the message's session fields from this session and returns it. */
    public ChatMessage convertToIMMessage(ChatMessage msg) {
        // Only the session id is written, and the same instance is returned for chaining; a null
        // msg throws NullPointerException here.
        msg.setSessionId(sessionId);
        return msg;
    }
}
