/*
 * SQLite open helper that hands table creation and version upgrades to the DatabaseConfig passed
 * at construction. SQLiteOpenHelper calls onCreate when the database is new and onUpgrade when the
 * stored version is lower than the requested one, so schema must be set before either runs.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper2 extends SQLiteOpenHelper {
    public DatabaseConfig schema;
    public static boolean upgradeInProgress = false;
    public static boolean autoCreate = true;

    public DatabaseHelper2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseConfig schema) {
        super(context, name, factory, version);
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        this.schema.createTables(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        this.schema.upgradeTables(database, oldVersion, newVersion);
    }
}
