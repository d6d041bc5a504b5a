/*
 * Empty interface with no methods, usable only as a type marker.
 */
package app.core.v100800;

public interface Callback4 {}
