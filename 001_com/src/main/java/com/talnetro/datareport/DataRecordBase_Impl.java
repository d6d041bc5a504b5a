/*
 * Concrete Room database for DataRecordBase: it creates, validates and clears the single
 * dataRecord table, and hands out one shared DataRecordDao. createOpenHelper places a
 * RoomOpenHelper delegate inside the helper built by the configured SQLite factory. In the
 * delegate, onOpen stores the open database and starts the invalidation tracker before any
 * registered callback runs. The static accessors at the end give the anonymous delegate access to
 * the base class's protected fields, and every callback accessor returns the same mCallbacks list.
 */
package com.talnetro.datareport;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.talnetro.datareport.dao.DataRecordDao;
import com.talnetro.datareport.dao.DataRecordDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataRecordBase_Impl extends DataRecordBase {

    // Built on the first getRecordDao call. It is volatile to pair with the synchronized block in
    // that method.
    private volatile DataRecordDao recordDao;

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread, so clearing must run on a worker thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Only the rows are deleted; the table and its schema stay in place.
            _db.execSQL("DELETE FROM `dataRecord`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint runs. VACUUM follows only when no
            // outer transaction is still open, because SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables and no views, so "dataRecord"
        // is the only table tracked for change notifications.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dataRecord");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version 1 passed here must match the @Database version. The two hash strings are
        // checked against the value stored in room_master_table to detect a schema change on open.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // recordValue is both the only column and the primary key, so inserting an
                // existing value collides with that row; the DAO's conflict strategy decides what
                // happens then.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `dataRecord` (`recordValue` TEXT NOT NULL, PRIMARY KEY(`recordValue`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the schema identity hash that RoomOpenHelper compares on later
                // opens.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd10b4a98d3d4f1955092f09a89dae65e')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `dataRecord`");
                // After the table is dropped, each registered callback is told of the destructive
                // migration.
                if (DataRecordBase_Impl.getDropTablesCallbacks(DataRecordBase_Impl.this) != null) {
                    int _size = DataRecordBase_Impl.getDropTablesCallbackList(DataRecordBase_Impl.this).size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) DataRecordBase_Impl.getDropTablesCallbackItems(DataRecordBase_Impl.this).get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (DataRecordBase_Impl.getCreateCallbacks(DataRecordBase_Impl.this) != null) {
                    int _size = DataRecordBase_Impl.getCreateCallbackList(DataRecordBase_Impl.this).size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) DataRecordBase_Impl.getCreateCallbackItems(DataRecordBase_Impl.this).get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Order matters here: the database is stored and the invalidation tracker is set
                // up before any user onOpen callback receives the database.
                DataRecordBase_Impl.setDatabase(DataRecordBase_Impl.this, _db);
                DataRecordBase_Impl.initInvalidationTracker(DataRecordBase_Impl.this, _db);
                if (DataRecordBase_Impl.getOpenCallbacks(DataRecordBase_Impl.this) != null) {
                    int _size = DataRecordBase_Impl.getOpenCallbackList(DataRecordBase_Impl.this).size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) DataRecordBase_Impl.getOpenCallbackItems(DataRecordBase_Impl.this).get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsDataRecord = new HashMap<String, TableInfo.Column>(1);
                // The expected column is TEXT, not null, at primary key position 1, with no
                // default value.
                _columnsDataRecord.put("recordValue", new TableInfo.Column("recordValue", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDataRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDataRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDataRecord = new TableInfo("dataRecord", _columnsDataRecord, _foreignKeysDataRecord, _indicesDataRecord);
                final TableInfo _existingDataRecord = TableInfo.read(_db, "dataRecord");
                // Any difference, such as a missing column or a changed type, fails validation.
                // The message then shows both the expected layout and the layout found.
                if (!_infoDataRecord.equals(_existingDataRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "dataRecord(com.talnetro.datareport.bean.DataRecordEntity).\n"
                            + " Expected:\n" + _infoDataRecord + "\n"
                            + " Found:\n" + _existingDataRecord);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d10b4a98d3d4f1955092f09a89dae65e", "8d2b8b2c456839c562fe7af370164953");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        // The factory from the configuration builds the actual SQLite helper, and the delegate
        // above receives its create and open events through _openHelper.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public DataRecordDao getRecordDao() {
        // Once the DAO exists it is returned without locking. The re-check inside the synchronized
        // block stops two threads from each building a DAO.
        if (recordDao != null) {
            return recordDao;
        } else {
            synchronized (this) {
                if (recordDao == null) {
                    recordDao = new DataRecordDao_Impl(this);
                }
                return recordDao;
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Lists the type converters the DAO needs, so Room can check they were supplied when the
        // database was built.
        _typeConvertersMap.put(DataRecordDao.class, DataRecordDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // Stores the open database in the base class's mDatabase field; onOpen calls this.
    public static SupportSQLiteDatabase setDatabase(DataRecordBase_Impl dataRecordBase_Impl, SupportSQLiteDatabase database) {
        dataRecordBase_Impl.mDatabase = database;
        return database;
    }

    // This accessor and every callback accessor below return the same mCallbacks list.
    public static List getDropTablesCallbacks(DataRecordBase_Impl dataRecordBase_Impl) {
        return dataRecordBase_Impl.mCallbacks;
    }

    public static List getDropTablesCallbackList(DataRecordBase_Impl dataRecordBase_Impl) {
        return dataRecordBase_Impl.mCallbacks;
    }

    public static void initInvalidationTracker(DataRecordBase_Impl dataRecordBase_Impl, SupportSQLiteDatabase database) {
        dataRecordBase_Impl.internalInitInvalidationTracker(database);
    }

    public static List getOpenCallbackItems(DataRecordBase_Impl dataRecordBase_Impl) {
        return dataRecordBase_Impl.mCallbacks;
    }

    public static List getDropTablesCallbackItems(DataRecordBase_Impl dataRecordBase_Impl) {
        return dataRecordBase_Impl.mCallbacks;
    }

    public static List getCreateCallbacks(DataRecordBase_Impl dataRecordBase_Impl) {
        return dataRecordBase_Impl.mCallbacks;
    }

    public static List getCreateCallbackList(DataRecordBase_Impl dataRecordBase_Impl) {
        return dataRecordBase_Impl.mCallbacks;
    }

    public static List getCreateCallbackItems(DataRecordBase_Impl dataRecordBase_Impl) {
        return dataRecordBase_Impl.mCallbacks;
    }

    public static List getOpenCallbacks(DataRecordBase_Impl dataRecordBase_Impl) {
        return dataRecordBase_Impl.mCallbacks;
    }

    public static List getOpenCallbackList(DataRecordBase_Impl dataRecordBase_Impl) {
        return dataRecordBase_Impl.mCallbacks;
    }
}
