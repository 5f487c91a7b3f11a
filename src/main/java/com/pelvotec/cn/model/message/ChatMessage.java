/*
 * Defines a chat message that Realm stores as a RealmObject, keyed by the messageId field. Most
 * fields have a plain getter and setter, but a few accessors map onto other fields or turn ints
 * into booleans. getTimeStamp and setTimeStamp read and write sendTime. Both setRevoke and
 * setIsRevoke write the same revoke flag. isReceivedMsg derives a boolean from the int isReceiver.
 * Because the class extends RealmObject, reading and writing a stored instance follows Realm's
 * threading and transaction rules.
 */
package com.pelvotec.cn.model.message;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChatMessage extends RealmObject {

    private String avator;
    private boolean revoke;
    private int msgType;
    private boolean reply;
    /**
     * Exposed only through getTimeStamp and setTimeStamp; there are no accessors named after this
     * field.
     */
    private long sendTime;
    private String androidBubble;
    private String content;
    private String userId;
    private String h5map;
    private int duration;
    /**
     * Boxed Long, unlike the other numeric fields, so it can hold null and unboxing a null value
     * into a long throws NullPointerException.
     */
    private Long notesTime;
    private int notesType;
    private String fileUrl;
    private String transfer;
    private String toUid;
    private boolean risk;
    private long sequenceId;
    private boolean stranger;
    private String nickName;
    private boolean smallNotes;
    private String sessionId;
    private int age;
    private String gradeIcon;
    private int gradeId;
    private int sex;
    private String nobleId;
    private boolean sayHello;
    /**
     * Kept as an int and read only through isReceivedMsg, which turns it into a boolean.
     */
    private int isReceiver;
    private boolean iskefu;

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    /**
     * setRevoke and setIsRevoke both write this flag, so whichever runs last decides the value.
     */
    public boolean isRevoke() {
        return revoke;
    }

    public void setRevoke(boolean revoke) {
        this.revoke = revoke;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    /**
     * Reads the sendTime field; the accessor name differs from the field name.
     */
    public long getTimeStamp() {
        return sendTime;
    }

    /**
     * Writes sendTime, so a later setTimeStamp replaces whatever value the field held.
     */
    public void setTimeStamp(long timeStamp) {
        this.sendTime = timeStamp;
    }

    public String getAndroidBubble() {
        return androidBubble;
    }

    public void setAndroidBubble(String androidBubble) {
        this.androidBubble = androidBubble;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getH5map() {
        return h5map;
    }

    public void setH5map(String h5map) {
        this.h5map = h5map;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Long getNotesTime() {
        return notesTime;
    }

    public void setNotesTime(Long notesTime) {
        this.notesTime = notesTime;
    }

    public int getNotesType() {
        return notesType;
    }

    public void setNotesType(int notesType) {
        this.notesType = notesType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    /**
     * Reads the primary key field declared further down in the class.
     */
    public long getMessageId() {
        return messageId;
    }

    /**
     * Changes the message's primary key; Realm uses this value to tell stored messages apart.
     */
    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public boolean isRisk() {
        return risk;
    }

    public void setRisk(boolean risk) {
        this.risk = risk;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public boolean isStranger() {
        return stranger;
    }

    public void setStranger(boolean stranger) {
        this.stranger = stranger;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isSmallNotes() {
        return smallNotes;
    }

    public void setSmallNotes(boolean smallNotes) {
        this.smallNotes = smallNotes;
    }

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

    public int getGradeId() {
        return gradeId;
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

    public String getNobleId() {
        return nobleId;
    }

    public void setNobleId(String nobleId) {
        this.nobleId = nobleId;
    }

    /**
     * Uses the get-prefix on a boolean, unlike the is-prefix of isRevoke and isReply in this
     * class.
     */
    public boolean getSayHello() {
        return sayHello;
    }

    public void setSayHello(boolean sayHello) {
        this.sayHello = sayHello;
    }

    public void setIsReceiver(int isReceiver) {
        this.isReceiver = isReceiver;
    }

    public void setIskefu(boolean iskefu) {
        this.iskefu = iskefu;
    }

    /**
     * Realm treats this value as the unique key of the stored object, so two messages with the
     * same messageId cannot be stored as separate objects.
     */
    @PrimaryKey
    private long messageId;

    /** Set as 1 for a received message. */
    public boolean isReceivedMsg() {
        // Any value other than 1 gives false: isReceiver 1 returns true, while 0 or 2 return
        // false.
        return isReceiver == 1;
    }

    /** Set as 1 for a revoked message. */
    public void setIsRevoke(int isRevoke) {
        // Maps an int onto the boolean revoke field: 1 gives true, and 0 or any other value gives
        // false, which overwrites an earlier setRevoke(true).
        this.revoke = isRevoke == 1;
    }
}
