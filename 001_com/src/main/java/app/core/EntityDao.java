/*
 * Maps annotated Java objects to rows of an SQLite table by reflection, over a database opened
 * through DatabaseHelper2. The table name is the a() value of the class-level du annotation. Each
 * field carrying dv maps to the column named by its a(), using the type code in its b(). putField
 * and toContentValues write objects out, and cursorToObject reads them back. Every query, insert,
 * update and delete locks on the config object, opens the handle kept in the database field, runs
 * one statement, then closes the handle and sets the field to null. Failures in these database
 * calls are logged through ErrorLogger or printed rather than thrown.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.amap.api.mapcore2d.du;
import com.amap.api.mapcore2d.dv;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EntityDao {
    /**
     * Static cache, one instance per config class, filled lazily by getInstance; it is only
     * accessed under that method's class lock.
     */
    public static Map<Class<? extends DatabaseConfig>, DatabaseConfig> instances = new HashMap<>();
    /**
     * Also used as the lock for every operation, so DAOs sharing this config object run their
     * statements one at a time.
     */
    public DatabaseConfig config;
    /**
     * Stays null if the constructor failed; the open methods then fail inside their try blocks and
     * return a null handle, which callers treat as "do nothing".
     */
    public DatabaseHelper2 openHelper;
    /**
     * Shared handle; it is non-null only during an operation and is closed and cleared in each
     * finally block.
     */
    public SQLiteDatabase database;

    public EntityDao(Context context, DatabaseConfig config) {
        try {
            // The application context is passed on, so the helper does not keep the caller's
            // context.
            this.openHelper = new DatabaseHelper2(context.getApplicationContext(), config.getDatabaseName(), null, config.getVersion(),
                    config);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
        this.config = config;
    }

    /**
     * The first call for a class creates it through its no-arg constructor; later calls return the
     * same object. Reflection errors are thrown to the caller.
     */
    public static synchronized DatabaseConfig getInstance(Class<? extends DatabaseConfig> configClass) throws IllegalAccessException, InstantiationException {

        if (instances.get(configClass) == null) {
            instances.put(configClass, configClass.newInstance());
        }
        return instances.get(configClass);
    }

    /**
     * Builds an AND-joined equality filter. Example: {"name":"O'Neil","id":"3"} gives name =
     * 'O''Neil' and id = '3', in map iteration order. A null map or an empty map both give "", and
     * a null value becomes the text 'null'.
     */
    public static String buildWhereClause(Map<String, String> columns) {
        if (columns == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            boolean first = true;

            Iterator iterator = columns.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Single quotes inside the value are doubled so the value stays one SQL literal.
                String value = String.valueOf(columns.get(key)).replace("'", "''");

                if (first) {
                    builder.append(key).append(" = ").append('\'').append(value).append('\'');
                    first = false;
                } else {
                    builder.append(" and ").append(key).append(" = ").append('\'').append(value).append('\'');
                }

            }
            return builder.toString();
        }

    }

    /**
     * Only fields with a dv annotation produce entries (putField skips the rest); setAccessible
     * lets private fields be read.
     */
    public final ContentValues toContentValues(Object entity, du table) {
        ContentValues values = new ContentValues();
        Field[] fields = getDeclaredFields2(entity.getClass(), table.b());

        for (Field field : fields) {
            field.setAccessible(true);
            putField(entity, field, values);
        }

        return values;
    }

    /**
     * Reuses the handle if one is already open. On failure it returns the current field, which
     * stays null if nothing was open. quiet only chooses printing over ErrorLogger.
     */
    public final SQLiteDatabase openReadable(boolean quiet) {
        try {
            // An already open handle is returned as is, even if it is writable.
            if (database == null) {
                this.database = this.openHelper.getReadableDatabase();
            }
        } catch (Throwable throwable) {
            if (!quiet) {
                ErrorLogger.log(throwable, "dbs", "grd");
            } else {
                throwable.printStackTrace();
            }
        }
        return this.database;
    }

    /**
     * Needs a no-arg constructor, which may be private. Fields without dv keep their default
     * values, and an unknown type code leaves the field unset. Reflection errors propagate to
     * queryList.
     */
    public final <T> T cursorToObject(Cursor cursor, Class<T> entityClass, du table)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Field[] fields = getDeclaredFields2(entityClass, table.b());
        Constructor<T> constructor = entityClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        T entity = constructor.newInstance();
        for (Field field : fields) {
            field.setAccessible(true);
            Annotation annotation = field.getAnnotation(dv.class);
            if (annotation != null) {
                dv column = (dv) annotation;
                // column type code: 1 short, 2 int, 3 float, 4 double, 5 long, 6 String, 7 blob
                int type = column.b();
                int index = cursor.getColumnIndex(column.a());
                switch (type) {
                case 1:
                    field.set(entity, Short.valueOf(cursor.getShort(index)));
                    break;
                case 2:
                    field.set(entity, Integer.valueOf(cursor.getInt(index)));
                    break;
                case 3:
                    field.set(entity, Float.valueOf(cursor.getFloat(index)));
                    break;
                case 4:
                    field.set(entity, Double.valueOf(cursor.getDouble(index)));
                    break;
                case 5:
                    field.set(entity, Long.valueOf(cursor.getLong(index)));
                    break;
                case 6:
                    field.set(entity, cursor.getString(index));
                    break;
                case 7:
                    field.set(entity, cursor.getBlob(index));
                    break;
                }
            }
        }

        return entity;
    }

    /**
     * A class without the table annotation gives null here, and callers treat that as empty and
     * return early.
     */
    public final <T> String getTableName(du table) {
        if (table == null) {
            return null;
        } else {
            return table.a();
        }
    }

    /**
     * quiet only suppresses ErrorLogger output; the result is an empty or partial list, never
     * null.
     */
    public <T> List<T> queryList(String where, Class<T> entityClass, boolean quiet) {
        synchronized (this.config) {
            List<T> result = new ArrayList<>();
            du table = getTable(entityClass);
            String tableName = getTableName(table);
            if (database == null) {
                database = openReadable(quiet);
            }
            if (database == null) {
                return result;
            }
            // No table or a null where clause closes the handle and returns the empty list without
            // querying.
            if (TextUtils.isEmpty(tableName) || where == null) {
                database.close();
                database = null;
                return result;
            }
            Cursor cursor = null;
            try {
                cursor = database.query(tableName, null, where, null, null, null, null);
                if (cursor != null) {
                    // If mapping throws on a later row, the rows read before it remain in the
                    // returned list.
                    while (cursor.moveToNext()) {
                        result.add(cursorToObject(cursor, entityClass, table));
                    }
                } else {
                    database.close();
                    database = null;
                }
            } catch (Throwable throwable) {
                if (!quiet) {
                    ErrorLogger.log(throwable, "dbs", "sld");
                }
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        if (!quiet) {
                            ErrorLogger.log(closeError, "dbs", "sld");
                        }
                    }
                }
                try {
                    if (database != null) {
                        database.close();
                        database = null;
                    }
                } catch (Throwable closeError) {
                    if (!quiet) {
                        ErrorLogger.log(closeError, "dbs", "sld");
                    }
                }
            }
            return result;
        }
    }

    /**
     * Uses the caller's handle and neither opens nor closes it; callers must hold the config lock
     * and close it themselves.
     */
    public final <T> void insertObject(SQLiteDatabase database, T entity) {
        du table = getTable(entity.getClass());
        String tableName = getTableName(table);
        if (TextUtils.isEmpty(tableName)) {
            return;
        } else if (database == null) {
            return;
        } else {
            ContentValues values = toContentValues(entity, table);
            if (values == null) {
                return;
            } else {
                database.insert(tableName, null, values);
            }
        }
    }

    public <T> void insert(T entity) {
        insertInternal(entity, false);
    }

    /**
     * Insert-or-update by filter. Example: with where id = '3', no match inserts the entity,
     * otherwise every matching row is updated. The lock is held across both steps; the nested
     * locks re-enter the same monitor.
     */
    public void save(Object entity, String sqlWhere) {
        synchronized (this.config) {
            List list = query(sqlWhere, entity.getClass());
            if ((list == null) || (list.size() == 0)) {
                insert(entity);
            } else {
                update(sqlWhere, entity);
            }
        }
    }

    /**
     * The type code must suit the field's Java type. getShort and similar throw
     * IllegalArgumentException for a field they cannot read, and only IllegalAccessException is
     * caught here. A null String or blob is stored as a null value.
     */
    public final void putField(Object object, Field field, ContentValues values) {
        Annotation annotation = field.getAnnotation(dv.class);
        if (annotation == null) {
            return;
        }
        dv column = (dv) annotation;
        switch (column.b()) {
        case 1:
            try {
                short shortVal = field.getShort(object);
                values.put(column.a(), Short.valueOf(shortVal));
                break;
            } catch (IllegalAccessException e) {
                e.printStackTrace();

                break;
            }
        case 2:
            try {
                int intVal = field.getInt(object);
                values.put(column.a(), Integer.valueOf(intVal));
                break;
            } catch (IllegalAccessException e) {
                e.printStackTrace();

                break;
            }
        case 3:
            try {
                float floatVal = field.getFloat(object);
                values.put(column.a(), Float.valueOf(floatVal));
                break;
            } catch (IllegalAccessException e) {
                e.printStackTrace();

                break;
            }
        case 4:
            try {
                double doubleVal = field.getDouble(object);
                values.put(column.a(), Double.valueOf(doubleVal));
                break;
            } catch (IllegalAccessException e) {
                e.printStackTrace();

                break;
            }
        case 5:
            try {
                long longVal = field.getLong(object);
                values.put(column.a(), Long.valueOf(longVal));
                break;
            } catch (IllegalAccessException e) {
                e.printStackTrace();

                break;
            }
        case 6:
            try {
                String stringVal = (String) field.get(object);
                values.put(column.a(), stringVal);
                break;
            } catch (IllegalAccessException e) {
                e.printStackTrace();

                break;
            }
        case 7:
            try {
                byte[] blobVal = (byte[]) field.get(object);
                values.put(column.a(), blobVal);
                break;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * quiet affects only the open step; failures inside insertObject are always sent to
     * ErrorLogger.
     */
    public <T> void insertInternal(T entity, boolean quiet) {
        synchronized (this.config) {
            database = openWritable(quiet);
            if (database == null) {
                return;
            }
            try {
                insertObject(database, entity);
            } catch (Throwable throwable) {
                ErrorLogger.log(throwable, "dbs", "itd");
            } finally {
                if (database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    /**
     * A null where is passed to SQLiteDatabase.delete, which then removes every row of the table.
     */
    public <T> void delete(String where, Class<T> entityClass) {
        synchronized (this.config) {
            String tableName = getTableName(getTable(entityClass));
            if (TextUtils.isEmpty(tableName)) {
                return;
            }
            database = openWritable(false);
            if (database == null) {
                return;
            }
            try {
                database.delete(tableName, where, null);
            } catch (Throwable throwable) {
                ErrorLogger.log(throwable, "dbs", "dld");
            } finally {
                if (database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    public <T> void update(String where, Object entity) {
        updateInternal(where, entity, false);
    }

    /**
     * Values are built before the database is opened, so a class without a table opens no handle.
     * Every row matching where gets the same values.
     */
    public <T> void updateInternal(String where, Object entity, boolean quiet) {
        synchronized (this.config) {
            if (entity == null) {
                return;
            }
            du table = getTable(entity.getClass());
            String tableName = getTableName(table);
            if (TextUtils.isEmpty(tableName)) {
                return;
            }
            ContentValues values = toContentValues(entity, table);
            if (values == null) {
                return;
            }
            database = openWritable(quiet);
            if (database == null) {
                return;
            }
            try {
                database.update(tableName, values, where, null);
            } catch (Throwable throwable) {
                if (!quiet) {
                    ErrorLogger.log(throwable, "dbs", "udd");
                } else {
                    throwable.printStackTrace();
                }
            } finally {
                if (database != null) {
                    database.close();
                    database = null;
                }
            }
        }
    }

    public final boolean isPresent(Annotation annotation) {
        return annotation != null;
    }

    // fromSuperclass: read the fields declared on the superclass instead of the class itself
    public final Field[] getDeclaredFields2(Class<?> type, boolean fromSuperclass) {
        if (type == null) {
            return null;
        } else {
            if (fromSuperclass) {
                // Example: for class B extends A, only A's declared fields are used and B's own
                // fields are ignored.
                type = type.getSuperclass();
                return type.getDeclaredFields();
            } else {
                return type.getDeclaredFields();
            }
        }
    }

    public final SQLiteDatabase openWritable(boolean quiet) {
        try {
            // A read-only handle is closed and replaced by a writable one; the quiet flag has no
            // effect here, and errors always go to ErrorLogger.
            if (database == null || database.isReadOnly()) {
                if (database != null) {
                    database.close();
                }
                database = openHelper.getWritableDatabase();
            }
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable, "dbs", "gwd");
        }
        return database;
    }

    /**
     * Returns the class-level annotation or null; subclasses get it only if the annotation type is
     * inherited.
     */
    public final <T> du getTable(Class<T> entityClass) {
        Annotation annotation = entityClass.getAnnotation(du.class);
        if (!isPresent(annotation)) {
            return null;
        } else {
            return (du) annotation;
        }
    }

    /**
     * Non-quiet form of queryList.
     */
    public <T> List<T> query(String sqlWhere, Class<T> entityClass) {
        return queryList(sqlWhere, entityClass, false);
    }
}
