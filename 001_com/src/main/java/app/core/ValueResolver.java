/*
 * Declares one method that maps a TaskRecord to a string value.
 */
package app.core;

public interface ValueResolver {

    String resolve(TaskRecord task);
}
