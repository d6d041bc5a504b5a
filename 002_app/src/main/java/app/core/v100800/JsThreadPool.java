/*
 * Pool that holds up to five JsThread instances in a list guarded by a private lock. Each
 * addJsThread call appends one thread until that cap is reached, after which further calls do
 * nothing.
 */
package app.core.v100800;

import android.content.Context;

import java.util.LinkedList;

import org.brivirel.render.jsruntime.JsThread;

public final class JsThreadPool {
    public final LinkedList jsThreads = new LinkedList();
    public final Object lock = new Object();

    public final void addJsThread(Context context) {
        synchronized (lock) {
            if (jsThreads.size() < 5) {
                LinkedList threads = jsThreads;
                Context applicationContext = null;
                try {
                    // The application context is preferred; the given context is used if
                    // getApplicationContext throws or returns null.
                    applicationContext = context.getApplicationContext();
                } catch (Exception e) {
                    // fall back to the given context
                }
                threads.add(applicationContext != null ? new JsThread(applicationContext) : new JsThread(context));
            }
        }
    }

    private JsThreadPool() {
    }

    /**
     * The int argument is ignored.
     */
    public JsThreadPool(int i) {
        this();
    }
}
