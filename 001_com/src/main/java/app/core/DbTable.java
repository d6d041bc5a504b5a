package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table of a game database: it creates its own schema and upgrades it when the database
 * helper opens an older version.
 */
public interface DbTable {

    String getName();

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
