/*
 * Stateless final class; the int constructor ignores its argument entirely.
 */
package app.core.v100800;

public final class Constants {
    private Constants() {
    }

    public Constants(int i) {
        this();
    }
}
