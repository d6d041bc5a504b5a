/*
 * Abstract FlowSink that adds no members, leaving all behaviour to subclasses.
 */
package app.core.v100800;

public abstract class AbstractAdapter implements FlowSink {
}
