package app.core.v100800;

/** Empties a builder so it can be used again. */
public final class StringBuilderRecycler {
    public static void recycle(StringBuilder builder) {
        builder.setLength(0);
    }
}
