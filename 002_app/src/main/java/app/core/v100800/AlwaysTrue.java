/*
 * Predicate that accepts every object, null included, by always returning true.
 */
package app.core.v100800;

public final class AlwaysTrue implements ObjectPredicate {
    @Override public final boolean apply(Object o) {
        return true;
    }
}
