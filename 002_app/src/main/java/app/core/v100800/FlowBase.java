/*
 * Base for flow classes, passing null, 0 and null to its superclass.
 */
package app.core.v100800;

public abstract class FlowBase extends kotlinx.coroutines.flow.internal.a_2 {
    protected FlowBase() {
        super(null, 0, null);
    }
}
