package app.core;

public final class PlaceholderFive {
}
