/*
 * Mutable pair of a name string and a value string.
 */
package app.core.v100800;

public final class PermissionEntry {

    public String name;
    public String value;
}
