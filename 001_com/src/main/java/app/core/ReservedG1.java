/*
 * Empty final class declaring nothing; it carries no state or behavior.
 */
package app.core;

public final class ReservedG1 {}
