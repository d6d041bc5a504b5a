// Stand-in for the android-async-http (loopj) library relocated under
// com.nearme.instant.minigame.loopj: called members only.
package com.nearme.instant.minigame.loopj.android.http;

import com.nearme.instant.loopj.android.http.HttpCall;

public class RequestHandle {
    private final HttpCall call;

    RequestHandle(HttpCall call) {
        this.call = call;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return call.cancel(mayInterruptIfRunning);
    }

    public RequestHandle setTag(Object tag) {
        call.setTag(tag);
        return this;
    }
}
