/*
 * An empty final class with no constants or other members.
 */
package app.core;

public final class AppConstants {
}
