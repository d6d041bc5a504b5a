package app.core.v100800;

/**
 * A view that shows a text component's text.
 */
public interface TextHost {
    /** Takes the component's new text; the view lays it out again. */
    void setText(CharSequence text);
}
