// Stands in for Realm Java's io.realm.RealmModel: the marker of a class stored in a Realm.
package io.realm;

public interface RealmModel {
}
