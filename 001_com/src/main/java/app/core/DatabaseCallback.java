package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the schema of a database that DatabaseHelper opens.
 */
public interface DatabaseCallback {
    void onCreate(SQLiteDatabase database);
}
