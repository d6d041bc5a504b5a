package app.core;

/**
 * Final class with an empty body and no declared members.
 */
public final class PlaceholderC3 {
}
