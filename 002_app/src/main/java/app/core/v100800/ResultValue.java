package app.core.v100800;

/**
 * Value a successful LoadResult holds; no members of it are used.
 */
public final class ResultValue {
}
