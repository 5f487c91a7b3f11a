/*
 * Stores a count paired with a title as a Realm object. As in GifMapModel, the accessors go
 * through realmGet$ and realmSet$ so that a Realm proxy can redirect them to the stored row. No
 * primary key is declared, so equal num and title pairs are kept as separate rows.
 */
package com.pelvotec.cn.message;

import io.realm.RealmObject;
import io.realm.com_pelvotec_cn_model_room_GiftNumBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class GiftNumBean extends RealmObject implements com_pelvotec_cn_model_room_GiftNumBeanRealmProxyInterface {

    private int num;
    private String title;

    public GiftNumBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getNum() {
        return realmGet$num();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setNum(int num) {
        realmSet$num(num);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * Injects the Realm context before setting values, so both realmSet$ calls already go through
     * a proxy's overrides when there is one.
     */
    public GiftNumBean(int num, String title) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$num(num);
        realmSet$title(title);
    }

    @Override
    public int realmGet$num() {
        return num;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$num(int num) {
        this.num = num;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
