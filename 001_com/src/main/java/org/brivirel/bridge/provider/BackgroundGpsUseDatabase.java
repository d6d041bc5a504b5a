package org.brivirel.bridge.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Records of an app using the location in the background: the package and when each use started
 * and ended (ms).
 */
public class BackgroundGpsUseDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "backgroundGpsUse.db";
    public static final String TABLE_NAME = "backgroundGpsUse";
    private static final int VERSION = 1;

    /** The table's columns with their names and their index in a row. */
    public enum Columns {
        ID("_id", 0),
        PKG("pkg", 1),
        STARTTIME("startTime", 2),
        ENDTIME("endTime", 3);

        public final String name;
        public final int idx;

        Columns(String name, int idx) {
            this.name = name;
            this.idx = idx;
        }
    }

    public BackgroundGpsUseDatabase(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + Columns.ID.name + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Columns.PKG.name + " TEXT NOT NULL, "
                + Columns.STARTTIME.name + " INTEGER NOT NULL, "
                + Columns.ENDTIME.name + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
