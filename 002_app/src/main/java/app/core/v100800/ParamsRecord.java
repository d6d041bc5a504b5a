/*
 * Mutable record adding an enabled flag, a name and float values to ParamsBase.
 */
package app.core.v100800;

public final class ParamsRecord extends ParamsBase {

    public boolean enabled;

    public String name;

    public float[] values;

    public ParamsRecord() {
        super();
    }
}
