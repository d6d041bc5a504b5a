/*
 * Opens a SQLite database at schema version 1 with the default cursor factory, and hands table
 * creation to the callback given at construction.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public static boolean enabled = true;
    public DatabaseCallback handler;
    public static boolean upgrading;

    public DatabaseHelper(Context context, String name, DatabaseCallback databaseCallback) {
        super(context, name, null, 1);
        this.handler = databaseCallback;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // Runs only when the database file is first created, so the handler must be non-null by
        // then.
        this.handler.onCreate(database);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int i1, int i2) {
    }

}
