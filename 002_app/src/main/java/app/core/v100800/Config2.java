package app.core.v100800;

/**
 * Event reporting switches.
 */
public final class Config2 {
    public static final Config2 INSTANCE = new Config2();

    /** When set, events go out without the host and platform params; off by default (chosen here). */
    public boolean skipExtraParams;
}
