/*
 * Empty final class; its public int constructor discards the argument and calls the private one.
 */
package app.core.v100800;

public final class SentinelHolder {
    public SentinelHolder(int i) {
        this();
    }

    private SentinelHolder() {}
}
