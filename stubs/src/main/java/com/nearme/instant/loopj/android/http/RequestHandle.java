// Stand-in for the android-async-http (loopj) library relocated under com.nearme.instant.loopj.
package com.nearme.instant.loopj.android.http;

/**
 * A started request: it can be tagged and cancelled.
 */
public class RequestHandle {
    private final HttpCall call;

    RequestHandle(HttpCall call) {
        this.call = call;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return call.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return call.isCancelled();
    }

    public boolean isFinished() {
        return call.isFinished();
    }

    public RequestHandle setTag(Object tag) {
        call.setTag(tag);
        return this;
    }

    public Object getTag() {
        return call.getTag();
    }
}
