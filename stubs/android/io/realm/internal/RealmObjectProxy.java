// Stands in for Realm Java's io.realm.internal.RealmObjectProxy, the interface of generated managed proxies (none exist in memory).
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
