package app.core.v100800;

/**
 * Colour of ColorHolder's contentColor; no members of it are used.
 */
public final class ColorValue {
}
