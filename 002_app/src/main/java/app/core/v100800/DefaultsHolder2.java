/*
 * Exposes one shared DefaultStyle instance, created when the class loads.
 */
package app.core.v100800;

public final class DefaultsHolder2 {

    public static final DefaultStyle defaultStyle = new DefaultStyle();

    private DefaultsHolder2() {
    }
}
