package app.core.v100800;

/**
 * The primary and secondary colours matched for a text's colour mode.
 */
public final class SpanInfo {
    public int primaryColor;
    public int secondaryColor;

    @Override
    public String toString() {
        return "SpanInfo(primaryColor=" + primaryColor + ", secondaryColor=" + secondaryColor + ")";
    }
}
