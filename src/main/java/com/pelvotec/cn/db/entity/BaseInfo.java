/*
 * App-wide base configuration, persisted through Realm because it extends RealmObject. It groups
 * several URL strings, share settings, an app id, a bucket, endpoint and key pair, a startup
 * banner, version data and a noble list. Every field has a plain getter and setter, and nothing
 * validates, derives or combines values. The nested Version bean carries update flags and text.
 * The nested NobleItem pairs an id with an icon.
 */
package com.pelvotec.cn.db.entity;

import io.realm.RealmObject;
import java.util.List;

public class BaseInfo extends RealmObject {

    /**
     * tiourl, phpurl and apiurl are three separate URL strings. This class never joins or checks
     * them.
     */
    private String tiourl;
    private String shareRoomUrl;
    private String shareAppUrl;
    private String shareDefaultImg;
    private String appId;
    /**
     * An int that reads 0 until set; no bound is applied here.
     */
    private int radioHallLimit;
    private String phpurl;
    /**
     * Reuses the BannerItem bean, so the startup image carries the same url, title and type fields
     * as other banners. It is null until set.
     */
    private BannerItem startupdiagram;
    private boolean showInviteCode;
    /**
     * Null until setVersion runs, so readers check it before calling getIsUpdate or getIsForce.
     */
    private Version version;
    /**
     * verify and showInviteCode are booleans that default to false.
     */
    private boolean verify;
    private String apiurl;
    private String rankingUrl;
    /**
     * bucketName, endpoint, accessKeyId and accessKeySecret are plain Strings returned exactly as
     * stored.
     */
    private String bucketName;
    private String endpoint;
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Null until set; no empty list is created by default.
     */
    private List<NobleItem> nobleList;

    public String getTiourl() {
        return tiourl;
    }

    public void setTiourl(String tiourl) {
        this.tiourl = tiourl;
    }

    public String getShareRoomUrl() {
        return shareRoomUrl;
    }

    public void setShareRoomUrl(String shareRoomUrl) {
        this.shareRoomUrl = shareRoomUrl;
    }

    public String getShareAppUrl() {
        return shareAppUrl;
    }

    public void setShareAppUrl(String shareAppUrl) {
        this.shareAppUrl = shareAppUrl;
    }

    public String getShareDefaultImg() {
        return shareDefaultImg;
    }

    public void setShareDefaultImg(String shareDefaultImg) {
        this.shareDefaultImg = shareDefaultImg;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getRadioHallLimit() {
        return radioHallLimit;
    }

    public void setRadioHallLimit(int radioHallLimit) {
        this.radioHallLimit = radioHallLimit;
    }

    public String getPhpurl() {
        return phpurl;
    }

    public void setPhpurl(String phpurl) {
        this.phpurl = phpurl;
    }

    public BannerItem getStartupdiagram() {
        return startupdiagram;
    }

    public void setStartupdiagram(BannerItem startupdiagram) {
        this.startupdiagram = startupdiagram;
    }

    public boolean isShowInviteCode() {
        return showInviteCode;
    }

    public void setShowInviteCode(boolean showInviteCode) {
        this.showInviteCode = showInviteCode;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public String getApiurl() {
        return apiurl;
    }

    public void setApiurl(String apiurl) {
        this.apiurl = apiurl;
    }

    public String getRankingUrl() {
        return rankingUrl;
    }

    public void setRankingUrl(String rankingUrl) {
        this.rankingUrl = rankingUrl;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public List<NobleItem> getNobleList() {
        return nobleList;
    }

    public void setNobleList(List<NobleItem> nobleList) {
        this.nobleList = nobleList;
    }

    /**
     * Static nested, so items exist without an outer BaseInfo. Both id and icon are Strings.
     */
    public static class NobleItem {

        private String id;
        private String icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Static nested. Its boolean accessors use a get prefix (getIsNormal, getIsUpdate, getIsForce)
     * that matches the is-named fields.
     */
    public static class Version {

        private boolean isNormal;
        private boolean isUpdate;
        /**
         * updateDesc and updateAddress are plain Strings and are null until set.
         */
        private String updateDesc;
        private String updateAddress;
        /**
         * isForce is independent of isUpdate; nothing here requires one flag when the other is
         * set.
         */
        private boolean isForce;

        public boolean getIsNormal() {
            return isNormal;
        }

        public void setIsNormal(boolean isNormal) {
            this.isNormal = isNormal;
        }

        public boolean getIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public String getUpdateDesc() {
            return updateDesc;
        }

        public void setUpdateDesc(String updateDesc) {
            this.updateDesc = updateDesc;
        }

        public String getUpdateAddress() {
            return updateAddress;
        }

        public void setUpdateAddress(String updateAddress) {
            this.updateAddress = updateAddress;
        }

        public boolean getIsForce() {
            return isForce;
        }

        public void setIsForce(boolean isForce) {
            this.isForce = isForce;
        }
    }
}
