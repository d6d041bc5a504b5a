/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package app.core.v100800;

public final class RetryLogic {}
