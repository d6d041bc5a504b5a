package app.core;

/**
 * The base that DefaultBase hands each of its constructor forms to (none, a modern flag, a mode name); the tree
 * gives it no members beyond them.
 */
public class BaseComponent {
    public BaseComponent() {
    }

    public BaseComponent(boolean modern) {
    }

    public BaseComponent(String mode) {
    }
}
