/*
 * Converts MonitorEntity objects to rows of the monitor_cache table and back. It runs each insert,
 * update, delete, count and random pick against the handle from CacheDbHelper.getDatabase. One
 * static read-write lock guards the calls: writes take it exclusively, while counts and random
 * picks share the read side. Each method logs and swallows its errors, so callers see no
 * exception, only a missing effect, a zero count or an empty list. Updates and deletes match on
 * the id that fromCursor reads from a stored row.
 */
package com.ixtavio.cmn.biz.monitor.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.biz.monitor.core.util.StatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 缓存数据库管理
 *
 */
public class CacheDbManager {
    /**
     * Static, so every write in this class excludes every other access made through this class,
     * while counts and random picks may overlap each other.
     */
    private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private static volatile CacheDbManager instance = null;

    private Context appContext;

    private CacheDbManager(Context context) {
        appContext = context;
    }

    /**
     * Only the first Context passed is kept; later calls return the same manager whatever Context
     * they give.
     */
    public static CacheDbManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        synchronized (CacheDbManager.class) {
            if (instance != null) {
                return instance;
            }

            instance = new CacheDbManager(context);
        }
        return instance;
    }

    /**
     * Each column added in versions 2 and 3 is put in its own try, so a failure while converting
     * one leaves only that key out of the row. The rest of the insert or update still goes
     * through. needCheckCode and needReportFailed are stored as 1 or 0, and a null extra is stored
     * as an empty string.
     */
    private ContentValues toContentValues(MonitorEntity item) {
        ContentValues values = new ContentValues();
        values.put(CacheDbHelper.KEY_URL, item.getUrl());
        values.put(CacheDbHelper.KEY_DEADLINE, item.getValidTime());
        values.put(CacheDbHelper.KEY_NEXTRETRYTIME, item.getNextRetryTime());
        values.put(CacheDbHelper.KEY_RETRYCOUNT, item.getRetryCount());
        values.put(CacheDbHelper.KEY_NEEDCHECKCODE, item.isNeedCheckCode() ? 1 : 0);
        try {
        	values.put(CacheDbHelper.KEY_NEEDREPORTFAILED, item.isNeedReportFailed() ? 1 : 0);
        } catch (Throwable e) {
        	LogTool.w("CacheDBManager", "putNeedReportFailed", e);
        }
        try {
        	values.put(CacheDbHelper.KEY_STATTRANSPARENTMAP, StatUtils.mapToString(item.getStatTransparentMap()));
        } catch (Throwable e) {
        	LogTool.w("CacheDBManager", "putStatTransparentMap", e);
        }
        try {
        	MonitorEntity.EntityExtra entityExtra = item.getExtInfo();
        	values.put(CacheDbHelper.KEY_EXTINFO, entityExtra == null ? "" : entityExtra.encode());
        } catch (Throwable e) {
        	LogTool.w("CacheDBManager", "putExtInfo", e);
        }
        return values;
    }


    //将监播数据添加到缓存表中
    public void insertEntity(MonitorEntity item) {
        if (appContext == null || item == null) {
            return;
        }
        try {
            ContentValues values = toContentValues(item);
            SQLiteDatabase db = CacheDbHelper.getInstance(appContext).getDatabase();
            // The lock is taken after the values are built and the database is fetched, so a
            // failure before this line reaches finally without the lock, which then unlocks nothing.
            rwLock.writeLock().lock();
            db.insert(CacheDbHelper.TABLE_NAME, null, values);
            LogTool.d("CacheDBManager", "addMonitor to db! count");
        } catch (Throwable e) {
            LogTool.e("CacheDBManager", "addMonitor failed", e);
        } finally {
            if (rwLock.isWriteLockedByCurrentThread()) rwLock.writeLock().unlock();
        }
    }

    /**
     * Inserts one row per element, each with its own lock and error handling, so one failing
     * entity does not stop the rest. A null list does nothing, and insertEntity skips null
     * elements.
     */
    public void insertEntities(List<MonitorEntity> list) {
        if (list != null) {
            for (MonitorEntity entity : list) {
                insertEntity(entity);
            }
        }
    }

    public void updateEntity(MonitorEntity item) {
        if (appContext == null || item == null) {
            return;
        }

        try {
            SQLiteDatabase db = CacheDbHelper.getInstance(appContext).getDatabase();
            // The id is bound as a string argument to the KEY_ID match. An entity whose id is not
            // a stored row's id changes nothing.
            String args[] = new String[]{
                    String.valueOf(item.getId())};
            // Every column is rewritten from the entity, not just the retry fields.
            ContentValues values = toContentValues(item);
            rwLock.writeLock().lock();
            db.update(CacheDbHelper.TABLE_NAME, values, CacheDbHelper.KEY_ID + " = ? ", args);
        } catch (Throwable e) {
            LogTool.e("CacheDBManager", "update monitorEntity failed", e);
        } finally {
            // Checking ownership before unlocking keeps finally from throwing
            // IllegalMonitorStateException when an earlier step failed before the lock was taken.
            if (rwLock.isWriteLockedByCurrentThread()) rwLock.writeLock().unlock();
        }
    }

    public void deleteEntity(MonitorEntity item) {
        if (appContext == null || item == null) {
            return;
        }
        try {
            SQLiteDatabase db = CacheDbHelper.getInstance(appContext).getDatabase();
            String args[] = new String[]{
                    String.valueOf(item.getId())};
            rwLock.writeLock().lock();
            db.delete(CacheDbHelper.TABLE_NAME, CacheDbHelper.KEY_ID + " = ? ", args);
            LogTool.d("CacheDBManager", "delete monitorEntity data from db!");
        } catch (Throwable e) {
            LogTool.e("CacheDBManager", "delete monitorEntity failed", e);
        } finally {
            if (rwLock.isWriteLockedByCurrentThread()) rwLock.writeLock().unlock();
        }
    }

    //删除已经过期的数据
    //数据超过有效期即视为过期，需要删除数据
    public void deleteExpired() {
        if (appContext == null) {
            return;
        }
        try {
            SQLiteDatabase db = CacheDbHelper.getInstance(appContext).getDatabase();
            // The current time is written into the SQL as a literal. Only rows whose validTime is
            // strictly earlier than this moment are removed, so a row expiring exactly now stays.
            String where = CacheDbHelper.KEY_DEADLINE
                    + " < " + System.currentTimeMillis();
            rwLock.writeLock().lock();
            int deletedRows = db.delete(CacheDbHelper.TABLE_NAME, where, null);
            LogTool.i("CacheDBManager", "delete expired data from db num:" + deletedRows);
        } catch (Throwable e) {
            LogTool.e("CacheDBManager", "delete expired failed", e);
        } finally {
            if (rwLock.isWriteLockedByCurrentThread()) rwLock.writeLock().unlock();
        }
    }

    //获取缓存表中的数据个数
    public int queryCount() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = CacheDbHelper.getInstance(appContext).getDatabase();
            rwLock.readLock().lock();
            String logSql = "select count(*) from " + CacheDbHelper.TABLE_NAME;
            cursor = db.rawQuery(logSql, null);
            // count(*) always returns one row, so moveToFirst lands on it and column 0 holds the
            // count.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Throwable e) {
            LogTool.w("CacheDBManager", "queryCount", e);
        } finally {
            // The hold count shows whether this thread actually took the read lock, so an early
            // failure does not unlock a lock it never held.
            if (rwLock.getReadHoldCount() > 0) rwLock.readLock().unlock();
            closeCursor(cursor);
        }
        // Reached only after an error, so callers cannot tell a failed query from an empty table.
        return 0;
    }

    private void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns null only when appContext is null; otherwise it returns a list that is empty when no
     * row matches or the query fails.
     */
    public List<MonitorEntity> queryRandomList(int count) {
        if (appContext == null) {
            return null;
        }
        Cursor cursor = null;
        List<MonitorEntity> list = new ArrayList<>();

        try {
            String currentTime = String.valueOf(System.currentTimeMillis());
            // Both time placeholders receive the same now: a row is due when nextRetryTime <= now
            // and still valid when validTime >= now. Example: with now 1000, a row with
            // nextRetryTime 900 and validTime 2000 is picked, and one with nextRetryTime 1100
            // waits.
            String[] args = new String[]{
                    currentTime,
                    currentTime,
                    String.valueOf(count)
            };

            SQLiteDatabase db = CacheDbHelper.getInstance(appContext).getDatabase();
            rwLock.readLock().lock();
            cursor = db.rawQuery("select * from " + CacheDbHelper.TABLE_NAME + " where " + CacheDbHelper.KEY_NEXTRETRYTIME + " <= ?" + " and " + CacheDbHelper.KEY_DEADLINE + " >= ?" + " order by random() limit ?;", args);

            if (cursor == null || cursor.getCount() <= 0) {
                return list;
            }
            if (cursor.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    MonitorEntity monitorEntity = fromCursor(cursor);
                    list.add(monitorEntity);
                } while (cursor.moveToNext());
            }
            return list;
        } catch (Throwable e) {
            LogTool.e("CacheDBManager", "queryRandomMonitorList", e);
        } finally {
            if (rwLock.getReadHoldCount() > 0) rwLock.readLock().unlock();
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Columns are looked up by name. A missing column makes getColumnIndex return -1 and the
     * getter fail. The three columns from later versions catch that one by one, so the row still
     * loads without them. A failure on a core column instead reaches queryRandomList's catch.
     */
    private static MonitorEntity fromCursor(Cursor cursor) {
        MonitorEntity entity = new MonitorEntity();
        entity.setId(cursor.getInt(cursor.getColumnIndex(CacheDbHelper.KEY_ID)));
        entity.setUrl(cursor.getString(cursor.getColumnIndex(CacheDbHelper.KEY_URL)));
        entity.setValidTime(cursor.getLong(cursor.getColumnIndex(CacheDbHelper.KEY_DEADLINE)));
        entity.setNextRetryTime(cursor.getLong(cursor.getColumnIndex(CacheDbHelper.KEY_NEXTRETRYTIME)));
        entity.setRetryCount(cursor.getInt(cursor.getColumnIndex(CacheDbHelper.KEY_RETRYCOUNT)));
        int needCheckCode = cursor.getInt(cursor.getColumnIndex(CacheDbHelper.KEY_NEEDCHECKCODE));
        // Only a stored 1 counts as true; 0, null and any other value give false.
        entity.setNeedCheckCode(needCheckCode == 1);
        entity.setFromCache(true);
        try {
        	int needReportFailed = cursor.getInt(cursor.getColumnIndex(CacheDbHelper.KEY_NEEDREPORTFAILED));
        	entity.setNeedReportFailed(needReportFailed == 1);
        } catch (Throwable e) {
        	LogTool.w("CacheDBManager", "setNeedReportFailed", e);
        }
        try {
        	String statTransparentMap = cursor.getString(cursor.getColumnIndex(CacheDbHelper.KEY_STATTRANSPARENTMAP));
        	entity.setStatTransparentMap(StatUtils.stringToMap(statTransparentMap));
        } catch (Throwable e) {
        	LogTool.w("CacheDBManager", "setStatTransparentMap", e);
        }
        try {
        	String extInfo = cursor.getString(cursor.getColumnIndex(CacheDbHelper.KEY_EXTINFO));
        	entity.setExtInfo(MonitorEntity.EntityExtra.decode(extInfo));
        } catch (Throwable e) {
        	LogTool.w("CacheDBManager", "setExtInfo", e);
        }
        return entity;
    }
}
