/*
 * Maps an item to an integer index through a single lookup method.
 */
package app.core.v100800;

public interface IndexLookup {
    int indexOf(Object item);
}
