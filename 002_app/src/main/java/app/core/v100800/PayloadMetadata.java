package app.core.v100800;

/**
 * Metadata of a DataPayload; no members of it are used.
 */
public final class PayloadMetadata {
}
