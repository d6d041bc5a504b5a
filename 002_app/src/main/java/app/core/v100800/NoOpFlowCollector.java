/*
 * Shared collector that ignores every emitted value and returns the unit value at once.
 */
package app.core.v100800;

public final class NoOpFlowCollector implements FlowCollector {
    public static final NoOpFlowCollector INSTANCE = new NoOpFlowCollector();

    private NoOpFlowCollector() {
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        return UnitValue.INSTANCE;
    }
}
