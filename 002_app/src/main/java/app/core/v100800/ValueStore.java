/*
 * Callback interface with one method that receives a single Object value.
 */
package app.core.v100800;

public interface ValueStore {
    void store(Object value);
}
