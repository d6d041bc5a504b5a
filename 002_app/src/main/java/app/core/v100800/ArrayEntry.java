package app.core.v100800;

/**
 * One element of ArrayHolder's items; no members of it are used.
 */
public final class ArrayEntry {
}
