/*
 * Extends UserProfile with room-facing fields for one user: ids, avatar, name, noble id, a richer
 * icon with its show flag, an author int and a registration time. All are plain accessor pairs.
 * None checks its value, and none derives one field from another.
 */
package com.pelvotec.cn.message.room.user;

public class RoomUser extends com.pelvotec.cn.user.profile.UserProfile {

    /**
     * userId and uid are separate Strings; nothing here keeps them equal, so a reader must use
     * whichever one was filled.
     */
    private String userId;
    /**
     * Accessor names follow the field names exactly, underscores included, as getHead_img and
     * getRicher_icon show.
     */
    private String head_img;
    private String nobleId;
    private String username;
    private int author;
    private String uid;
    /**
     * showRicherIcon is stored apart from richer_icon, so a true flag does not mean the icon
     * string is set.
     */
    private boolean showRicherIcon;
    private String richer_icon;
    /**
     * regtime is kept as an unparsed String.
     */
    private String regtime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNobleId() {
        return nobleId;
    }

    public void setNobleId(String nobleId) {
        this.nobleId = nobleId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isShowRicherIcon() {
        return showRicherIcon;
    }

    public void setShowRicherIcon(boolean showRicherIcon) {
        this.showRicherIcon = showRicherIcon;
    }

    public String getRicher_icon() {
        return richer_icon;
    }

    public void setRicher_icon(String richer_icon) {
        this.richer_icon = richer_icon;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }
}
