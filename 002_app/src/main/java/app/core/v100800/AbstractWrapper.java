/*
 * Abstract FlowSource with no members; subclasses supply all source behaviour.
 */
package app.core.v100800;

public abstract class AbstractWrapper implements FlowSource {
}
