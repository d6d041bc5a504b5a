/*
 * Empty final class with no fields, methods or behavior.
 */
package app.core.v100800;

public final class PlaceholderOne {}
