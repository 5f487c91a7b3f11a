/*
 * Holds two counts, rooms and members, as strings with a getter and setter each. Both stay null
 * until set and must be parsed for arithmetic.
 */
package com.pelvotec.cn.model.guildmanage;

public class GuildTurnover {

    private String roomCount;
    private String memberCount;

    public String getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }
}
