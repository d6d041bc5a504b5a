/*
 * Range bounded by a start and an inclusive end, both Comparable.
 */
package app.core.v100800;

public interface ComparableRange {
   Comparable getEndInclusive();

   Comparable getStart();
}
