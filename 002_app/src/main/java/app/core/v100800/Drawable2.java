/*
 * Context element contract that reports whether it is active and can be cancelled with a given
 * CancellationException.
 */
package app.core.v100800;

import java.util.concurrent.CancellationException;

public interface Drawable2 extends ContextElement {

    Drawable2Key defaultContext = Drawable2Key.INSTANCE;

    boolean isActive();

    void cancel(CancellationException cancellationException);
}
