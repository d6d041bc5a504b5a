package com.nearme.instant.quickgame.provider.game;

import app.core.DbTable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;

/**
 * Play time per game, the second form of the launch record's time: one row per added span, with
 * the time it was added, so that a query can sum the play time of a recent window.
 */
public class GamePlayStatTable implements DbTable {

    public static final String TABLE_NAME = "GamePlayStat";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + Columns.PKG.name + " TEXT NOT NULL, "
            + Columns.DURATION.name + " INTEGER, "
            + Columns.TIME.name + " INTEGER "
            + ")";

    public void increaseDuration(SQLiteOpenHelper dbHelper, String pkg, long duration) {
        QGLog.d(TABLE_NAME, "increase:" + pkg + ", duration:" + duration);
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        ContentValues value = new ContentValues();
        value.put(Columns.PKG.name, pkg);
        value.put(Columns.DURATION.name, duration);
        value.put(Columns.TIME.name, System.currentTimeMillis());
        dbHelper.getWritableDatabase().insert(TABLE_NAME, null, value);
    }

    /**
     * The rows of pkg (all packages for an empty pkg) added within the last passMills ms.
     */
    public Cursor queryDurations(SQLiteOpenHelper dbHelper, String pkg, long passMills) {
        long thresholdTime = System.currentTimeMillis() - passMills;
        String selection = Columns.TIME.name + " > ?";
        String[] selectionArgs;
        if (!TextUtils.isEmpty(pkg)) {
            selection += " AND " + Columns.PKG.name + " = ?";
            selectionArgs = new String[]{String.valueOf(thresholdTime), pkg};
        } else {
            selectionArgs = new String[]{String.valueOf(thresholdTime)};
        }
        return dbHelper.getReadableDatabase().query(TABLE_NAME,
                new String[]{Columns.PKG.name, Columns.DURATION.name}, selection, selectionArgs, null, null, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    public enum Columns {
        PKG("pkg"),
        DURATION("duration"),
        TIME("time"),
        ;

        public String name;

        Columns(String name) {
            this.name = name;
        }
    }
}
