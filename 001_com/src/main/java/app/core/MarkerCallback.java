/*
 * Marker interface that adds nothing to the DetailProvider contract it extends.
 */
package app.core;

public interface MarkerCallback extends DetailProvider {
}
