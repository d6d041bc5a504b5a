package app.core.v100800;

/**
 * The companion of PlaceHolderErrorBaseComponent: created when it loads; it calls nothing on it.
 */
public final class PlaceHolderErrorCompanion {
    public PlaceHolderErrorCompanion(int marker) {
    }
}
