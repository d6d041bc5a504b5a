/*
 * Holds one CardServiceClient created when the class loads; the private constructor blocks
 * instances.
 */
package app.core.v100800;

public final class Singletons {

    public static final CardServiceClient INSTANCE = new CardServiceClient();

    private Singletons() {
        // do nothing
    }
}
