package app.core;

public final class BlankHolder {
}
