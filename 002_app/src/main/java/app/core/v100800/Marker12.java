/*
 * Declares an empty interface; implementing it adds no methods to a type.
 */
package app.core.v100800;

public interface Marker12 {}
