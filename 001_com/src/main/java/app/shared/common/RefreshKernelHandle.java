package app.shared.common;

/**
 * The refresh layout's kernel as its components get it in onInitialized; the refresh layout itself
 * is not in the tree, so no component calls on it.
 */
public interface RefreshKernelHandle {
}
