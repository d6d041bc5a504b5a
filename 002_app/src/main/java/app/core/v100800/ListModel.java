package app.core.v100800;

/**
 * Model that ListToModelMapper builds from a raw list; no members of it are used.
 */
public final class ListModel {
}
