package app.core.v100800;

/**
 * Tells whether four marker bytes, read in the given mode, are the marker it looks for.
 */
public interface MarkerMatcher {
    boolean matches(int mode, int first, int second, int third, int fourth);
}
