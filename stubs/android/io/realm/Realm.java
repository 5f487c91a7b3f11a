// Stands in for Realm Java (io.realm.Realm): an in-memory object store per configuration name, shared by all instances.
package io.realm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static RealmConfiguration defaultConfiguration;
    /**
     * Rows live only in this map, keyed by configuration name, so they vanish when the process
     * ends; Realm Java stores each configuration's data in a file.
     */
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * The context is ignored and no directory is set up, whereas Realm Java uses it to find where
     * Realm files are written.
     */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    /**
     * Each call returns a new wrapper over the shared store with no thread check; Realm Java
     * refuses use of an instance from a thread other than the one that opened it.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        Store store = STORES.get(defaultConfiguration.getRealmFileName());
        if (store == null) {
            store = new Store();
            STORES.put(defaultConfiguration.getRealmFileName(), store);
        }
        return new Realm(store);
    }

    /**
     * Does nothing, so the instance stays usable; in Realm Java a closed instance throws
     * IllegalStateException on further use.
     */
    @Override
    public void close() {
    }

    /**
     * Lists only classes whose table has been created in this store; Realm Java's schema covers
     * every model class in the configuration.
     */
    public RealmSchema getSchema() {
        synchronized (store) {
            return new RealmSchema(new ArrayList<>(store.tables.keySet()));
        }
    }

    // ---- transactions ----

    public void beginTransaction() {
        if (store.lock.isHeldByCurrentThread()) throw new IllegalStateException("The Realm is already in a write transaction.");
        store.lock.lock();
        synchronized (store) {
            store.undoTables = new LinkedHashMap<>();
            store.undoValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : store.tables.entrySet()) {
                store.undoTables.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (Object o : e.getValue()) store.undoValues.put(o, readFields(o));
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.undoTables = null;
            store.undoValues = null;
            store.version++;
        }
        store.lock.unlock();
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.tables.clear();
            store.tables.putAll(store.undoTables);
            for (Map.Entry<Object, Object[]> e : store.undoValues.entrySet()) writeFields(e.getKey(), e.getValue());
            store.undoTables = null;
            store.undoValues = null;
            store.version++;
        }
        store.lock.unlock();
    }

    public boolean isInTransaction() {
        return store.lock.isHeldByCurrentThread();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
        if (isInTransaction()) commitTransaction();
    }

    void checkInTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    // ---- writes ----

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void insert(RealmModel object) {
        checkInTransaction();
        synchronized (store) {
            store.copyIn(object, false);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        synchronized (store) {
            store.copyIn(object, true);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        synchronized (store) {
            store.table(clazz).clear();
            store.version++;
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field pk = primaryKey(clazz);
        if (pk == null) throw new IllegalStateException(clazz.getSimpleName() + " does not have a primary key.");
        E object = newInstance(clazz);
        try {
            pk.set(object, primaryKeyValue);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        synchronized (store) {
            // The row handed back is a plain object, so setting its fields outside a transaction
            // goes unchecked here, unlike Realm Java, which throws IllegalStateException.
            return store.copyIn(object, false);
        }
    }

    public <E extends RealmModel> E createObjectFromJson(Class<E> clazz, String json) {
        checkInTransaction();
        if (json == null) return null;
        E parsed = JSON.parseObject(json, clazz, Feature.SupportNonPublicField);
        synchronized (store) {
            return store.copyIn(parsed, false);
        }
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        if (!isManaged(object)) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        return detach(object, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        if (objects == null) return new ArrayList<>();
        List<E> copies = new ArrayList<>();
        Map<Object, Object> seen = new IdentityHashMap<>();
        for (E e : objects) {
            if (!isManaged(e)) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            copies.add(detach(e, seen));
        }
        return copies;
    }

    private boolean isManaged(Object o) {
        synchronized (store) {
            return o != null && store.contains(o);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E detach(E object, Map<Object, Object> seen) {
        Object done = seen.get(object);
        if (done != null) return (E) done;
        E copy = (E) newInstance(object.getClass());
        seen.put(object, copy);
        for (Field f : fields(object.getClass())) {
            try {
                Object v = f.get(object);
                if (v instanceof RealmModel) v = detach(v, seen);
                else if (v instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (RealmList<?>) v) list.add(item instanceof RealmModel ? detach(item, seen) : item);
                    v = list;
                }
                f.set(copy, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return copy;
    }

    // ---- reflection helpers ----

    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> list = FIELDS.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            FIELDS.put(clazz, list);
        }
        return list;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) return f;
        return null;
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    static Object[] readFields(Object o) {
        List<Field> fs = fields(o.getClass());
        Object[] values = new Object[fs.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                Object v = fs.get(i).get(o);
                values[i] = v instanceof RealmList ? new ArrayList<>((RealmList<?>) v) : v;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    static void writeFields(Object o, Object[] values) {
        List<Field> fs = fields(o.getClass());
        try {
            for (int i = 0; i < values.length; i++) {
                Field f = fs.get(i);
                Object current = f.get(o);
                if (current instanceof RealmList && values[i] instanceof ArrayList) {
                    ((RealmList<Object>) current).clear();
                    ((RealmList<Object>) current).addAll((List<Object>) values[i]);
                } else {
                    f.set(o, values[i]);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of one Realm file: one list per model class, holding the managed objects. */
    static final class Store {
        final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
        final ReentrantLock lock = new ReentrantLock();
        Map<Class<?>, List<Object>> undoTables;
        Map<Object, Object[]> undoValues;
        long version;

        List<Object> table(Class<?> clazz) {
            List<Object> t = tables.get(clazz);
            if (t == null) {
                t = new ArrayList<>();
                tables.put(clazz, t);
            }
            return t;
        }

        boolean contains(Object o) {
            List<Object> t = tables.get(o.getClass());
            if (t == null) return false;
            for (Object row : t) if (row == o) return true;
            return false;
        }

        void remove(Object o) {
            List<Object> t = table(o.getClass());
            for (int i = 0; i < t.size(); i++) {
                if (t.get(i) == o) {
                    t.remove(i);
                    version++;
                    return;
                }
            }
        }

        /** Stores a managed copy of the object (and of the objects it links to), or updates the row with its primary key. */
        @SuppressWarnings("unchecked")
        <E> E copyIn(E object, boolean update) {
            if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            if (contains(object)) return object;
            Class<?> clazz = object.getClass();
            Field pk = primaryKey(clazz);
            E row = null;
            try {
                if (pk != null) {
                    Object key = pk.get(object);
                    for (Object existing : table(clazz)) {
                        if (java.util.Objects.equals(pk.get(existing), key)) {
                            if (!update) throw new IllegalArgumentException("Primary key value already exists: " + key + " .");
                            row = (E) existing;
                            break;
                        }
                    }
                }
                boolean added = row == null;
                if (added) {
                    row = (E) newInstance(clazz);
                    table(clazz).add(row);
                    if (row instanceof RealmObject) ((RealmObject) row).store = this;
                }
                for (Field f : fields(clazz)) {
                    Object v = f.get(object);
                    if (v instanceof RealmModel) v = copyIn(v, true);
                    else if (v instanceof RealmList) {
                        RealmList<Object> list = new RealmList<>();
                        for (Object item : (RealmList<?>) v) list.add(item instanceof RealmModel ? copyIn(item, true) : item);
                        v = list;
                    }
                    f.set(row, v);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            version++;
            return row;
        }
    }
}
