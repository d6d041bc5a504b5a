/*
 * BaseValue subtype holding one Delegate that is fixed at construction.
 */
package app.core.v100800;

public final class ValueWrapper extends BaseValue {
    public final Delegate value;

    public ValueWrapper(Delegate delegate) {
        this.value = delegate;
    }
}
