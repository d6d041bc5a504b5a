/*
 * Holds no state; the int constructor ignores its argument entirely.
 */
package app.core.v100800;

public final class Token {
    private Token() {
    }

    public Token(int i) {
        this();
    }
}
