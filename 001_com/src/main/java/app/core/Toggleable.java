package app.core;

/**
 * A view that can be switched on or off; answers whether the switch was taken.
 */
public interface Toggleable {
    boolean toggle(boolean state);
}
