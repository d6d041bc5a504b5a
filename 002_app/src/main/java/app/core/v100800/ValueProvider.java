package app.core.v100800;

/**
 * Supplies a value (TrueSupplier answers TRUE).
 */
public interface ValueProvider {
    Object get();
}
