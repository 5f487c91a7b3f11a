// Stands in for the accessor interface the Realm annotation processor generates for GifMapModel.
package io.realm;

public interface com_pelvotec_cn_model_room_GifMapModelRealmProxyInterface {
    String realmGet$localFileName();

    String realmGet$localFullPath();

    String realmGet$localParentPath();

    String realmGet$title();

    void realmSet$localFileName(String value);

    void realmSet$localFullPath(String value);

    void realmSet$localParentPath(String value);

    void realmSet$title(String value);
}
