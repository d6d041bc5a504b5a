package app.core.v100800;

/**
 * Whether a new card starts the image pipeline itself (CardImpl runs CrashTask kind 1); off unless
 * set: nothing in the tree sets it (default chosen here).
 */
public final class InitSwitch {
    public static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
