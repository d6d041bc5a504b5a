package app.core.v100800;

/**
 * The default ProviderHolder3 holds; no members of it are used.
 */
public final class DefaultImpl {
}
