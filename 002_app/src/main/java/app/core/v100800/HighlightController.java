package app.core.v100800;

/** The inspector's highlight control over its overlay highlighter. */
public final class HighlightController {
    public final OverlayHighlighter highlighter = new OverlayHighlighter();

    /** Nothing is kept here: the caller (TaskRunnable3 kind 6) resets the highlighter's request. */
    public void clearHighlight() {
    }
}
