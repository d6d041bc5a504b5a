/*
 * Manages the SQLite file instant_client_sdk.db, which holds one apps table, and hands out a
 * single process-wide helper so all callers share one open database. getInstance creates the
 * helper lazily. On later calls it opens the database and, if the path no longer ends with the
 * expected file name, closes the helper and builds a new one.
 */
package com.nearme.instant.game.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nearme.instant.game.utils.XGameLogger;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final static String TAG = DatabaseHelper.class.getSimpleName();
    private final static String DB_NAME = "instant_client_sdk.db";

    private final static int DB_VERSION = 1;

    /**
     * Created from the context passed on the first call; later calls reuse this instance.
     */
    private static DatabaseHelper mInstance = null;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context){
        if(mInstance == null){
            synchronized (DatabaseHelper.class){
                if(mInstance == null){
                    mInstance = new DatabaseHelper(context);
                }
            }
        } else {
            SQLiteOpenHelper openHelper = mInstance;
            SQLiteDatabase sqLiteDatabase = openHelper.getReadableDatabase();
            // This runs on every call after the first, so each getInstance opens the database if
            // it is not already open.
            if(!sqLiteDatabase.getPath().endsWith(DB_NAME)){
                mInstance.close();
                mInstance = null;
                return getInstance(context); //关闭并重新打开db对象
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        XGameLogger.d(TAG,"onCreate(db)");
        // The flag and auth_* columns default to 0, and play_at_time defaults to the insert time
        // in Unix seconds via strftime('%s','now').
        db.execSQL("CREATE TABLE IF NOT EXISTS apps(_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id VARCHAR NOT NULL,app_id VARCHAR NOT NULL,removed INTEGER DEFAULT 0,played INTEGER DEFAULT 0,extend VARCHAR ,auth_location INTEGER DEFAULT 0,auth_user_info INTEGER DEFAULT 0,auth_record INTEGER DEFAULT 0,auth_write_photos_album INTEGER DEFAULT 0,auth_camera INTEGER DEFAULT 0,reserve VARCHAR ,play_at_time INTEGER DEFAULT (strftime('%s','now')) );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Applies each version step in order. Going from 1 to 3 calls upgradeTo(2) and then
        // upgradeTo(3).
        for(int i = oldVersion +1; i <= newVersion; ++i){
            upgradeTo(db, i);
        }
    }

    private void upgradeTo(SQLiteDatabase db, int version){
        // no upgrade steps yet
    }
}
