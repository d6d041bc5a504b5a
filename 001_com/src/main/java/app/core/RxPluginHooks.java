package app.core;

import rx.annotations.Experimental;
import rx.b;

@Experimental
public abstract class RxPluginHooks {
    @Deprecated
    public b.j0 onSubscribeStart(b.j0 observable) {
        return observable;
    }

    @Deprecated
    public b.k0 onSingleStart(b.k0 single) {
        return single;
    }

    @Deprecated
    public Throwable onErrorHook(Throwable error) {
        return error;
    }

    @Deprecated
    public b.j0 onLiftHook(b observable, b.j0 onSubscribe) {
        return onSubscribe;
    }
}
