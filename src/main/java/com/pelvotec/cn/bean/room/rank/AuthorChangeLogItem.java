/*
 * Holds one log row for a change of a user's author value. It records who made the change (the
 * operatorUser fields), who it was made to (the operatoredByUser fields), the value before and
 * after, and when. All eight fields are Strings with plain getters and setters.
 */
package com.pelvotec.cn.bean.room.rank;

public class AuthorChangeLogItem {

    private String operatorUserAuthorStr;
    /**
     * User ids are kept as Strings, so callers must compare them with equals and not ==.
     */
    private String operatorUserId;
    private String operatorUserNikeName;
    private String operatoredByUserId;
    private String operatoredByUserNikeName;
    /**
     * The before and after values are Strings, so this class does no mapping of them, and a caller
     * that needs a number must parse them.
     */
    private String authorBeforeStr;
    private String authorAfterStr;
    /**
     * createTime is kept as text with no parsing or format check.
     */
    private String createTime;

    public String getOperatorUserAuthorStr() {
        return operatorUserAuthorStr;
    }

    public void setOperatorUserAuthorStr(String operatorUserAuthorStr) {
        this.operatorUserAuthorStr = operatorUserAuthorStr;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public String getOperatorUserNikeName() {
        return operatorUserNikeName;
    }

    public void setOperatorUserNikeName(String operatorUserNikeName) {
        this.operatorUserNikeName = operatorUserNikeName;
    }

    public String getOperatoredByUserId() {
        return operatoredByUserId;
    }

    public void setOperatoredByUserId(String operatoredByUserId) {
        this.operatoredByUserId = operatoredByUserId;
    }

    public String getOperatoredByUserNikeName() {
        return operatoredByUserNikeName;
    }

    public void setOperatoredByUserNikeName(String operatoredByUserNikeName) {
        this.operatoredByUserNikeName = operatoredByUserNikeName;
    }

    public String getAuthorBeforeStr() {
        return authorBeforeStr;
    }

    public void setAuthorBeforeStr(String authorBeforeStr) {
        this.authorBeforeStr = authorBeforeStr;
    }

    public String getAuthorAfterStr() {
        return authorAfterStr;
    }

    public void setAuthorAfterStr(String authorAfterStr) {
        this.authorAfterStr = authorAfterStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
