/*
 * Empty final class; it holds no state and no behaviour.
 */
package app.core;

public final class ReservedMarkerTwo {}
