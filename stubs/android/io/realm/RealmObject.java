// Stands in for Realm Java's io.realm.RealmObject: base of stored model classes (managed when held by the in-memory Realm).
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * Managed state here is only a reference to the in-memory store, not Realm's generated proxy.
     */
    transient Realm.Store store;

    public boolean isManaged() {
        return store != null;
    }

    public boolean isValid() {
        if (store == null) return true;
        synchronized (store) {
            return store.contains(this);
        }
    }

    public void deleteFromRealm() {
        if (store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        if (!store.lock.isHeldByCurrentThread()) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        synchronized (store) {
            if (!store.contains(this)) throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
            store.remove(this);
        }
    }
}
