/*
 * Adapts an action that feeds an Emitter into an OnSubscribe: each subscription wraps the
 * subscriber in an emitter, attaches that emitter to the subscriber, then runs the action on it.
 */
package app.core;

import rx.Observable;
import rx.Subscriber;

public final class ActionOnSubscribe<T> implements Observable.OnSubscribe<T> {
    public final rx.functions.Action1<rx.Emitter<T>> action;
    public ActionOnSubscribe(rx.functions.Action1<rx.Emitter<T>> action) {
        this.action = action;
    }

    @Override
    public void call(Subscriber<? super T> child) {
        Emitters.SubscriberEmitter emitter = new Emitters.SubscriberEmitter<>(child);
        child.add(emitter);
        action.call(emitter);
    }
}
