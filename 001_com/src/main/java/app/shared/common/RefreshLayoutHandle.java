package app.shared.common;

/**
 * The refresh layout as its components get it with each event; the refresh layout itself is not in
 * the tree, so no component calls on it.
 */
public interface RefreshLayoutHandle {
}
