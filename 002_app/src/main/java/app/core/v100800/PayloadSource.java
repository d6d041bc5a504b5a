package app.core.v100800;

/**
 * Source of a BufferedPayload; no members of it are used.
 */
public final class PayloadSource {
}
