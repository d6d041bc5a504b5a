/*
 * Declares an empty final class in app.core with no fields or methods.
 */
package app.core;

public final class PlaceholderHolder4 {

}
