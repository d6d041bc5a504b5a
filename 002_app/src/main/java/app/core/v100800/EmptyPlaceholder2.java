/*
 * Declares an empty public class with no members or behavior.
 */
package app.core.v100800;

public class EmptyPlaceholder2 {}
