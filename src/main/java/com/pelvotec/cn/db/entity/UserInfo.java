/*
 * Adds session data to the profile package's UserInfo: a new-user flag, a phone number, three
 * token strings and an integer status. Every field is a plain property whose setter stores the
 * value as given, with no validation, and the inherited profile data is used alongside these
 * fields.
 */
package com.pelvotec.cn.db.entity;

/**
 * The parent class has the same simple name as this class, so it is referenced by its fully
 * qualified name; importing it would clash with this declaration.
 */
public class UserInfo extends com.pelvotec.cn.user.profile.UserInfo {

    /**
     * newUser reads false until setNewUser is called.
     */
    private boolean newUser;
    private String phone;
    private String access_token;
    /**
     * realNameStatusNew reads 0 until it is set; this class gives its values no meaning.
     */
    private int realNameStatusNew;
    private String access_token_ws;
    private String refresh_token;

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getRealNameStatusNew() {
        return realNameStatusNew;
    }

    public void setRealNameStatusNew(int realNameStatusNew) {
        this.realNameStatusNew = realNameStatusNew;
    }

    public String getAccess_token_ws() {
        return access_token_ws;
    }

    public void setAccess_token_ws(String access_token_ws) {
        this.access_token_ws = access_token_ws;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
