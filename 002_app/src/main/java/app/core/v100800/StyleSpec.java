package app.core.v100800;

/**
 * Style of a styled entry; its holders use no members of it.
 */
public final class StyleSpec {
}
