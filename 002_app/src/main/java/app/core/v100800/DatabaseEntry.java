/*
 * Data holder for one databaseId string that FieldRequired marks as required.
 */
package app.core.v100800;

public final class DatabaseEntry {

    @FieldRequired(required = true)
    public String databaseId;

    private DatabaseEntry() {
    }
}
