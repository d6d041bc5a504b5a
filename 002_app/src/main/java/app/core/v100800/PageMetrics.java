package app.core.v100800;

/**
 * Device and page dimension information.
 */
public final class PageMetrics {

    /**
     * Device width.
     */
    @ProtocolField(required = true)
    public int deviceWidth;

    /**
     * Device height.
     */
    @ProtocolField(required = true)
    public int deviceHeight;

    /**
     * Page scale factor.
     */
    @ProtocolField(required = true)
    public int pageScaleFactor;

    /**
     * Scroll offset X.
     */
    @ProtocolField(required = true)
    public int scrollOffsetX;

    /**
     * Scroll offset Y.
     */
    @ProtocolField(required = true)
    public int scrollOffsetY;

    /**
     * Offset top.
     */
    @ProtocolField(required = true)
    public int offsetTop;
}
