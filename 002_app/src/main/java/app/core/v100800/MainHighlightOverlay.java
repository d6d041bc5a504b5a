package app.core.v100800;

/** The overlay that fills the highlighted bounds with the highlight colour. */
public final class MainHighlightOverlay extends HighlightOverlay {
}
