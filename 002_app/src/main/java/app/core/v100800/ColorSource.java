package app.core.v100800;

/**
 * Marker type of the colour sources that implement it; they use no members of it.
 */
public interface ColorSource {
}
