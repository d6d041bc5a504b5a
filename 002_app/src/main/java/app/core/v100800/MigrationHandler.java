package app.core.v100800;

import com.heytap.baselib.database.utils.SQLiteDowngradeException;

/**
 * Handles database version downgrades.
 */
public class MigrationHandler {

    /**
     * Default implementation throws an exception, as downgrades are unsupported.
     *
     * @param oldVersion the current database version
     * @param newVersion the target database version
     */
    public void onDowngrade(int oldVersion, int newVersion) {
        // This is thrown for any downgrade, so the stored data must be removed or migrated by a
        // subclass that overrides this method.
        throw new SQLiteDowngradeException(
                "Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }
}
