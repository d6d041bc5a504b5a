/*
 * Provides one shared BaseObserver subclass instance; the private constructor blocks creating any
 * others.
 */
package app.core;

public final class EmptyObserver extends BaseObserver {
    public static final EmptyObserver INSTANCE = new EmptyObserver();

    private EmptyObserver() {
    }

    public static BaseObserver getInstance() {
        return INSTANCE;
    }
}
