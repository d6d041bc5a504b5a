/*
 * Parameter holder carrying a float array in values beside the ParamsBase fields.
 */
package app.core.v100800;

public final class FloatData extends ParamsBase {
    public float[] values;
}
