/*
 * Extends SharedMarker with a single method, getArity, that returns an int.
 */
package app.core.v100800;

public interface ArityFunction extends SharedMarker {
    int getArity();
}
