package app.core;

/** Whether every launch is held back at once. */
public class LaunchGuard {

    /** The tree holds no rule that blocks all launches, so none is blocked. */
    public static boolean isLaunchBlocked() {
        return false;
    }
}
