/*
 * Single-method callback interface that hands a ResultHolder to its implementer.
 */
package app.core.v100800;

public interface Callback6 {
    void onResult(ResultHolder resultHolder);
}
