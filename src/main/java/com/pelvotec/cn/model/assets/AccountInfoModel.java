package com.pelvotec.cn.model.assets;

import java.io.Serializable;

public class AccountInfoModel implements Serializable {

    private long diamond;
    private double charm;
    private double charmGuild;
    private String url;
    private String privilegeUrl;

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public double getCharm() {
        return charm;
    }

    public void setCharm(double charm) {
        this.charm = charm;
    }

    public double getCharmGuild() {
        return charmGuild;
    }

    public void setCharmGuild(double charmGuild) {
        this.charmGuild = charmGuild;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrivilegeUrl() {
        return privilegeUrl;
    }

    public void setPrivilegeUrl(String privilegeUrl) {
        this.privilegeUrl = privilegeUrl;
    }
}
