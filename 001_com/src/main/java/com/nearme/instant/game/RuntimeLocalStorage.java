/*
 * Stores string key/value pairs for one game in SQLite, one table per game in a shared database
 * file. init must succeed first: it opens the database named by DATABASE_NAME and creates a table
 * named after the game app id. Until then the read methods return null or 0 and the write methods
 * do nothing. setItem checks a per-value limit, then a total limit based on the database file's
 * length, and only then writes with REPLACE INTO. Every method catches and prints its own
 * exceptions, so callers never see a failure directly.
 */
package com.nearme.instant.game;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nearme.instant.game.utils.XGameLogger;

import java.io.File;

import org.elrarix.lib.ElrarixActivity;

class RuntimeLocalStorage {
    private final String TAG = "RuntimeLocalStorage";
    /**
     * Total limit of 10 MiB (10,485,760). setItem compares it with the file length plus the growth
     * in value length.
     */
    private final long MAX_DATA_SIZE = 10 * 1024 * 1024;
    /**
     * Per-value limit of 1 MiB, counted in UTF-16 chars by String.length rather than in bytes.
     */
    private final long MAX_SINGLE_DATA_SIZE = 1 * 1024 * 1024;

    /**
     * Must be changed through setDatabaseName before init, because DBOpenHelper reads it in its
     * constructor.
     */
    private String DATABASE_NAME = "rt.sqlite";
    /**
     * Set to the game app id in init, and concatenated into every SQL statement in this class.
     */
    private String TABLE_NAME = "data";
    private final int DATABASE_VERSION = 1;


    private DBOpenHelper mDatabaseOpenHelper = null;
    private SQLiteDatabase mDatabase = null;
    private File mDBFile;

    /**
     * Returns the on-disk length of the database file, or 0 before init has set mDBFile.
     */
    private long _getDBSize() {
        long size;
        if (mDBFile != null) {
            size = mDBFile.length();
            XGameLogger.d(TAG,"_getDBSize: "+size);
            return size;
        }
        return 0;
    }

    /**
     * Deletes every row of this game's table but keeps the table.
     */
    public void clear() {
        try {
            String sqlClear = "delete from " + TABLE_NAME;
            if(mDatabase != null){
                mDatabase.execSQL(sqlClear);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        if(mDatabase != null){
            mDatabase.close();
        }
    }

    /**
     * Returns null if the storage is not initialized, the key is absent, or the query throws.
     */
    public String getItem(String key) {
        if(mDatabase == null){
            return null;
        }

        String value = null;
        try {
            String sqlQuery = "select value from " + TABLE_NAME + " where key=?";
            Cursor findCursor = mDatabase.rawQuery(sqlQuery, new String[]{key});
            while (findCursor.moveToNext()) {
                // key is the PRIMARY KEY, so a second row is not expected; if one appears, the
                // first value is kept and the loop stops.
                if (value != null) {
                    XGameLogger.e(TAG,"The key contains more than one value.");
                    break;
                }
                value = findCursor.getString(findCursor.getColumnIndex("value"));
            }
            findCursor.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the index-th key in rowid order, which is insertion order for new keys. For example,
     * index 2 of five keys gives the third. Returns null for a negative or too-large index. The
     * cursor is walked row by row, so the cost grows with the position.
     */
    public String getKey(int index) {
        if(mDatabase == null){
            return null;
        }

        String value = null;
        try {
            String sqlQuery = "select key from " + TABLE_NAME + " order by rowid asc";

            Cursor findCursor = mDatabase.rawQuery(sqlQuery, null);
            // The bounds check uses the cursor's row count before walking, so an out-of-range
            // index never scans.
            if(index < 0 || index >= findCursor.getCount()){
                findCursor.close();
                return null;
            }

            int idx = 0;
            while (findCursor.moveToNext()) {
                if( idx == index){
                   value = findCursor.getString(findCursor.getColumnIndex("key"));
                   break;
                }
                idx++;
            }
            findCursor.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Number of stored keys; 0 if not initialized or if the count query fails.
     */
    public int getLength() {
        if(mDatabase == null){
            return 0;
        }

        int length = 0 ;
        try {
            String sqlQuery = "select count(*) as nums from " + TABLE_NAME;
            Cursor findCursor = mDatabase.rawQuery(sqlQuery, null);
            if ( findCursor.moveToNext() ) {
                length  = findCursor.getInt(findCursor.getColumnIndex("nums"));
            }
            findCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }

    /**
     * Returns false if there is no context or if opening fails.
     */
    public boolean init(String gameAppId) {
        Context ctx = ElrarixActivity.getContext();
        if( ctx == null ) {
            return false;
        }

        try {
            // Must be set before getWritableDatabase, because onCreate, which runs only when the
            // file is first created, reads TABLE_NAME.
            TABLE_NAME = gameAppId;
            mDatabaseOpenHelper = new DBOpenHelper(ctx);
            mDatabase = mDatabaseOpenHelper.getWritableDatabase();
            // Run on every init, because onCreate does not run again for an existing file, and a
            // different game id needs its own table in the same file.
            mDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(key TEXT PRIMARY KEY,value TEXT);");
            // Used only by _getDBSize for the total-size check in setItem.
            mDBFile = ctx.getDatabasePath(DATABASE_NAME);
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Deleting a key that is absent changes nothing.
     */
    public void removeItem(String key) {
        try{
            String sqlDelete = "delete from " + TABLE_NAME + " where key=?";
            if(mDatabase != null){
                mDatabase.execSQL(sqlDelete, new Object[]{key});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value throws a NullPointerException at value.length(); it is caught, so nothing is
     * stored. The old value's length is subtracted, so an overwrite is judged by its net growth.
     * Example: file 10,000,000, old value 300,000, new value 600,000 gives 10,300,000, which is
     * within 10,485,760, so the write is accepted.
     */
    public void setItem(String key,String value) {
        try{
            long newValueLength = value.length();
            long oldValueLength = 0 ;
            String oldValue = this.getItem(key);
            if (oldValue != null) {
                oldValueLength = oldValue.length();
            }
            if (newValueLength > MAX_SINGLE_DATA_SIZE) {
                XGameLogger.e(TAG, "setItem:fail entry size limit reached");
                return;
            }
            if (this._getDBSize() + newValueLength - oldValueLength > MAX_DATA_SIZE) {
                XGameLogger.e(TAG, "setItem:fail exceed storage max size 10Mb");
                return;
            }

            // REPLACE overwrites the existing row with the same primary key instead of failing.
            String sqlCreate = "replace into " + TABLE_NAME + "(key,value)values(?,?)";
            if(mDatabase != null){
                mDatabase.execSQL(sqlCreate, new Object[]{key,value});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect only if called before init.
     */
    public void setDatabaseName(String name) {
        this.DATABASE_NAME = name;
    }

    public class DBOpenHelper extends SQLiteOpenHelper {

        public DBOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            String sqlCreate = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(key TEXT PRIMARY KEY,value TEXT);";
            sqLiteDatabase.execSQL(sqlCreate);
        }

        /**
         * Only logs; existing tables are left as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            XGameLogger.w(TAG, "Upgrading database from version "
                    + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
        }
    }
}
