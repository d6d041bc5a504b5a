/*
 * Holds one shared ConstantValue built from 0; no instances can be created.
 */
package app.core.v100800;

/**
 * Константы.
 */
public final class Constants8 {
    public static final ConstantValue DEFAULT = new ConstantValue(0);

    private Constants8() {
    }
}
