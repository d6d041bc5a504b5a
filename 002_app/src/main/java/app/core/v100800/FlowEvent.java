package app.core.v100800;

/** An event a flow dispatcher hands on. */
public class FlowEvent {
}
