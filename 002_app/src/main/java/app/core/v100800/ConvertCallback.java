package app.core.v100800;

/**
 * The listener a RootView sets on each document it shows; it keeps the view it reports to.
 */
public final class ConvertCallback {
    public final Object owner;

    public ConvertCallback(Object owner) {
        this.owner = owner;
    }

    /** VideoConverter's failure notice; the converter answers the request itself, so nothing more is reported here. */
    public void onFailed(Object task) {
    }
}
