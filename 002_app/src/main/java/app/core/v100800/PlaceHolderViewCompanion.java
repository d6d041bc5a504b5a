package app.core.v100800;

/**
 * The companion of PlaceHolderView: created when it loads; it calls nothing on it.
 */
public final class PlaceHolderViewCompanion {
    public PlaceHolderViewCompanion(int marker) {
    }
}
