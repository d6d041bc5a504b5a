/*
 * Contract for objects that expose an id, a name and a description as strings.
 */
package app.core;

public interface Identifiable {
    String getDescription();

    String getId();

    String getName();
}
