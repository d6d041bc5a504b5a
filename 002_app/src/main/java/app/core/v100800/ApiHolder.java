/*
 * Empty holder; the public int constructor only calls the private one.
 */
package app.core.v100800;

public final class ApiHolder {
    private ApiHolder() {
    }

    public ApiHolder(int i) {
        this();
    }
}
