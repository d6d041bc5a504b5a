package app.core.v100800;

/**
 * Mutable start/end pair. No ordering between the two is enforced.
 */
public final class IntRange2 {
    public int start;
    public int end;
}
