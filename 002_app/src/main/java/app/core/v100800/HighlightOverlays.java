package app.core.v100800;

/** The overlays a highlight draws: the main one only. */
public final class HighlightOverlays {
    public final MainHighlightOverlay mainOverlay = new MainHighlightOverlay();
    public final HighlightOverlay[] overlays = {mainOverlay};
}
