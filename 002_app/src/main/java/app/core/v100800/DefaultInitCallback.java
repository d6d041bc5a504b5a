package app.core.v100800;

/**
 * The init callback used when the caller needs no result: logs it.
 */
public class DefaultInitCallback implements InitCallback {
    @Override
    public void onSuccess() {
        Logger2.i("SdkInitializer", "init success");
    }
}
