/*
 * Owns the SQLite file behind the monitor retry cache. It creates the single table of retry rows,
 * upgrades older schemas in place, and hands out one shared writable handle. The helper is a
 * process-wide singleton built from the first Context it is given, and the file name passes
 * through ProcessIsolateUtils.getIsolateDbName before it is opened. When the table is first
 * created, a job on the io pool copies recent rows from the older store into the new table through
 * CacheDbManager. A preference flag makes later runs skip that job.
 */
package com.ixtavio.cmn.biz.monitor.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.process.ProcessIsolateUtils;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.biz.monitor.core.util.PrefsStore;
import com.ixtavio.cmn.biz.monitor.core.util.StatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存数据库
 *
 */
public class CacheDbHelper extends SQLiteOpenHelper {
    /**
     * Set by double-checked locking in getInstance; volatile lets threads that skip the lock see a
     * fully built helper.
     */
    private static volatile CacheDbHelper instance = null;
    /**
     * Cached handle that getDatabase reuses, reopening it only when it is null or closed.
     */
    private SQLiteDatabase database;
    private Context context;

    private static final String DB_FILE_NAME = "opos_monitor_cache_v2.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, so upgradeTable
     * needs a matching step for each new number.
     */
    private static final int DB_VERSION = 3;

    /**
     * 缓存数据库表名
     */
    public static final String TABLE_NAME = "monitor_cache";
    public static final String KEY_ID = "id";//数据库ID
    public static final String KEY_URL = "url";//监播链接
    public static final String KEY_DEADLINE = "validTime";//有效截止时间（expiredTime）
    public static final String KEY_NEXTRETRYTIME = "nextRetryTime";//下次重试时间
    public static final String KEY_RETRYCOUNT = "retryCount";//当前重试次数
    public static final String KEY_NEEDCHECKCODE = "needCheckCode";//是否需要检查混出码
    public static final String KEY_NEEDREPORTFAILED = "needReportFailed";//是否需要上报失败
    public static final String KEY_STATTRANSPARENTMAP = "statTransparentMap";//透传参数map
    public static final String KEY_EXTINFO = "extInfo";//拓展信息


    /**
     * The full current schema: fresh files get every column here, while older files reach the same
     * shape through upgradeTable. The autoincrement id is the key that CacheDbManager updates and
     * deletes by. Tabs act as plain whitespace for SQLite.
     */
    private static final String CREATE_TB_SQL = "create table\t"
            + TABLE_NAME + "\t(" + KEY_ID + "\tinteger primary key autoincrement,"
            + KEY_URL + "\ttext,"
            + KEY_DEADLINE + "\tlong,"
            + KEY_NEXTRETRYTIME + "\tlong,"
            + KEY_RETRYCOUNT + "\tinteger,"
            + KEY_NEEDCHECKCODE + "\tinteger,"
            + KEY_NEEDREPORTFAILED + "\tinteger,"
            + KEY_STATTRANSPARENTMAP + "\ttext,"
            + KEY_EXTINFO + "\ttext)";

    private CacheDbHelper(Context context) {
        super(context, ProcessIsolateUtils.getIsolateDbName(context, DB_FILE_NAME) , null, DB_VERSION);
        this.context = context;
    }

    /**
     * Only the first Context passed is kept; later calls return the same helper whatever Context
     * they give.
     */
    public static CacheDbHelper getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        synchronized (CacheDbHelper.class) {
            if (instance != null) {
                return instance;
            }

            instance = new CacheDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            LogTool.i("CacheNewDBHelper", "create table:");
            createTable(db);
            // Migration is posted to the io pool, so it runs off the thread that is creating the
            // database. Its own failures are caught inside migrateOldData, not by the catch below.
            ThreadPoolTool.io().execute(new Runnable() {
                @Override
                public void run() {
                    CacheDbHelper.this.migrateOldData();
                }
            });
        } catch (Throwable e) {
            LogTool.e("CacheNewDBHelper", "onCreate", e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this replaces SQLiteOpenHelper's default, which throws on a version drop.
        // Here a file from a newer version opens with its table unchanged and the event is only
        // logged.
        LogTool.i("CacheNewDBHelper", "onDowngrade db old version code=" + oldVersion + "\tnew version code=" + newVersion);
    }

    /**
     * 升级数据库版本
     *
     * @param db         数据库
     * @param oldVersion 旧版本号
     * @param newVersion 新版本号
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // The steps are cumulative, so a version 1 file runs both the 1 to 2 and the 2 to 3
            // steps in one call.
            upgradeTable(db, oldVersion);
        }
    }

    /**
     * Synchronized, so concurrent callers share one open attempt. It returns null when opening
     * fails, and the callers in CacheDbManager then fail inside their own try blocks and only log.
     */
    public synchronized SQLiteDatabase getDatabase() {
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
        } catch (Exception e) {
            LogTool.e("CacheNewDBHelper", "getSQLiteDatabase: ", e);
        }
        if (database == null) {
            LogTool.w("CacheNewDBHelper", "getSQLiteDatabase: mSQLiteDatabase == null");
        }
        return database;
    }

    /**
     * 创建数据库表
     *
     * @param db 数据库
     */
    private void createTable(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        // Wrapping the create in a transaction means a failure rolls it back; the failure is then
        // only logged, and onCreate still posts the migration.
        db.beginTransaction();
        try {
            db.execSQL(CREATE_TB_SQL);
            db.setTransactionSuccessful();
            LogTool.i("CacheNewDBHelper", "createTable success!");
        } catch (Throwable e) {
            LogTool.e("CacheNewDBHelper", "createTable", e);
        } finally {
            db.endTransaction();
        }
    }


    /**
     * 版本升级
     *
     * @param db         数据库
     * @param oldVersion 旧版本号
     */
    private void upgradeTable(SQLiteDatabase db, int oldVersion) {
        if (db == null) {
            return;
        }
        db.beginTransaction();
        try {
            // Trace: oldVersion 1 enters both blocks and finishes at 3, while oldVersion 2 skips
            // the first block and runs only the second.
            int finalVersion = oldVersion;
            if (finalVersion < 2) {
                // 版本1跳转到2的升级逻辑
                if (!isColumnExist(db, TABLE_NAME, KEY_NEEDREPORTFAILED)) {
                    // The existence check before each ALTER lets a step run on a table that
                    // already has the column without failing.
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_NEEDREPORTFAILED + " integer");
                }
                finalVersion = 2;
            }

            if (finalVersion < 3) {
                // 版本2跳转到3的升级逻辑
                if (!isColumnExist(db, TABLE_NAME, KEY_STATTRANSPARENTMAP)) {
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_STATTRANSPARENTMAP + " text");
                }
                if (!isColumnExist(db, TABLE_NAME, KEY_EXTINFO)) {
                    db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + KEY_EXTINFO + " text");
                }
                finalVersion = 3;
            }
            db.setTransactionSuccessful();
            LogTool.i("CacheNewDBHelper", "updateTable success! finalVersion:" + finalVersion);
        } catch (Exception e) {
            // On any failure the table is dropped and recreated with the full schema inside the
            // same transaction. Every cached row is lost, but the columns again match
            // CREATE_TB_SQL.
            LogTool.w("CacheNewDBHelper", "database update exception!", e);
            try {
                dropTable(db, TABLE_NAME);
                db.execSQL(CREATE_TB_SQL);
                // Marking success here makes endTransaction commit the drop and recreate rather
                // than roll them back.
                db.setTransactionSuccessful();
                LogTool.i("CacheNewDBHelper", "deal update exception success!");
            } catch (Exception ex) {
                LogTool.w("CacheNewDBHelper", ex.getMessage(), ex);
            }
        } finally {
            db.endTransaction();
        }
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /**
     * 判断某表中，字段是否存在
     */
    public static boolean isColumnExist(SQLiteDatabase db, String tableName, String fieldName){
        boolean isExist = false;
        if (db != null && !TextUtils.isEmpty(tableName) && !TextUtils.isEmpty(fieldName)) {
            Cursor cursor = null;
            try {
                String selectSql = "PRAGMA table_info(" + tableName + ")";
                cursor = db.rawQuery(selectSql, null);
                if (cursor != null) {
                    int nameIndex = cursor.getColumnIndex("name");
                    if (nameIndex != -1) {
                        while (cursor.moveToNext()) {
                            String tempName = cursor.getString(nameIndex);
                            if (fieldName.equals(tempName)) {
                                isExist = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogTool.w("CacheNewDBHelper", "isDBTableFieldExist", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LogTool.d("CacheNewDBHelper", "isDBTableFieldExist tableName:" + tableName + " fieldName:" + fieldName
                + " result:" + isExist);
        return isExist;
    }

    // 将旧缓存库中7天内的数据迁移到新表，最多迁移50条
    private void migrateOldData() {
        try {
            // The flag is set before any copying starts. A crash partway through therefore skips
            // the rest on the next creation instead of copying rows twice.
            if(PrefsStore.getBoolean(context, "is_migrate_cache_finish", false)){
                LogTool.i("CacheNewDBHelper", "not need migrateOldMonitorData");
                return;
            }
            PrefsStore.putBoolean(context, "is_migrate_cache_finish", true);

            int migrateNum = 0;
            while (true) {
                // Each round asks for at most 5 old records whose time falls within the last
                // 604800000 ms, which is 7 × 24 × 3600 × 1000, or seven days.
                long now = System.currentTimeMillis();
                List<XViewModel.OldRecord> oldRecordList = XViewModel.getInstance(context).queryRecords(now - 604800000L, now, 5);
                if (oldRecordList == null || oldRecordList.size() <= 0) {
                    break;
                }

                List<MonitorEntity> monitors = new ArrayList<>();
                for (XViewModel.OldRecord r : oldRecordList) {
                    if (r != null) {
                        // Each record is deleted from the old store as it is read, so the next
                        // query returns new records instead of the same ones.
                        XViewModel.getInstance(context).deleteRecord(r);
                        MonitorEntity entity = new MonitorEntity();
                        entity.setUrl(StatUtils.formatUrl(r.url, "mix_in"));
                        // The copied row stays valid until seven days after the old record's time,
                        // matching the query window.
                        entity.setValidTime(r.time + 604800000L);
                        entity.setFromCache(true);
                        entity.setNeedCheckCode(true);
                        entity.setRetryCount(1); // 设置重试次数为1
                        // A retry count of 1 maps to now plus one minute in computeNextRetryDelay,
                        // so migrated rows become due a minute after migration.
                        entity.setNextRetryTime(CacheModel.getInstance().computeNextRetryDelay(1));
                        monitors.add(entity);
                    }
                }
                CacheDbManager.getInstance(context).insertEntities(monitors);
                // The cap is checked once per round against the batch size. With 5 per round, the
                // loop stops after the tenth full round at 50, and an empty query ends it earlier.
                migrateNum += oldRecordList.size();

                if (migrateNum >= 50) {
                    LogTool.i("CacheNewDBHelper", "migrate cache achieve 50, stop!");
                    break;
                }
            }

            // Old records still left after the loop, including any beyond the cap, are discarded
            // here along with the old store's connection.
            XViewModel.getInstance(context).clear();
            XViewModel.getInstance(context).close();
            LogTool.i("CacheNewDBHelper", "migrate cache finish migrateNum " + migrateNum);
        } catch (Throwable e) {
            LogTool.i("CacheNewDBHelper", "migrateOldMonitorData", e);
        }

    }
}
