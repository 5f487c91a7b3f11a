// Stands in for Realm Java's io.realm.RealmQuery: conditions over one model class's rows (AND binds tighter than or()).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    private interface Condition {
        boolean test(Object row) throws IllegalAccessException;
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<List<Condition>> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<>());
    }

    /**
     * Only the field name is checked; a value whose type does not match the field is accepted
     * here, whereas Realm Java throws IllegalArgumentException on such a type mismatch.
     */
    private RealmQuery<E> add(String fieldName, Condition condition) {
        Realm.field(clazz, fieldName);
        groups.get(groups.size() - 1).add(condition);
        return this;
    }

    private Object value(Object row, String fieldName) throws IllegalAccessException {
        return Realm.field(clazz, fieldName).get(row);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, row -> Objects.equals(value(row, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, row -> Objects.equals(value(row, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, row -> compare(value(row, fieldName), value) == 0);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, row -> compare(value(row, fieldName), value) == 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return add(fieldName, row -> compare(value(row, fieldName), value) < 0);
    }

    public RealmQuery<E> or() {
        if (groups.get(groups.size() - 1).isEmpty()) throw new IllegalStateException("Missing left-hand side of OR");
        groups.add(new ArrayList<>());
        return this;
    }

    /** -1, 0 or 1 when both are numbers, Integer.MIN_VALUE (never equal, never less) when either is missing. */
    private static int compare(Object fieldValue, Number value) {
        if (!(fieldValue instanceof Number) || value == null) {
            return fieldValue == null && value == null ? 0 : Integer.MIN_VALUE;
        }
        Number n = (Number) fieldValue;
        if ((n instanceof Double || n instanceof Float) || (value instanceof Double || value instanceof Float)) {
            return Double.compare(n.doubleValue(), value.doubleValue());
        }
        return Long.compare(n.longValue(), value.longValue());
    }

    Class<E> modelClass() {
        return clazz;
    }

    List<E> rows() {
        List<E> result = new ArrayList<>();
        synchronized (realm.store) {
            try {
                for (Object row : realm.store.table(clazz)) {
                    for (List<Condition> group : groups) {
                        boolean all = true;
                        for (Condition c : group) {
                            if (!c.test(row)) {
                                all = false;
                                break;
                            }
                        }
                        if (all) {
                            result.add(clazz.cast(row));
                            break;
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, realm);
    }

    public long count() {
        return rows().size();
    }

    public Number min(String fieldName) {
        Field f = Realm.field(clazz, fieldName);
        Number min = null;
        try {
            for (E row : rows()) {
                Number n = (Number) f.get(row);
                if (n != null && (min == null || compare(n, min) < 0)) min = n;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return min;
    }
}
