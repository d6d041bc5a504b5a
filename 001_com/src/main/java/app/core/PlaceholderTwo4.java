package app.core;

public final class PlaceholderTwo4 {
}
