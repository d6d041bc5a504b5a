package app.core.v100800;

/**
 * Releases a resource when its last reference goes (BitmapRecycler recycles a bitmap).
 */
public interface Releaser {
    void release(Object obj);
}
