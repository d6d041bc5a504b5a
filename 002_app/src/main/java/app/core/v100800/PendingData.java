package app.core.v100800;

/**
 * Data held by PendingState; no members of it are used.
 */
public final class PendingData {
}
