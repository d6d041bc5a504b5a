/*
 * Single-method test on an arbitrary object that returns true when the object applies.
 */
package app.core.v100800;

public interface ObjectPredicate {
    boolean apply(Object predicate);
}
