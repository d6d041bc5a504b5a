package app.core.v100800;

/**
 * AppCache's record of one package: its name as last loaded.
 */
public final class AppCacheEntry {
    public String packageName;
    public String name;
}
