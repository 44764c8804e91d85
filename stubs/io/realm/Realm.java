// In-memory stand-in for realm-android's Realm (its native store runs only on devices): one
// process-wide store of objects by class, with transactions, primary keys and simple queries.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static final Object LOCK = new Object();
    /** The stored (managed) objects of each class, in insertion order. */
    private static final Map<Class<?>, List<RealmObject>> TABLES = new LinkedHashMap<>();
    /** Field values of every object and the tables as they were at beginTransaction. */
    private static Map<Class<?>, List<RealmObject>> savedTables;
    private static Map<RealmObject, RealmObject> savedValues;
    private static Realm writer;
    private static Thread writerThread;

    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Makes a new instance over the one shared store on every call, unlike realm-android, which
     * hands out a reference-counted instance per thread.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void close() {
        if (writer == this) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public void beginTransaction() {
        checkOpen();
        synchronized (LOCK) {
            if (writer != null && writerThread == Thread.currentThread()) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            // Another thread's transaction is waited for, as the real Realm does.
            while (writer != null) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
            writer = this;
            writerThread = Thread.currentThread();
            savedTables = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : TABLES.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject object : table.getValue()) {
                    savedValues.put(object, copy(object));
                }
            }
        }
    }

    public void commitTransaction() {
        checkWriting();
        synchronized (LOCK) {
            endTransaction();
        }
    }

    /** Puts back the objects and their values as they were at beginTransaction. */
    public void cancelTransaction() {
        checkWriting();
        synchronized (LOCK) {
            TABLES.clear();
            TABLES.putAll(savedTables);
            for (Map.Entry<RealmObject, RealmObject> saved : savedValues.entrySet()) {
                copyFields(saved.getValue(), saved.getKey());
            }
            endTransaction();
        }
    }

    private static void endTransaction() {
        writer = null;
        writerThread = null;
        savedTables = null;
        savedValues = null;
        LOCK.notifyAll();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
    }

    /** Stores a copy of the object and returns that managed copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkWriting();
        synchronized (LOCK) {
            List<RealmObject> table = table(object.getClass());
            if (containsSame(table, object)) {
                return object;
            }
            Field key = primaryKey(object.getClass());
            if (key != null && find(table, key, read(key, object)) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + read(key, object));
            }
            // The managed copy is a plain object, so setting its fields outside a transaction is
            // not refused here, while realm-android throws IllegalStateException for that.
            E managed = copy(object);
            table.add(managed);
            return managed;
        }
    }

    /** Stores a copy, or writes the values onto the stored object with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkWriting();
        synchronized (LOCK) {
            Field key = primaryKey(object.getClass());
            if (key == null) {
                throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
            }
            List<RealmObject> table = table(object.getClass());
            @SuppressWarnings("unchecked")
            E stored = (E) find(table, key, read(key, object));
            if (stored == null) {
                return copyToRealm(object);
            }
            copyFields(object, stored);
            return stored;
        }
    }

    /** An unmanaged copy that can be changed outside a transaction. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        checkOpen();
        synchronized (LOCK) {
            return copy(object);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkWriting();
        synchronized (LOCK) {
            table(clazz).clear();
        }
    }

    public void deleteAll() {
        checkWriting();
        synchronized (LOCK) {
            TABLES.clear();
        }
    }

    /** A snapshot of the stored objects of one class. */
    List<RealmObject> objects(Class<?> clazz) {
        checkOpen();
        synchronized (LOCK) {
            // Queries see this fixed snapshot, unlike realm-android, whose results update as the
            // stored data changes.
            return new ArrayList<>(table(clazz));
        }
    }

    void remove(List<? extends RealmObject> objects) {
        checkWriting();
        synchronized (LOCK) {
            for (RealmObject object : objects) {
                table(object.getClass()).removeIf(stored -> stored == object);
            }
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private void checkWriting() {
        checkOpen();
        if (writer != this) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private static List<RealmObject> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private static boolean containsSame(List<RealmObject> table, RealmObject object) {
        for (RealmObject stored : table) {
            if (stored == object) {
                return true;
            }
        }
        return false;
    }

    private static RealmObject find(List<RealmObject> table, Field field, Object value) {
        for (RealmObject stored : table) {
            if (java.util.Objects.equals(read(field, stored), value)) {
                return stored;
            }
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The persisted fields: those declared below RealmObject, less static and transient ones. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
