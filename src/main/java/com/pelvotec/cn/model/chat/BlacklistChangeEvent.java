/*
 * userId and toId are ints, while beans such as RoomUser keep user ids as Strings, so matching
 * them needs a conversion; black tells which way the change went.
 */
package com.pelvotec.cn.model.chat;

/** A blacklist change between two users. */
public class BlacklistChangeEvent {
    private int userId;
    private int toId;
    private boolean black;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public boolean isBlack() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }
}
