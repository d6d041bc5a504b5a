package app.core.v100800;

/** Holds the process's one PackageListenerManager. */
public final class PackageListenerManagerHolder {
    public static final PackageListenerManager instance = new PackageListenerManager();

    private PackageListenerManagerHolder() {
    }
}
