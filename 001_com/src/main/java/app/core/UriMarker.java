/*
 * Declares an empty public interface with no methods or constants.
 */
package app.core;

public interface UriMarker {
}
