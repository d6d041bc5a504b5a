package app.core.v100800;

/**
 * Marker type of the adapters that implement it; they use no members of it.
 */
public interface FlowSink {
}
