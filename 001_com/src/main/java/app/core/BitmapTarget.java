package app.core;

/** A bitmap to load: its path and the key it is cached under. */
public abstract class BitmapTarget {
    public final String path;
    public final String cacheKey;

    public BitmapTarget(String path, String cacheKey) {
        this.path = path;
        this.cacheKey = cacheKey;
    }
}
