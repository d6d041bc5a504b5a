/*
 * Callable that loads a named resource of the given kind through ResourceLoader. It holds the
 * preferred context weakly so the task does not keep it alive, and uses the strongly held fallback
 * context once the weak one has been collected.
 */
package app.core.v100800;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class ContextLoadTask implements Callable {

    public final WeakReference<Context> contextRef;
    public final Context fallbackContext;
    public final int kind;
    public final String name;

    public ContextLoadTask(WeakReference contextRef, Context fallbackContext, int kind, String name) {
        this.contextRef = contextRef;
        this.fallbackContext = fallbackContext;
        this.kind = kind;
        this.name = name;
    }

    @Override
    public final Object call() {
        Context context = contextRef.get();
        // The weak reference is read once, so a context collected after this line does not affect
        // the load.
        if (context == null) {
            context = fallbackContext;
        }
        return ResourceLoader.load(
                context,
                name,
                kind);
    }
}
