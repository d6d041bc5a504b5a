/*
 * Joins PolylineDelegate and StatusDelegate into one interface and adds no members.
 */
package app.core;

public interface SignStatus extends PolylineDelegate, StatusDelegate {}
