package app.core.v100800;

/**
 * Marker type of the paint nodes that implement it; they use no members of it.
 */
public interface RendererAssets {
}
