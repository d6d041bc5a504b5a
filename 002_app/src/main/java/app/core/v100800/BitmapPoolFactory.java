/*
 * getInstance creates the instance on first call under the class lock, taken twice by the modifier
 * and the inner block, and returns the stored one afterwards. onEvent ignores every event.
 */
package app.core.v100800;

public final class BitmapPoolFactory implements ResolvableListener {
    public static BitmapPoolFactory instance;

    public static synchronized BitmapPoolFactory getInstance() {
        BitmapPoolFactory bitmapPoolFactory;
        synchronized (BitmapPoolFactory.class) {
            if (instance == null) {
                instance = new BitmapPoolFactory();
            }
            bitmapPoolFactory = instance;
        }
        return bitmapPoolFactory;
    }

    @Override
    public final void onEvent(Resolvable resolvable) {
    }
}
