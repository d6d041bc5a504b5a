package app.core.v100800;

/**
 * Holds two strings that cannot change after construction.
 */
public final class StringPair
{
    public final String first;
    public final String second;
    
    // The middle argument is not stored.
    public StringPair(final String first, final String ignored, final String second) {
        this.first = first;
        this.second = second;
    }
}
