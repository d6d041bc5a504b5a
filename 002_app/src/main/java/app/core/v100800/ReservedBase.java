/*
 * Declares an empty abstract base class with no members or behaviour.
 */
package app.core.v100800;

public abstract class ReservedBase {
}
