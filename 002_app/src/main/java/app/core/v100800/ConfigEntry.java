/*
 * Mutable record of a configuration key and value, with its type, its source and an active flag
 * that starts false.
 */
package app.core.v100800;

public final class ConfigEntry {
    public String key;
    public boolean active = false;
    public String value;
    public String type;
    public String source;
}
