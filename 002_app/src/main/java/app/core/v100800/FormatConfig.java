package app.core.v100800;

/**
 * The default format EmptyHolder4 holds; no members of it are used.
 */
public final class FormatConfig {
}
