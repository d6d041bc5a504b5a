package app.core.v100800;

/** A running app icon load and the request it serves. */
public final class AppIconTask {
    public final Object request;

    public AppIconTask(Object request) {
        this.request = request;
    }
}
