package app.core.v100800;

/**
 * Holds the one shared pool of prepared JS threads.
 */
public final class JsThreadPoolHolder {
    public static final JsThreadPool pool = new JsThreadPool(0);

    private JsThreadPoolHolder() {
    }
}
