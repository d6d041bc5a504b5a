package app.core;

/**
 * Empty final class with no members; nothing in it can be instantiated usefully or extended.
 */
public final class PlaceholderOne4 {
}
