/*
 * Exposes an integer weight through its single method.
 */
package app.core.v100800;

public interface Weighted {
    int weight();
}
