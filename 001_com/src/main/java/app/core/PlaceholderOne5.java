/*
 * A final class with no members; it holds no state and offers nothing to call.
 */
package app.core;

public final class PlaceholderOne5 {
}
