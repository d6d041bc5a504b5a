package app.core.v100800;

/** Which pool the caller runs on. */
public final class ThreadUtils {
    /** Whether the caller is a thread of Executors.background() (named "[background]-..."). */
    public static boolean isBackgroundThread() {
        return Thread.currentThread().getName().startsWith("[background]-");
    }
}
