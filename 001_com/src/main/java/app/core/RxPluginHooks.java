/*
 * Default hooks that each return their argument unchanged, so a subclass can override one to wrap
 * or replace Completable subscribe functions, operators, errors or lift results.
 */
package app.core;

import rx.annotations.Experimental;
import rx.Completable;

@Experimental
public abstract class RxPluginHooks {
    @Deprecated
    public Completable.OnSubscribe onSubscribeStart(Completable.OnSubscribe observable) {
        return observable;
    }

    @Deprecated
    public Completable.Operator onSingleStart(Completable.Operator single) {
        return single;
    }

    @Deprecated
    public Throwable onErrorHook(Throwable error) {
        return error;
    }

    @Deprecated
    public Completable.OnSubscribe onLiftHook(Completable observable, Completable.OnSubscribe onSubscribe) {
        return onSubscribe;
    }
}
