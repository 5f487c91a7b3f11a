/*
 * Declares an empty Realm model class with no fields or methods.
 */
package com.pelvotec.cn.db.model;

import io.realm.RealmObject;

public class FirstRecord extends RealmObject {

}
