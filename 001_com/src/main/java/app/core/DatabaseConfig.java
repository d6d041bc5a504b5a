package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Describes one database for EntityDao: its file name and version, and how its tables are created
 * and upgraded. EntityDao keeps one instance per subclass, made through its no-arg constructor.
 */
public abstract class DatabaseConfig {

    public abstract String getDatabaseName();

    public abstract int getVersion();

    public abstract void createTables(SQLiteDatabase database);

    public abstract void upgradeTables(SQLiteDatabase database, int oldVersion, int newVersion);
}
