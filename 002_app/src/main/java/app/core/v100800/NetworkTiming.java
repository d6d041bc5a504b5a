package app.core.v100800;

/**
 * Timing of a network response (NetworkResponseInfo.timing); no members of it are used.
 */
public final class NetworkTiming {
}
