/*
 * Deferred task that, when run, passes its stored key path, payload and value callback to
 * addValueCallback on the stored LottieDrawable2.
 */
package app.core.v100800;

public final class PostTask implements Task {

    public final LottieDrawable2 manager;
    public final KeyPath2 request;
    public final Object payload;
    public final ValueCallback2 callback;


    public PostTask(LottieDrawable2 manager, KeyPath2 request, Object payload, ValueCallback2 callback) {
        this.manager = manager;
        this.request = request;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void run() {
        manager.addValueCallback(request,payload,callback);

    }
}
