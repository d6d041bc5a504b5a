package app.core;

public final class UnusedHolder {
}
