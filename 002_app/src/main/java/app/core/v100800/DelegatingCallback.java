/*
 * Forwards start, failure and progress callbacks to a wrapped EventListenerContext, which must
 * also be an EventListener2; otherwise each forwarded call throws ClassCastException.
 */
package app.core.v100800;

public abstract class DelegatingCallback extends EventListener2 {
    public final EventListenerContext delegate;

    public DelegatingCallback(EventListenerContext delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
        ((EventListener2) delegate).dispatchStart();
    }

    @Override
    public void onFailure(Throwable error) {
        ((EventListener2) delegate).dispatchFailure(error);
    }

    @Override
    public void onProgress(float f) {
        ((EventListener2) delegate).dispatchProgress(f);
    }
}
