package app.core;

public final class PlaceholderThree3 {
}
