package app.core.v100800;

/**
 * Item that SessionCallback is told of when it is added or removed; no members of it are used.
 */
public final class SessionItem {
}
