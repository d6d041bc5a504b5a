/*
 * Image load listener whose four callbacks do nothing, so a subclass overrides only the ones it
 * needs.
 */
package app.core.v100800;

public class NoOpLogger implements ImageLoadListener {
    static {
        // Builds an instance when the class loads and discards it.
        new NoOpLogger();
    }

    @Override
    public void onStart(String str, LoadRequest loadRequest, Holder holder) {
    }

    @Override
    public void onSuccess(String str, Object obj, Holder holder) {
    }

    @Override
    public void onFailure(String str, Throwable th, Holder holder) {
    }

    @Override
    public void onCancel(String str, Holder holder) {
    }
}
