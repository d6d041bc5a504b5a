package app.core.v100800;

/**
 * Marker type of DefaultInstance; it uses no members of it.
 */
public interface DefaultImmutable {
}
