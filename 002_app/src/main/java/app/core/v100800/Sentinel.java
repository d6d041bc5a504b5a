/*
 * Holds only a single shared instance, created eagerly when the class loads.
 */
package app.core.v100800;

/**
 * 哨兵机制
 */
public final class Sentinel {
    public static final Sentinel INSTANCE;

    static {
        INSTANCE = new Sentinel();
    }

    private Sentinel() {
    }
}
