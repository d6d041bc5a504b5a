/*
 * Declares an empty interface with no methods, used here as a supertype of Mapper.
 */
package app.core;

public interface BaseTask {
}
