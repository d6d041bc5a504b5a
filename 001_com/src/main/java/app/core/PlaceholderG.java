/*
 * Empty final class; declares no fields, methods or constructors.
 */
package app.core;

public final class PlaceholderG {
}
