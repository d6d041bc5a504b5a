/*
 * Declares a lookup that returns a Resource for a path string.
 */
package app.core;

public interface ResourceSource {
    Resource getResource(String path);
}
