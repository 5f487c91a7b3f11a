/*
 * Extends the profile UserInfo with eight more fields: the ints shock, stranger, realNameStatusNew
 * and smallNotes, the flags superAdmin, platformAdmin and hasHome, and tel. Each is a plain
 * getter/setter pair, and everything else comes from UserInfo.
 */
package com.pelvotec.cn.module.user;

public class MyInfoModel extends com.pelvotec.cn.user.profile.UserInfo {

    /**
     * shock, stranger, realNameStatusNew and smallNotes are bare ints whose codes this class does
     * not define; an unset one reads 0.
     */
    private int shock;
    private int stranger;
    private boolean superAdmin;
    private String tel;
    private boolean platformAdmin;
    private int realNameStatusNew;
    private int smallNotes;
    /**
     * hasHome's getter is isHasHome(), following the is-prefix rule for boolean getters.
     */
    private boolean hasHome;

    public int getShock() {
        return shock;
    }

    public void setShock(int shock) {
        this.shock = shock;
    }

    public int getStranger() {
        return stranger;
    }

    public void setStranger(int stranger) {
        this.stranger = stranger;
    }

    public boolean isSuperAdmin() {
        return superAdmin;
    }

    public void setSuperAdmin(boolean superAdmin) {
        this.superAdmin = superAdmin;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public boolean isPlatformAdmin() {
        return platformAdmin;
    }

    public void setPlatformAdmin(boolean platformAdmin) {
        this.platformAdmin = platformAdmin;
    }

    public int getRealNameStatusNew() {
        return realNameStatusNew;
    }

    public void setRealNameStatusNew(int realNameStatusNew) {
        this.realNameStatusNew = realNameStatusNew;
    }

    public int getSmallNotes() {
        return smallNotes;
    }

    public void setSmallNotes(int smallNotes) {
        this.smallNotes = smallNotes;
    }

    public boolean isHasHome() {
        return hasHome;
    }

    public void setHasHome(boolean hasHome) {
        this.hasHome = hasHome;
    }
}
