/*
 * Lazily creates one shared instance in the synchronized getInstance, so concurrent first calls
 * receive the same object.
 */
package app.core.v100800;

public final class DefaultServiceProvider implements ServiceProvider {
    public static DefaultServiceProvider instance;

    private DefaultServiceProvider() {}

    public static synchronized DefaultServiceProvider getInstance() {
        DefaultServiceProvider manager;
        if (instance == null) {
            instance = new DefaultServiceProvider();
        }
        manager = instance;
        return manager;
    }
}
