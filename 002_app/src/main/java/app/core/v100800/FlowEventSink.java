package app.core.v100800;

/** Receives flow events (the dispatcher's handler, type 0 of HandlerThreadCompat, delivers them). */
public interface FlowEventSink {
}
