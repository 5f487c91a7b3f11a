// Stands in for the accessor interface the Realm annotation processor generates for GiftNumBean.
package io.realm;

public interface com_pelvotec_cn_model_room_GiftNumBeanRealmProxyInterface {
    int realmGet$num();

    String realmGet$title();

    void realmSet$num(int value);

    void realmSet$title(String value);
}
