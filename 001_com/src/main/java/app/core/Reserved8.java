/*
 * Empty final class: no fields, no methods, no state, no behavior.
 */
package app.core;

public final class Reserved8 {}
