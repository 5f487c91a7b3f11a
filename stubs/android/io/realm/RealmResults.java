// Stands in for Realm Java's io.realm.RealmResults: the rows a query matches, re-run whenever the Realm changes.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final Realm realm;
    private List<E> rows;
    private long version = -1;

    RealmResults(RealmQuery<E> query, Realm realm) {
        this.query = query;
        this.realm = realm;
    }

    private List<E> rows() {
        synchronized (realm.store) {
            if (rows == null || version != realm.store.version) {
                rows = query.rows();
                version = realm.store.version;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over a snapshot, so rows may be deleted while iterating. */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> snapshot = new ArrayList<>(rows());
        synchronized (realm.store) {
            for (E row : snapshot) realm.store.remove(row);
        }
        return !snapshot.isEmpty();
    }

    /**
     * Returns a Long for integer fields and a Double for float or double fields, as Realm does. A
     * non-numeric field fails with a ClassCastException here instead of Realm's
     * IllegalArgumentException.
     */
    public Number sum(String fieldName) {
        Field f = Realm.field(query.modelClass(), fieldName);
        boolean decimal = f.getType() == double.class || f.getType() == Double.class || f.getType() == float.class || f.getType() == Float.class;
        double dsum = 0;
        long lsum = 0;
        try {
            for (E row : rows()) {
                Number n = (Number) f.get(row);
                if (n == null) continue;
                dsum += n.doubleValue();
                lsum += n.longValue();
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return decimal ? (Number) dsum : (Number) lsum;
    }
}
