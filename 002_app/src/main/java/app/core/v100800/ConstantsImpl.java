package app.core.v100800;

/**
 * The instance ConstantsHolder3 holds; no members of it are used.
 */
public final class ConstantsImpl {
}
