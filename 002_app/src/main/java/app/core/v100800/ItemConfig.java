/*
 * Mutable item settings: an enabled flag that starts true, a count and a label.
 */
package app.core.v100800;

public final class ItemConfig {
    public boolean enabled = true;
    public int count;
    public String label;
}
