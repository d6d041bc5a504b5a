package com.nearme.instant.game.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the game runtime's database helpers: the open, create and version handling of
 * SQLiteOpenHelper, left to the subclass's table callbacks.
 */
public abstract class GameAbsSQLiteOpenHelper extends SQLiteOpenHelper {

    public GameAbsSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
