/*
 * Stand-in for Realm (Realm's native library cannot load on the JVM that hosts the app here).
 * Each configuration name has one store, held in memory and begun anew by init, so each start of
 * the app begins empty. Rows are plain objects marked as managed; copies going in and out are
 * made field by field, so a detached copy can change without changing the stored row. As in Realm,
 * a thread's instances of the store are one instance counted per getDefaultInstance, and its
 * queries and results fail once every one of them is closed.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    /** The stored fields of each class, looked up once: every query reads them for every row. */
    private static final ClassValue<List<Field>> FIELDS = new ClassValue<List<Field>>() {
        @Override
        protected List<Field> computeValue(Class<?> clazz) {
            return fields(clazz);
        }
    };
    private static RealmConfiguration defaultConfiguration;
    /** This thread's open instance of the default store. */
    private static final ThreadLocal<Realm> OPEN = new ThreadLocal<>();

    final Map<Class<?>, List<RealmObject>> store;
    private int openCount;
    boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        STORES.clear();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) and setDefaultConfiguration first");
        }
        Map<Class<?>, List<RealmObject>> store = STORES.get(defaultConfiguration.name);
        if (store == null) {
            store = new HashMap<>();
            STORES.put(defaultConfiguration.name, store);
        }
        Realm realm = OPEN.get();
        if (realm == null || realm.store != store) {
            realm = new Realm(store);
            OPEN.set(realm);
        }
        realm.openCount++;
        return realm;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    /**
     * Runs the transaction later on an instance of its own, as Realm runs it on a background
     * thread: here it is posted to the caller's looper.
     */
    public void executeTransactionAsync(final Transaction transaction) {
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                transaction.execute(new Realm(store));
            }
        });
    }

    public void deleteAll() {
        synchronized (store) {
            store.clear();
        }
    }

    public void refresh() {
    }

    public void close() {
        if (openCount > 0 && --openCount == 0) {
            closed = true;
            if (OPEN.get() == this) {
                OPEN.remove();
            }
        }
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object, false));
        }
        return copies;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        E row = copy(object, true);
        synchronized (store) {
            rows(object.getClass()).add(row);
        }
        return row;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> rows = new ArrayList<>();
        for (E object : objects) {
            rows.add(copyToRealm(object));
        }
        return rows;
    }

    /** Inserts the object, or replaces the stored row with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Field primaryKey = primaryKey(object.getClass());
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        E row = copy(object, true);
        Object key = get(primaryKey, object);
        synchronized (store) {
            List<RealmObject> rows = rows(object.getClass());
            for (int i = 0; i < rows.size(); i++) {
                if (Objects.equals(get(primaryKey, rows.get(i)), key)) {
                    rows.set(i, row);
                    return row;
                }
            }
            rows.add(row);
        }
        return row;
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> rows = new ArrayList<>();
        for (E object : objects) {
            rows.add(copyToRealmOrUpdate(object));
        }
        return rows;
    }

    List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> rows = store.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            store.put(clazz, rows);
        }
        return rows;
    }

    static Object value(Object row, String fieldName) {
        for (Field field : FIELDS.get(row.getClass())) {
            if (field.getName().equals(fieldName)) {
                return get(field, row);
            }
        }
        throw new IllegalArgumentException("No field '" + fieldName + "' in " + row.getClass());
    }

    private static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : FIELDS.get(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The stored fields: every instance field below RealmObject that is not transient. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object, boolean managed) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Field field : FIELDS.get(object.getClass())) {
                field.set(copy, field.get(object));
            }
            copy.managed = managed;
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
