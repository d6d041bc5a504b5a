package app.core.v100800;

/**
 * Device and page dimension information.
 */
public final class PageMetrics {

    /**
     * Device width.
     */
    @FieldRequired(required = true)
    public int deviceWidth;

    /**
     * Device height.
     */
    @FieldRequired(required = true)
    public int deviceHeight;

    /**
     * Page scale factor.
     */
    @FieldRequired(required = true)
    public int pageScaleFactor;

    /**
     * Scroll offset X.
     */
    @FieldRequired(required = true)
    public int scrollOffsetX;

    /**
     * Scroll offset Y.
     */
    @FieldRequired(required = true)
    public int scrollOffsetY;

    /**
     * Offset top.
     */
    @FieldRequired(required = true)
    public int offsetTop;
}
