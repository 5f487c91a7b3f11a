/*
 * Persists, through Realm, a record keyed by a local file name that holds the file's full path,
 * its parent path and a title. The public getters and setters call realmGet$ and realmSet$ methods
 * instead of touching the fields directly. When the object is a Realm proxy, the proxy's overrides
 * of those methods read and write the stored row; on a plain instance they just use the fields
 * below.
 */
package com.pelvotec.cn.message;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_pelvotec_cn_model_room_GifMapModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class GifMapModel extends RealmObject implements com_pelvotec_cn_model_room_GifMapModelRealmProxyInterface {

    /**
     * As the primary key, localFileName identifies one stored row, so two models with the same
     * name refer to the same record.
     */
    @PrimaryKey
    String localFileName;

    String localFullPath;
    String localParentPath;
    String title;

    /**
     * Realm needs this no-argument constructor. When the instance is a proxy, the object context
     * is injected first so that the proxy is linked to its Realm before any accessor runs.
     */
    public GifMapModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getLocalFileName() {
        return realmGet$localFileName();
    }

    public String getLocalFullPath() {
        return realmGet$localFullPath();
    }

    public String getLocalParentPath() {
        return realmGet$localParentPath();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setLocalFileName(String localFileName) {
        realmSet$localFileName(localFileName);
    }

    public void setLocalFullPath(String localFullPath) {
        realmSet$localFullPath(localFullPath);
    }

    public void setLocalParentPath(String localParentPath) {
        realmSet$localParentPath(localParentPath);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    @Override
    public String realmGet$localFileName() {
        return localFileName;
    }

    @Override
    public String realmGet$localFullPath() {
        return localFullPath;
    }

    @Override
    public String realmGet$localParentPath() {
        return localParentPath;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$localFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    @Override
    public void realmSet$localFullPath(String localFullPath) {
        this.localFullPath = localFullPath;
    }

    @Override
    public void realmSet$localParentPath(String localParentPath) {
        this.localParentPath = localParentPath;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
