/*
 * Interface with no members; implementing it adds no methods or constants.
 */
package app.core.v100800;

public interface EmptyContract {
}
