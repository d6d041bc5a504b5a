package app.core.v100800;

/**
 * Owner of a PendingList; no members of it are used.
 */
public final class PendingListOwner {
}
