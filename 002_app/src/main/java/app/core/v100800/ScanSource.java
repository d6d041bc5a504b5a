package app.core.v100800;

/**
 * Source of a ScanWindow; no members of it are used.
 */
public final class ScanSource {
}
