package app.core;

/**
 * Remembers for each package whether its installed version came from the debug backdoor.
 */
public class PackageUtil2 {

    /**
     * Stores the package's backdoor flag and returns the flag stored before, so that a change
     * between a backdoor and a normal version can be told apart.
     */
    public static boolean putPackage(String pkg, boolean fromBackdoor) {
        String key = BackdoorUtil.withBackdoorSuffix(pkg);
        boolean previous = BackdoorUtil.getToolkitPreferences().getBoolean(key, false);
        BackdoorUtil.getToolkitPreferences().edit().putBoolean(key, fromBackdoor).apply();
        return previous;
    }

    public static void markBackdoor(String pkg, boolean fromBackdoor) {
        putPackage(pkg, fromBackdoor);
    }
}
