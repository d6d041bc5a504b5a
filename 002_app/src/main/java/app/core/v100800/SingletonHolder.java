/*
 * Keeps one instance, built eagerly, in INSTANCE; the private constructor allows no other
 * instance.
 */
package app.core.v100800;

public final class SingletonHolder implements Logger3 {
    public static final SingletonHolder INSTANCE;

    private SingletonHolder() {

    }

    static {
        INSTANCE = new SingletonHolder();
    }

}
