package app.core.v100800;

/**
 * Style values shared by all card pages; foldMode is the fold screen mode the pages were last laid
 * out for.
 */
public final class DefaultStyle {
    public int foldMode;
}
