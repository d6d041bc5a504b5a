package app.core;

public final class PlaceholderFour2 {
}
