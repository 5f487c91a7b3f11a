/*
 * Holds one change entry as three strings: a nickname, its content text and a creation time;
 * because createTime is a string, sorting by it is textual.
 */
package com.pelvotec.cn.model.room.author;

public class AuthorChangeModel {

    private String nickname;
    private String content;
    private String createTime;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
