/*
 * Mutable holder that pairs a name with a Payload detail; both fields start out null.
 */
package app.core.v100800;

public final class ProviderEntry {
    public String name;
    public Payload detail;
}
