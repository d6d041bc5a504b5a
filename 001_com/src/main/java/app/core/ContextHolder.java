/*
 * Declares an interface that adds no members to TypedDescriptor.
 */
package app.core;

public interface ContextHolder extends TypedDescriptor {

}
